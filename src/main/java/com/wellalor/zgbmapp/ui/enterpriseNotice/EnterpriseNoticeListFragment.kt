/*
 * Pages one class of notices into a RecyclerView wrapped by a load-more footer. fetchData asks the
 * presenter for the current page. The presenter calls back onGetEnterpriseNoticeList, which
 * appends the rows and advances the presenter's page counter. Scrolling to the footer repeats the
 * request until a short page clears mCanLoadMore. After that, the next load-more call turns the
 * footer off. The presenter's page number and in-flight flag are the shared state.
 */
package com.wellalor.zgbmapp.ui.enterpriseNotice

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListResponse
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpFragment
import kotlinx.android.synthetic.main.fragment_enterprise_notice_list.*

class EnterpriseNoticeListFragment : MvpFragment<EnterpriseNoticePresenter>(), IEnterpriseNoticeListView{
    override fun createPresenter(): EnterpriseNoticePresenter {
        return EnterpriseNoticePresenter(this)
    }

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_enterprise_notice_list
    }

    private lateinit var mAdapter: EnterpriseNoticeListAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    // Cleared once a page comes back shorter than PAGE_SIZE; it is never set back to true.
    private var mCanLoadMore = true
    private lateinit var mClassId:String

    companion object {
        var TAG="TestLoadMore"
        var ARGUMENT_CLASS_ID="ArgumentClassId"
        /**
         * Passes the class id through arguments so a recreated fragment still finds it in init.
         */
        fun newInstance(classId: String) : EnterpriseNoticeListFragment {
            val fragment =
                EnterpriseNoticeListFragment()
            val args = Bundle().apply {
                putString(ARGUMENT_CLASS_ID, classId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // Without an argument, the list falls back to class "0".
        mClassId=arguments?.getString(ARGUMENT_CLASS_ID)?:"0"

        rvNoticeList.layoutManager=LinearLayoutManager(activity)
        mAdapter= EnterpriseNoticeListAdapter(
            activity!!,
            ArrayList()
        )
        rvNoticeList.adapter=mAdapter

        mLoadMoreWrapper=LoadMoreWrapper.with(mAdapter)
            .setLoadMoreEnabled(true)
            .setShowNoMoreEnabled(true)
            .setListener(object: LoadMoreAdapter.OnLoadMoreListener {
                override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                    if(mCanLoadMore){
                        mPresenter.onGetEnterpriseNoticeList(mClassId)
                    }else{
                        // Loading is disabled on the footer only at the next scroll after the last
                        // page, not when that page arrives.
                        enabled?.setLoadMoreEnabled(false)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })

        mLoadMoreWrapper.into(rvNoticeList)
    }

    override fun fetchData() {
        mPresenter.onGetEnterpriseNoticeList(mClassId)
    }

    override fun onGetEnterpriseNoticeList(model: NewsGetBusinessNewsListResponse?) {
        // Only code "0" counts as success; a null model takes the failure branch.
        if(model?.code=="0"){
            isDataInitiated=true
            val datas=model.data?: ArrayList()
            mAdapter.addDatas(datas)
            // The page advances only on success, so a failed request retries the same page.
            mPresenter.mPage++
            if(datas.size<mPresenter.PAGE_SIZE){
                mCanLoadMore=false
            }
        }else{
            // A null model shows a toast with a null message and marks the footer failed.
            showToast(model?.msg)
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }
}
