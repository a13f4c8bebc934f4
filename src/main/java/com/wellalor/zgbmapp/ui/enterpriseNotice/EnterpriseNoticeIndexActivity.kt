/*
 * Shows two tabs, each holding a notice list fragment, switched through a view pager bound to the
 * tab group. Each fragment creates its own presenter and requests its own pages, so this activity
 * only assembles the tabs.
 */
package com.wellalor.zgbmapp.ui.enterpriseNotice

import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.other.CommonPagerAdapter
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_enterprise_notice_index.*

class EnterpriseNoticeIndexActivity : MvpActivity<EnterpriseNoticePresenter>(), IEnterpriseNoticeIndexView {
    override fun createPresenter(): EnterpriseNoticePresenter {
        // This presenter gets the activity, which is not an IEnterpriseNoticeListView, so the
        // presenter's list callback stays unset and this instance must never be asked for a list.
        return EnterpriseNoticePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_enterprise_notice_index
    }

    override fun init(savedInstanceState: Bundle?) {
        val titleList=ArrayList<String>().apply{
            add("注册企业")
            add("注销企业")
        }
        commonTabGroup.setTabList(titleList)
        val fragments=ArrayList<EnterpriseNoticeListFragment>().apply{
            // Class id "0" goes with the first title and "1" with the second, so both lists must
            // keep the same order.
            add(EnterpriseNoticeListFragment.newInstance("0"))
            add(EnterpriseNoticeListFragment.newInstance("1"))
        }
        viewPagerNotice.adapter=CommonPagerAdapter(supportFragmentManager,fragments)
        commonTabGroup.setViewPager(viewPagerNotice)
    }

}
