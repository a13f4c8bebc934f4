/*
 * Shows a paged list of ECR events and opens a detail screen for the tapped row. Paging state is
 * split: the presenter holds mPage and PAGE_SIZE, while mCanLoadMore here records whether more
 * pages remain. init makes no request itself; every fetch comes from the load-more listener.
 * onGetEcrEventList then appends the rows, moves the page forward and stops paging once a page
 * comes back short.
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
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_ecr_event.*

class EcrEventActivity : MvpActivity<TrainingEventPresenter>(), IEcrEventListView, EcrEventAdapter.OnItemClickListener {

    private lateinit var mAdapter: EcrEventAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    // Becomes false for good after the first short page; nothing in this class sets it back.
    private var mCanLoadMore = true

    override fun createPresenter(): TrainingEventPresenter {
        return TrainingEventPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_ecr_event
    }

    override fun init(savedInstanceState: Bundle?) {
        rvTrainingEvent.layoutManager = LinearLayoutManager(mActivity)
        mAdapter = EcrEventAdapter(mActivity as Activity, arrayListOf(), this)
        rvTrainingEvent.adapter = mAdapter
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
            .setLoadMoreEnabled(true)
            .setShowNoMoreEnabled(true)
            .setListener { enabled ->
                if (mCanLoadMore) {
                    // 加载数据
                    mPresenter.onGetEcrEventList()
                } else {
                    // Once the data is exhausted, the next callback turns load-more off and
                    // redraws, so the wrapper can show its no-more footer.
                    enabled?.setLoadMoreEnabled(false)
                    mAdapter.notifyDataSetChanged()
                }
            }
        mLoadMoreWrapper.into(rvTrainingEvent)
    }

    override fun onItemClick(itemData: EcrEventData) {
        val intent = Intent(mActivity, EcrEventDetailActivity::class.java)
        intent.putExtra(EcrEventDetailActivity.INTENT_DETAIL_DATA, GsonUtil.toJsonString(itemData))
        startActivity(intent)
    }


    override fun onGetEcrEventList(model: GetEcrEventListResponse?) {
        if (model?.code == "0") {
            val data = model.data ?: arrayListOf()
            mAdapter.addDatas(data)
            // The page only moves on success, so after a failure the next load-more asks for the
            // same page again.
            mPresenter.mPage++
            if (data.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false
            }
        } else {
            showToast(model?.msg)
            // Marks the footer as failed and leaves mCanLoadMore unchanged, so paging can resume.
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }

}
