/*
 * Shows the missing-product list as two swipeable tabs, unhandled and handled. Each tab is a
 * MissingProductUnhandleFragment created with its own status constant. init links a CommonTabGroup
 * to a ViewPager whose adapter holds the fragments in the same order as the tab labels. finish
 * asks the home screen to reload when either fragment has set its refresh flag.
 */
package com.wellalor.zgbmapp.ui.missingProduct

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.other.CommonPagerAdapter
import com.wellalor.zgbmapp.widget.CommonTabGroup
import com.zendatro.netlib.MvpActivity

import java.util.ArrayList

class MissingProductIndexActivity : MvpActivity<MissingProductPresenter>(),
        IMissingProductIndexView{
    /**
     * These are kept as fields so that finish can read each fragment's refreshHomeProductList
     * flag. They are assigned in init, which must run before finish.
     */
    private lateinit var unhandleFragment : MissingProductUnhandleFragment
    private lateinit var handleFragment : MissingProductUnhandleFragment

    override fun createPresenter(): MissingProductPresenter {
        return MissingProductPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        val tabList: ArrayList<String> = ArrayList()
        tabList.add("未处理")
        tabList.add("已处理")
        findViewById<CommonTabGroup>(R.id.commonTabGroup).setTabList(tabList)
        val fragmentList: ArrayList<Fragment> = ArrayList()
        unhandleFragment = MissingProductUnhandleFragment.getInstance(MissingProductUnhandleFragment.STATUS_UNHANDLE)
        handleFragment = MissingProductUnhandleFragment.getInstance(MissingProductUnhandleFragment.STATUS_HANDLE)
        // The order must match tabList: index 0 is 未处理 (unhandled) and index 1 is 已处理 (handled).
        fragmentList.add(unhandleFragment)
        fragmentList.add(handleFragment)
        val viewPagerMissingProduct = findViewById<ViewPager>(R.id.viewPagerMissingProduct)
        viewPagerMissingProduct.adapter = CommonPagerAdapter(supportFragmentManager, fragmentList)
        findViewById<CommonTabGroup>(R.id.commonTabGroup).setViewPager(viewPagerMissingProduct)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_missing_product_index
    }

    override fun finish() {
        if(unhandleFragment.refreshHomeProductList || handleFragment.refreshHomeProductList) {
            HomeActivity.reqFreshHomeInfo(this)
        }
        super.finish()
    }
}
