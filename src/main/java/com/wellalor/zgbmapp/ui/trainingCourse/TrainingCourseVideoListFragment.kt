/*
 * Shows a paged list of training videos in a RecyclerView, fetching pages through the presenter
 * and opening a video screen when an item is tapped. init reads the list type from the arguments,
 * builds the adapter and wraps it in a LoadMoreWrapper whose listener asks the presenter for the
 * next page while mCanLoadMore holds. onGetVideoList appends each successful page, advances the
 * presenter's page counter and clears mCanLoadMore once a page comes back shorter than PAGE_SIZE.
 * A tap requests that video's detail, and onGetVideoDetail hands it to VideoTestActivity as JSON.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindVideoByIdResponse
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindVideoListResponse
import com.wellalor.zgbmapp.ui.trainingCourse.entity.VideoItemData
import com.wellalor.zgbmapp.util.GsonUtil
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpFragment

class TrainingCourseVideoListFragment : MvpFragment<TrainingCoursePresenter>(), ITrainingCourseVideoListView, TrainingCourseVideoListAdapter.OnItemClickListener {
    override fun createPresenter(): TrainingCoursePresenter {
        return TrainingCoursePresenter(this)
    }

    private lateinit var mAdapter: TrainingCourseVideoListAdapter
    private lateinit var mType: String

    /**
     * Once this is false, the next load-more callback turns the footer off instead of fetching
     * again.
     */
    private var mCanLoadMore = true
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper

    companion object {
        val ARGUMENT_TYPE: String = "ArgumentType"

        val TYPE_ALL = "1"//全部
        val TYPE_MINE = "2"//我的
        val TAG = "VideoListFrag"

        fun newInstance(type: String): TrainingCourseVideoListFragment {
            val fragment = TrainingCourseVideoListFragment()
            val bundle = Bundle()
            bundle.putString(ARGUMENT_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_training_course_video_doc_list
    }

    override fun init(savedInstanceState: Bundle?) {
        // Arguments that lack the type fall back to the all-videos list.
        mType = arguments?.getString(ARGUMENT_TYPE) ?: TYPE_ALL

        mAdapter = TrainingCourseVideoListAdapter(activity as Activity, ArrayList(), this)
        view!!.findViewById<RecyclerView>(R.id.rvTraingCourseDoc).adapter = mAdapter
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
            .setLoadMoreEnabled(true)
            .setShowNoMoreEnabled(true)
            .setListener {
                // The listener runs whenever the footer scrolls into view, so this flag alone
                // decides whether another request goes out.
                if (mCanLoadMore) {
                    mPresenter.getVideoList(mType)
                } else {
                    it?.setLoadMoreEnabled(false)
                    mAdapter.notifyDataSetChanged()
                }
            }
        mLoadMoreWrapper.into(view!!.findViewById<RecyclerView>(R.id.rvTraingCourseDoc))
    }

    override fun onItemClick(itemData: VideoItemData) {
        mPresenter.getVideoDetailById(itemData.id)
    }

    override fun onGetVideoDetail(model: FindVideoByIdResponse?) {
        if (model?.code == "0") {
            val intent = Intent(activity, VideoTestActivity::class.java)
            // The detail travels as a JSON string under the "IntentVideoData" key, which the
            // receiving activity must read back.
            intent.putExtra("IntentVideoData", GsonUtil.toJsonString(model?.data))
            startActivity(intent)
        } else {
            showToast(model?.msg)
        }
    }

    override fun onGetVideoList(model: FindVideoListResponse?) {
        if (model?.code == "0") {
            isDataInitiated = true
            val data = model?.data ?: ArrayList()
            mAdapter.addDatas(data)
            // For example, if PAGE_SIZE were 10 and only 7 items arrived, loading would stop after
            // this page.
            mPresenter.mPage++
            if (data.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false
            }
        } else {
            showToast(model?.msg)
            // mPage was not advanced on failure, so a retry asks for the same page again.
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }

    override fun fetchData() {

    }
}
