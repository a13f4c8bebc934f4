/*
 * Shows training plans as four quarter tabs over a ViewPager, with one TraingingPlanListFragment
 * per quarter and the tab group bound to the pager.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import android.os.Bundle
import android.support.v4.view.ViewPager

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.other.CommonPagerAdapter
import com.wellalor.zgbmapp.widget.CommonTabGroup
import com.zendatro.netlib.MvpActivity

class TrainingPlanActivity : MvpActivity<TrainingEventPresenter>(), ITrainingEventView {

    override fun getActivityViewId(): Int {
        return R.layout.activity_training_plan
    }

    override fun createPresenter(): TrainingEventPresenter {
        return TrainingEventPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        val strList = ArrayList<String>()
        // Labels for the first through fourth quarter; they line up by position with the four
        // fragments added below.
        strList.add("第一季度")
        strList.add("第二季度")
        strList.add("第三季度")
        strList.add("第四季度")
        findViewById<CommonTabGroup>(R.id.commonTabGroup).setTabList(strList)

        val fragmentArray = ArrayList<TraingingPlanListFragment>()
        // Each fragment gets its quarter as a zero-based string, from "0" for the first quarter to
        // "3" for the fourth.
        fragmentArray.add(TraingingPlanListFragment.getInstance("0"))
        fragmentArray.add(TraingingPlanListFragment.getInstance("1"))
        fragmentArray.add(TraingingPlanListFragment.getInstance("2"))
        fragmentArray.add(TraingingPlanListFragment.getInstance("3"))

        // A limit of 3 keeps the other three pages alive next to the visible one, so none of the
        // four fragments is destroyed when switching tabs.
        findViewById<ViewPager>(R.id.viewPagerPlan).offscreenPageLimit = 3
        findViewById<ViewPager>(R.id.viewPagerPlan).adapter = CommonPagerAdapter(supportFragmentManager, fragmentArray)
        // Runs after the adapter is set, so the tab group is bound to a pager that already has its
        // pages.
        findViewById<CommonTabGroup>(R.id.commonTabGroup).setViewPager(findViewById<ViewPager>(R.id.viewPagerPlan))
    }

}
