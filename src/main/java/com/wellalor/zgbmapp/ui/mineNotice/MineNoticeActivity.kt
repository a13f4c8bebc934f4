/*
 * Shows a paged list of notices. A LoadMoreWrapper wraps the adapter into the RecyclerView and
 * asks the presenter for the next page when the user reaches the end, and the presenter's reply
 * comes back through onGetNoticeList. The page number and page size live on the presenter, while
 * this screen decides through mCanLoadMore when paging stops. Tapping a row opens the detail
 * screen with the notice id and marks the row as read locally.
 */
package com.wellalor.zgbmapp.ui.mineNotice

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineNotice.entity.IMineNoticeListView
import com.wellalor.zgbmapp.ui.mineNotice.entity.NoticeEntity
import com.wellalor.zgbmapp.ui.mineNotice.entity.NoticeListResponse
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity

/**
 * description: 通知公告列表
 */
class MineNoticeActivity : MvpActivity<MineNoticePresenter>(), IMineNoticeListView,
        MineNoticeAdapter.OnItemClickListener {

    private lateinit var mAdapter: MineNoticeAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    /**
     * Set to false once a page comes back shorter than the page size; after that no more list
     * requests are sent.
     */
    private var mCanLoadMore = true

    override fun createPresenter(): MineNoticePresenter {
        return MineNoticePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_mine_notice
    }

    override fun init(savedInstanceState: Bundle?) {
        mAdapter = MineNoticeAdapter(this, ArrayList(), this)
        val rvMineNotice = findViewById<RecyclerView>(R.id.rvMineNotice)
        rvMineNotice.adapter = mAdapter
        // 加载更多
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
                .setLoadMoreEnabled(true)
                .setShowNoMoreEnabled(true)
                .setListener(object : LoadMoreAdapter.OnLoadMoreListener {
                    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                        if (mCanLoadMore) {
                            mPresenter.reqNoticeList()
                        } else {
                            // When no more pages exist, the footer's load-more is turned off and
                            // the list is redrawn so the no-more state shows.
                            enabled?.setLoadMoreEnabled(false)
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                })
        mLoadMoreWrapper.into(findViewById(R.id.rvMineNotice))
    }

    override fun onItemClick(position: Int, itemData: NoticeEntity) {
        val intent = Intent(this@MineNoticeActivity, MineNoticeDetailActivity::class.java)
        intent.putExtra(MineNoticeDetailActivity.INTENT_ID, itemData.id)
        startActivity(intent)
        mAdapter.refreshReadStatus(position)
    }

    // 获取通知列表
    override fun onGetNoticeList(model: NoticeListResponse?) {
        if (model?.code.equals("0")) {
            val data = model?.data ?: ArrayList()
            mAdapter.addDatas(data)
            // The page counter only advances on a successful reply, so a failed page is asked for
            // again on retry. With PAGE_SIZE 50, a page of 37 items stops further loading, while a
            // full page of 50 keeps it on.
            mPresenter.mPage++
            if (data.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false
            }
        } else {
            showToast(model?.msg)
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }

}
