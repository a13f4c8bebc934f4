/*
 * Shows the user's scan history as a paged list: init wraps the adapter in a LoadMoreWrapper,
 * whose load-more callback asks the presenter for the next page. Each successful response appends
 * its items to MineScanningHistoryAdapter and advances the presenter's mPage. A page shorter than
 * PAGE_SIZE marks the end, so the next load-more trigger turns loading off instead of fetching.
 * Tapping an item opens ScanResultActivity with that item's id.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanHistoryListResponse
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.ScanHistoryItemData
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_scanning_history.*

class MineScanningHistoryActivity : MvpActivity<MineScanningHistoryPresenter>()
    , IMineScanningHistoryView, MineScanningHistoryAdapter.OnItemClickListener {

    private lateinit var mAdapter: MineScanningHistoryAdapter
    // Set to false once a page comes back short, and read on each load-more trigger.
    private var mCanLoadMore = true //可以加载更多
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper

    override fun getActivityViewId(): Int {
        return R.layout.activity_scanning_history
    }

    override fun createPresenter(): MineScanningHistoryPresenter {
        return MineScanningHistoryPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        rvScanningHistory.layoutManager = LinearLayoutManager(mActivity)
        mAdapter = MineScanningHistoryAdapter(mActivity, ArrayList(), this)
        rvScanningHistory.adapter = mAdapter
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
            .setLoadMoreEnabled(true)
            .setShowNoMoreEnabled(true)
            .setListener(object : LoadMoreAdapter.OnLoadMoreListener {
                override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                    // init makes no request itself, so every page, including the first, is fetched
                    // from this callback.
                    if (mCanLoadMore) {
                        mPresenter.onGetScanningHistoryList()
                    } else {
                        //禁用加载更多
                        enabled?.setLoadMoreEnabled(false)
                        // Rebinds the list after loading has been turned off.
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })
        mLoadMoreWrapper.into(rvScanningHistory)
    }

    override fun onItemClick(data: ScanHistoryItemData) {
        val intent = Intent(this, ScanResultActivity::class.java)
        intent.putExtra(ScanResultActivity.INTENT_ID, data.id)
        startActivity(intent)
    }

    override fun onGetScanHistoryList(model: GetScanHistoryListResponse?) {
        // Code "0" counts as success. A null model or a null code fails this test and takes the
        // error branch, where msg is then null as well.
        if (model?.code.equals("0")) {
            val data: ArrayList<ScanHistoryItemData> = model?.data ?: ArrayList()
            mAdapter.addDatas(data)
            // Example: with PAGE_SIZE 10, a page of 7 items is appended, mPage still goes up, and
            // further loading stops. A full page of 10 leaves loading on.
            mPresenter.mPage++
            if (data.size < mPresenter.PAGE_SIZE) mCanLoadMore = false
        } else {
            showToast(model?.msg)
            // The wrapper then shows its failed-load state, and mCanLoadMore keeps its value, so
            // loading can still be attempted again.
            mLoadMoreWrapper.setLoadFailed(true) //显示加载失败，显示默认报错布局
        }
    }

}
