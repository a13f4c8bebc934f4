/*
 * Home page fragment for ordinary users: fetchData asks the HomePagePresenter for the enterprise
 * notice list, the user's business list and the race lamp, and the presenter reports back through
 * the INormalHomePageView callbacks this fragment implements. It also listens for clicks and for
 * business-process item clicks.
 */
package com.wellalor.zgbmapp.ui.homePage

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessEnterance.entity.BusinessEntity
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListResponse
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetRaceLampResponse
import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.widget.GuideView
import com.zendatro.netlib.MvpFragment

class NewNormalHomePageFragment : MvpFragment<HomePagePresenter>(), INormalHomePageView,
    View.OnClickListener, HomepageBusinessProcessAdapter.OnItemClickListener {

    companion object {
        val TAG = "NormalPage"
        val REQUEST_CODE_ALL = 100
    }

    private var guideView: GuideView? = null
    private var mHomepageBusinessProcessAdapter: HomepageBusinessProcessAdapter? = null

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_homepage_new_normal
    }

    override fun init(savedInstanceState: Bundle?) {

    }




    override fun fetchData() {

        mPresenter.onGetEnterpriseNoticeList(false)
        // The user id comes from the stored login data; if there is none, the safe call yields
        // null and toString() sends the text "null".
        mPresenter.onGetBusinessListForNormal(BusinessConst.getUserLoginData(mActivity)?.userId.toString())
        mPresenter.onGetRaceLampForNormal()

    }

    override fun createPresenter(): HomePagePresenter {
        return HomePagePresenter(this)
    }

    override fun onGetEnterpriseNoticeList(model: NewsGetBusinessNewsListResponse?) {

    }

    override fun onGetBusinessList(model: GetNewBusinessListResponse?) {
        // A code of "0" counts as success; any other code, or a null model (where model?.code is
        // null), shows a toast with msg, which may also be null.
        if (model?.code != "0") {
           showToast(model?.msg)
        }
    }

    override fun onGetRaceLamp(model: GetRaceLampResponse?) {

    }

    fun showWarnDialog() {

    }

    override fun onClick(v: View?) {

    }


    override fun onBusinessProcessItemClick(itemData: BusinessEntity) {

    }


    private fun startActivityAndCheckLogin(intent: Intent?, name: String?) {

    }

    fun getFitScrollDistance() {

    }




    fun showGuide() {

    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
