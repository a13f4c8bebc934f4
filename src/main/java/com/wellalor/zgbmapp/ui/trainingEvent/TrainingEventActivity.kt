/*
 * Builds a tabbed pager of event lists in one of two modes, picked by a boolean extra. The "mine"
 * mode titles the page and pairs two tabs with two CenterEventFragment pages, one for in-date and
 * one for out-of-date status. The default mode holds a single CenterEventFragment and hides the
 * tab strip. mFragments is the same list handed to the pager adapter, so onNewIntent can reach
 * those fragments and tell each one to refresh when the intent carries the code that
 * refreshTrainingList puts in.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.other.CommonPagerAdapter
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.widget.CommonPageTitle
import com.wellalor.zgbmapp.widget.CommonTabGroup
import com.zendatro.netlib.MvpActivity

class TrainingEventActivity : MvpActivity<TrainingEventPresenter>(), ITrainingEventView {
    private var mIsFromMine = false

    private val mFragments = arrayListOf<Fragment>()

    companion object {
        var INTENT_MINE = "IntentMine"
            private set
        var INTENT_DATA_KEY = "IntentDataKey"
            private set
        // Only compared with itself: onNewIntent refreshes when the extra under INTENT_DATA_KEY
        // equals it, and getInt yields 0 for a missing key, so an absent extra never matches.
        var INTENT_REQUEST_REFRESH = 0x2001
            private set

        // No flags are added, so whether a running instance receives onNewIntent depends on how
        // the activity is declared.
        fun refreshTrainingList(activity: Activity) {
            val intent = Intent(activity, TrainingEventActivity::class.java).apply {
                putExtra(INTENT_DATA_KEY, INTENT_REQUEST_REFRESH)
            }
            activity.startActivity(intent)
        }
    }

    override fun createPresenter(): TrainingEventPresenter {
        return TrainingEventPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_training_event
    }

    override fun init(savedInstanceState: Bundle?) {
        mIsFromMine = intent?.extras?.getBoolean(INTENT_MINE) ?: false
        val factoryCode = BusinessConst.getUserLoginData(mActivity).code
        // Returning here skips the pager setup and the llRight listener, which leaves an empty
        // screen.
        if (factoryCode.isNullOrEmpty()) {
            showToast("厂商识别代码为空")
            return
        }

        if (mIsFromMine) {
            findViewById<CommonPageTitle>(R.id.pageTitle).setTvTitle("我的活动")
            findViewById<CommonTabGroup>(R.id.commonTabGroup).setTabList(arrayListOf("已报名", "已过期"))

            // Order matters: the first tab label pairs with the first fragment.
            mFragments.add(CenterEventFragment.getInstance(CenterEventFragment.STATUS_IN_DATE))
            mFragments.add(CenterEventFragment.getInstance(CenterEventFragment.STATUS_OUT_DATE))

            findViewById<ViewPager>(R.id.viewPagerMain).adapter = CommonPagerAdapter(supportFragmentManager, mFragments)
            findViewById<CommonTabGroup>(R.id.commonTabGroup).setViewPager(findViewById<ViewPager>(R.id.viewPagerMain))
        } else {
            findViewById<CommonTabGroup>(R.id.commonTabGroup).setTabList(arrayListOf("中心活动"))
            mFragments.add(CenterEventFragment())
            findViewById<ViewPager>(R.id.viewPagerMain).adapter = CommonPagerAdapter(supportFragmentManager, mFragments)
            findViewById<CommonTabGroup>(R.id.commonTabGroup).setViewPager(findViewById<ViewPager>(R.id.viewPagerMain))
            findViewById<CommonTabGroup>(R.id.commonTabGroup).visibility = View.GONE
            findViewById<CommonPageTitle>(R.id.pageTitle).showBottomLine(true)
        }

        findViewById<LinearLayout>(R.id.llRight).setOnClickListener {
            startActivity(Intent(this, TrainingPlanActivity::class.java))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.extras?.let {
            if (it.getInt(INTENT_DATA_KEY) == INTENT_REQUEST_REFRESH) {
                mFragments.filterIsInstance<CenterEventFragment>().forEach {
                    it.refreshList()
                }
            }
        }
    }
}
