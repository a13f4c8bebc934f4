/*
 * Lists ECR events page by page in a RecyclerView wrapped by LoadMoreWrapper. Pages are requested
 * only from the wrapper's load-more listener. onGetEcrEventList appends each successful page and
 * advances the presenter's page counter. A short page stops further loading. Tapping an item
 * serializes it to JSON and opens EcrEventDetailActivity.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingEvent.entity.EcrEventData
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetEcrEventListResponse
import com.wellalor.zgbmapp.util.GsonUtil
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpFragment
import kotlinx.android.synthetic.main.fragment_training_event.*

class EcrEventFragment :
        MvpFragment<TrainingEventPresenter>(), IEcrEventListView, EcrEventAdapter.OnItemClickListener {
    // The whole item is passed as a JSON string extra, which the detail activity decodes back into
    // an EcrEventData.
    override fun onItemClick(itemData: EcrEventData) {
        val intent = Intent(activity,EcrEventDetailActivity::class.java)
        intent.putExtra(EcrEventDetailActivity.INTENT_DETAIL_DATA,GsonUtil.toJsonString(itemData))
        startActivity(intent)
    }

    private lateinit var mAdapter: EcrEventAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    // Starts true and is set false once a short page arrives. No shown code sets it back to true.
    private var mCanLoadMore = true

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_training_event
    }

    override fun createPresenter(): TrainingEventPresenter? {
        return TrainingEventPresenter(this)
    }

    // Intentionally empty. The first request is made by the load-more listener, not here.
    override fun fetchData() {

    }

    override fun init(savedInstanceState: Bundle?) {
        rvTrainingEvent.run {
            layoutManager = LinearLayoutManager(activity)
            // The adapter starts with an empty list that grows only through addDatas.
            mAdapter = EcrEventAdapter(activity as Activity, ArrayList<EcrEventData>(),this@EcrEventFragment)
            adapter = mAdapter
        }
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
                .setLoadMoreEnabled(true)
                .setShowNoMoreEnabled(true)
                .setListener {
                    // While more pages may exist, each load-more trigger asks the presenter for
                    // the next page. Otherwise the trigger turns load-more off.
                    if (mCanLoadMore) {//还有更多
                        mPresenter.onGetEcrEventList()
                        return@setListener
                    }
                    //禁用
                    it?.setLoadMoreEnabled(false)
                    mAdapter.notifyDataSetChanged()
                }
        mLoadMoreWrapper.into(rvTrainingEvent)

    }

    override fun onGetEcrEventList(model: GetEcrEventListResponse?) {
        // If model is null, code is null and the null-safe equals returns false. That case takes
        // the failure branch, which shows model?.msg, also null.
        if (model?.code.equals("0")) {
            isDataInitiated = true
            val data = model?.data ?: ArrayList<EcrEventData>()
            mAdapter.addDatas(data)
            // The page counter moves forward only on success, so after a failure the same page is
            // requested again.
            mPresenter.mPage = mPresenter.mPage + 1
            // With PAGE_SIZE 50, a page of 7 ends the list; a last page of exactly 50 costs one
            // more request that returns 0.
            if (data.size < mPresenter.PAGE_SIZE) { //到了最后一页了
                mCanLoadMore = false
            }
        } else {
            showToast(model?.msg)
            // Puts the wrapper's footer into its failed state instead of appending anything.
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }


}
