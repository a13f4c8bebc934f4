/*
 * Enterprise home page fragment on MvpFragment: it supplies its layout id and a HomePagePresenter,
 * and it also serves as the view for presenter results, a click listener and the business-process
 * adapter's item listener.
 */
package com.wellalor.zgbmapp.ui.homePage

import android.os.Bundle
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessEnterance.entity.BusinessEntity
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListResponse
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetRaceLampResponse
import com.wellalor.zgbmapp.ui.homePage.entity.IndexGetCompanyInfoResponse
import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListResponse
import com.zendatro.netlib.MvpFragment

class NewEnterpriseHomePageFragment : MvpFragment<HomePagePresenter>(), IEnterpriseHomePageView,
    View.OnClickListener, HomepageBusinessProcessAdapter.OnItemClickListener {



    override fun getFragmentViewId(): Int {
        return R.layout.fragment_homepage_new_enterprise
    }

    override fun init(savedInstanceState: Bundle?) {

    }

    override fun fetchData() {

    }

    override fun onClick(v: View?) {
    }


    /**
     * The presenter is given this fragment, which as an IEnterpriseHomePageView is where company,
     * notice, business and race-lamp results can be reported.
     */
    override fun createPresenter(): HomePagePresenter {
        return HomePagePresenter(this)
    }

    /**
     * Each result callback takes a nullable response, so a handler must allow for a null model.
     */
    override fun onGetCompanyInfo(mode: IndexGetCompanyInfoResponse?) {

    }

    override fun onGetEnterpriseNoticeList(model: NewsGetBusinessNewsListResponse?) {

    }

    override fun onGetBusinessList(model: GetNewBusinessListResponse?) {

    }

    override fun onGetRaceLamp(model: GetRaceLampResponse?) {

    }


    override fun onBusinessProcessItemClick(item: BusinessEntity) {

    }
}
