/*
 * Shows the message history as a paged list. A load-more wrapper around MineMessageAdapter asks
 * the presenter for each next page. onGetMessageList appends the results and advances the page
 * counter, and a short page stops further loading. Tapping a row opens MineMessageDetailActivity
 * with the message id and marks the row read in memory.
 */
package com.wellalor.zgbmapp.ui.mineMessage

import android.content.Intent
import android.os.Bundle
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineMessage.entity.HistoryMessageListResponse
import com.wellalor.zgbmapp.ui.mineMessage.entity.MessageEntity
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_mine_message.*

class MineMessageActivity : MvpActivity<MineMessagePresenter>(), IMineMessageListView,
    MineMessageAdapter.OnItemClickListener {
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    // Cleared once a page arrives shorter than PAGE_SIZE, and never set back to true.
    private var mCanLoadMore :Boolean = true

    override fun createPresenter(): MineMessagePresenter {
        return MineMessagePresenter(this)
    }

    override fun onItemClick(position: Int, messageEntity: MessageEntity) {
        var intent = Intent(this, MineMessageDetailActivity::class.java)
        intent.putExtra(MineMessageDetailActivity.INTENT_ID, messageEntity.id)
        startActivity(intent)

        mAdapter.refreshReadStatus(position)
    }

    private lateinit var mAdapter: MineMessageAdapter

    override fun init(savedInstanceState: Bundle?) {
        mAdapter = MineMessageAdapter(this, ArrayList(), this)
        rvMessage.adapter = mAdapter

        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
            .setLoadMoreEnabled(true)
            .setShowNoMoreEnabled(true)
            .setListener { enabled ->
                if (mCanLoadMore) {
                    mPresenter.reqMessageList()
                } else {
                    // No more pages, so switch the wrapper's load-more off and redraw so its
                    // no-more footer can show.
                    enabled?.setLoadMoreEnabled(false)
                    mAdapter.notifyDataSetChanged()
                }
            }

        mLoadMoreWrapper.into(rvMessage)
    }

    override fun onGetMessageList(model: HistoryMessageListResponse?) {
        // A null model or null code compares unequal to "0", so it falls to the failure branch.
        if (model?.code.equals("0")) {
            val list: ArrayList<MessageEntity> = model?.data ?: ArrayList()
            mAdapter.addDatas(list)

            // The page counter moves only after a successful page, so a failed load leaves it
            // unchanged.
            mPresenter.mPage = mPresenter.mPage + 1

            // For example, with a PAGE_SIZE of 10, a page of 7 items ends loading, while a full
            // page of 10 keeps it on.
            if (list.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false
            }

        } else {
            showToast(model?.msg)
            mLoadMoreWrapper.setLoadFailed(true);
        }
    }

    override fun getActivityViewId(): Int = R.layout.activity_mine_message
}
