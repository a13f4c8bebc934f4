/*
 * Shows a paged list of center training events from the presenter and opens a detail screen for a
 * tapped event. init reads the logged-in user's code and an optional status argument, builds the
 * adapter, and wraps it in a LoadMoreWrapper whose listener asks the presenter for the next page.
 * Each successful response appends rows and advances mPresenter.mPage, and a page shorter than
 * PAGE_SIZE clears mCanLoadMore so the next load-more trigger switches loading off. refreshList
 * resets the adapter, the flag, the wrapper and the page before fetching again, so it needs init
 * to have run first.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingEvent.entity.CenterEventData
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetCenterEventListResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.GsonUtil
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpFragment
import kotlinx.android.synthetic.main.fragment_training_event.*

class CenterEventFragment : MvpFragment<TrainingEventPresenter>(),
    ICenterEventListView,
    CenterEventAdapter.OnItemClickListener {
    // Query filters sent unchanged with every list request; they stay TYPE_ALL and STATUS_IN_DATE
    // unless init finds a status argument.
    private var mType: String = TYPE_ALL
    private var mStatus: String = STATUS_IN_DATE
    private lateinit var mCode: String
    private lateinit var mTitle: String
    private lateinit var mAdapter: CenterEventAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    // Cleared once a short page arrives, after which the load-more listener disables loading
    // instead of requesting; only refreshList sets it back.
    private var mCanLoadMore = true
    override fun fetchData() {
    }

    override fun createPresenter(): TrainingEventPresenter {
        return TrainingEventPresenter(this)
    }

    override fun getFragmentViewId() = R.layout.fragment_training_event

    override fun init(savedInstanceState: Bundle?) {
        mType = TYPE_ALL
        // The user's code from the login data is sent as the first filter on every list request.
        mCode = BusinessConst.getUserLoginData(activity).code
        mTitle = ""
        // A status argument means the list shows the user's own events
        arguments?.let {
            if (it.containsKey(ARGUMENT_STATUS)) {
                mStatus = it.getString(ARGUMENT_STATUS) ?: STATUS_IN_DATE
                mType = TYPE_MINE
            }
        }
        rvTrainingEvent.layoutManager = LinearLayoutManager(activity)
        mAdapter = CenterEventAdapter(activity as Activity, ArrayList(), this)
        rvTrainingEvent.adapter = mAdapter
        // Tells the adapter whether rows belong to the user's own list, which follows from the
        // status argument.
        mAdapter.setFromMine(mType == TYPE_MINE)
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
            .setLoadMoreEnabled(true)
            .setShowNoMoreEnabled(true)
            .setListener(object : LoadMoreAdapter.OnLoadMoreListener {
                override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                    if (mCanLoadMore) {
                        // Requests the page held in mPresenter.mPage; the response arrives in
                        // onGetCenterEventList.
                        mPresenter.onGetCenterEventList(mCode, mTitle, mType, mStatus)
                    } else {
                        // Stops the wrapper asking for more and redraws the list.
                        enabled?.setLoadMoreEnabled(false)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })
        mLoadMoreWrapper.into(rvTrainingEvent)
    }

    fun refreshList() {
        Log.d(TAG, "---刷新列表----")
        mAdapter.reset()
        mCanLoadMore = true
        mLoadMoreWrapper.setLoadMoreEnabled(true)
        // The page goes back to 0 before the request, so the refreshed list starts from the first
        // page.
        mPresenter.mPage = 0
        mPresenter.onGetCenterEventList(mCode, mTitle, mType, mStatus)
    }

    override fun onGetCenterEventList(model: GetCenterEventListResponse?) {
        if (model?.code == "0") {
            isDataInitiated = true
            val datas: ArrayList<CenterEventData> = model?.data ?: ArrayList()
            mAdapter.addDatas(datas)
            // The page only advances on success, so a failed request is repeated for the same
            // page.
            mPresenter.mPage = mPresenter.mPage + 1
            // A short page means there is nothing more to load
            if (datas.size < mPresenter.PAGE_SIZE) {
                // For example, if PAGE_SIZE were 10 and 7 rows came back, the next load-more
                // trigger turns loading off rather than requesting again.
                mCanLoadMore = false
            }
        } else {
            showToast(model?.msg)
            // Marks the load as failed without touching the page or mCanLoadMore.
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }

    override fun onItemClick(itemData: CenterEventData) {
        // Only STATUS_IN_DATE opens the detail without the out-of-date flag; any other status adds
        // INTENT_OUT_DATE set to true.
        if (mStatus == STATUS_IN_DATE) {
            Intent(activity, CenterEventDetailActivity::class.java)
                .apply {
                    // The whole item is passed to the detail screen as a JSON string.
                    putExtra(CenterEventDetailActivity.INTENT_DETAIL_DATA, GsonUtil.toJsonString(itemData))
                }
                .let {
                    this.startActivity(it)
                }
        } else {
            Intent(activity, CenterEventDetailActivity::class.java)
                .apply {
                    putExtra(CenterEventDetailActivity.INTENT_DETAIL_DATA, GsonUtil.toJsonString(itemData))
                    putExtra(CenterEventDetailActivity.INTENT_OUT_DATE, true)
                }
                .let {
                    this.startActivity(it)
                }
        }
    }

    companion object {
        val TYPE_ALL = "1"
        val TYPE_MINE = "2"
        val ARGUMENT_TYPE = "ArgumentType"

        val STATUS_IN_DATE = "0"
        val STATUS_OUT_DATE = "1"
        val ARGUMENT_STATUS = "ArgumentStatus"

        val TAG = "CenterFrag"
        /**
         * The presence of the status key in the arguments is what switches init to TYPE_MINE.
         */
        fun getInstance(status: String): CenterEventFragment {
            val fragment = CenterEventFragment()
            val bundle = Bundle()
            bundle.putString(ARGUMENT_STATUS, status)
            fragment.arguments = bundle
            return fragment
        }
    }
}
