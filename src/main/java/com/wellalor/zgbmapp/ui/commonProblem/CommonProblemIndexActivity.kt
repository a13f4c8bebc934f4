/*
 * Builds a tabbed screen of question categories. init asks the presenter for consult types, and
 * the reply comes back later through onGetConsultTypes. Each type becomes a tab title plus a
 * CommonProblemListFragment keyed by its typeId, and the fragments are then bound to a ViewPager
 * and the CommonTabGroup. Two header icons open the search screen and the barcode query submit
 * screen, and the submit icon is hidden for user type 0.
 */
package com.wellalor.zgbmapp.ui.commonProblem

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeQuery.BarcodeQuerySubmitActivity
import com.wellalor.zgbmapp.ui.commonProblem.entity.BarConsultTypeResponse
import com.wellalor.zgbmapp.ui.commonProblem.entity.TypeEntity
import com.wellalor.zgbmapp.ui.other.CommonPagerAdapter
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.widget.CommonTabGroup
import com.zendatro.netlib.MvpActivity

class CommonProblemIndexActivity : MvpActivity<CommonProblemPresenter>(), ICommonProblemIndexView,
    View.OnClickListener {

    override fun createPresenter(): CommonProblemPresenter {
        return CommonProblemPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_common_problem_index
    }

    override fun init(savedInstanceState: Bundle?) {
        // Fires the request first, while the views are wired synchronously below, since the tabs
        // are only built once the reply arrives.
        mPresenter.reqTabs()

        findViewById<ImageView>(R.id.ivRight).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivRight1).setOnClickListener(this)

        //用户类型为0时隐藏条码查询提交入口
        if (BusinessConst.getUserType(applicationContext) == 0) {
            findViewById<ImageView>(R.id.ivRight).visibility = View.GONE
        }
    }

    override fun onGetConsultTypes(model: BarConsultTypeResponse?) {
        // Kotlin's nullable equals makes a null model or null code compare false, so a missing
        // reply falls into the toast branch with a null message.
        if (model?.code.equals("0")) {
            val titleList = ArrayList<String>()
            val fragmentList = ArrayList<CommonProblemListFragment>()
            // A null data list becomes empty, which leads to the early return below.
            var dataList: ArrayList<TypeEntity> = model?.data ?: ArrayList<TypeEntity>()
            for (i in dataList) {
                titleList.add(i.typeName)
                fragmentList.add(CommonProblemListFragment.newInstance(i.typeId))
            }
            // With no types the pager never gets an adapter and the tab group stays unset.
            if (titleList.size == 0)
                return

            findViewById<CommonTabGroup>(R.id.commonTabGroup).setTabList(titleList)
            findViewById<ViewPager>(R.id.viewPagerMain).adapter =
                CommonPagerAdapter(supportFragmentManager, fragmentList)
            // Keeps every page except the visible one alive. For example, 4 tabs give a limit of
            // 3, so swiping never destroys a category's loaded list. A single tab gives 0, which
            // ViewPager raises to its minimum of 1.
            findViewById<ViewPager>(R.id.viewPagerMain).offscreenPageLimit = titleList.size - 1
            findViewById<CommonTabGroup>(R.id.commonTabGroup).setViewPager(findViewById<ViewPager>(R.id.viewPagerMain))
        } else {
            showToast(model?.msg)
        }
    }

    override fun onClick(v: View?) {
        // Only the two header icons register this listener.
        when (v?.id) {
            R.id.ivRight1 -> {
                startActivity(Intent(this, CommonProblemSearchActivity::class.java))
            }
            R.id.ivRight -> {
                startActivity(Intent(this, BarcodeQuerySubmitActivity::class.java))
            }
        }
    }
}
