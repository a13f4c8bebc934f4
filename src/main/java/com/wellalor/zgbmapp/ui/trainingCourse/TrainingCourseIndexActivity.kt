/*
 * Hosts the training course index: two fixed tabs over a ViewPager. The first page is a
 * TrainingCourseVideoListFragment and the second a TrainingCourseDocFragment. The mode taken from
 * the launching intent is passed to both pages, so both list in the same mode.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import android.os.Bundle
import android.support.v4.app.Fragment
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.other.CommonPagerAdapter
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_training_course_index.*

class TrainingCourseIndexActivity : MvpActivity<TrainingCoursePresenter>(), ITrainingCourseIndexView
{


    private lateinit var mType: String

    companion object
    {
        var TYPE_ALL = "1"
        var TYPE_MINE = "2"
        var INTENT_TYPE = "IntentType"
    }

    override fun createPresenter(): TrainingCoursePresenter
    {
        return TrainingCoursePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?)
    {
        // Without the extra, or with no intent extras at all, the screen uses TYPE_ALL.
        mType = intent?.extras?.getString(INTENT_TYPE) ?: TYPE_ALL
        val tabTitles = ArrayList<String>()
        tabTitles.add("视频课程")
        tabTitles.add("文献资料")
        // Tab titles and fragments are added in the same order, so tab index i selects page i.
        commonTabGroup.setTabList(tabTitles)
        val fragments = ArrayList<Fragment>()
        fragments.add(TrainingCourseVideoListFragment.newInstance(mType))
        fragments.add(TrainingCourseDocFragment.newInstance(mType))
        val adapter = CommonPagerAdapter(supportFragmentManager, fragments)
        viewPagerMain.adapter = adapter
        commonTabGroup.setViewPager(viewPagerMain)
    }

    override fun getActivityViewId(): Int
    {
        return R.layout.activity_training_course_index
    }
}
