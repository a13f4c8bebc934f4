/*
 * Builds the frequency detection index screen as a tab group over a view pager whose three pages
 * are all blank FrequencyDetectionFragment instances. init fills in the tab labels and creates the
 * pages. It then hands the pages to CommonPagerAdapter through the support fragment manager and
 * binds the tabs to the pager.
 */
package com.wellalor.zgbmapp.ui.frequencyDetection

import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.other.CommonPagerAdapter
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_frequency_detection_index.*

class FrequencyDetectionIndexActivity : MvpActivity<FrequencyDetectionPresenter>(), IFrequencyDetectionIndexView {
    override fun createPresenter(): FrequencyDetectionPresenter {
        return FrequencyDetectionPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_frequency_detection_index
    }

    override fun init(savedInstanceState: Bundle?) {
        val list: ArrayList<String> = ArrayList()
        list.add("射频硬件产品检测")
        list.add("射频软件产品检测")
        list.add("质检中心介绍")
        commonTabGroup.setTabList(list)


        // There are three separate instances, one per tab label above, because a fragment instance
        // can only be added once.
        val fragmentList: ArrayList<FrequencyDetectionFragment> = ArrayList()

        fragmentList.add(FrequencyDetectionFragment.newInstance())
        fragmentList.add(FrequencyDetectionFragment.newInstance())
        fragmentList.add(FrequencyDetectionFragment.newInstance())

        viewPagerMain.adapter = CommonPagerAdapter(supportFragmentManager, fragmentList)
        commonTabGroup.setViewPager(viewPagerMain)
    }
}
