/*
 * Shows one paged list of course documents for a single course type and mode, and opens
 * TrainingCourseDetailActivity for a tapped item. Loading is driven only by the load-more footer
 * of LoadMoreWrapper. Each load-more callback asks the presenter for a page. onGetDocList appends
 * that page and advances mPresenter.mPage. mCanLoadMore then decides whether the next callback
 * fetches or switches the footer off. init must run before any callback, since it sets the ids and
 * adapter they use.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingCourse.entity.CourseItemData
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindCourseListResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpFragment
import kotlinx.android.synthetic.main.fragment_training_course_video_doc_list.*

class TrainingCourseDocListFragment : MvpFragment<TrainingCoursePresenter>(), ITrainingCourseDocListView, TrainingCourseDocListAdapter.OnItemClickListener
{

    companion object
    {
        var ARGUMENT_TYPE = "ArgumentType"
        var ARGUMENT_TYPE_ID = "ArgumentTypeId"
        var TYPE_ALL = "1"
        var TYPE_MINE = "2"
        fun newInstance(tyepId: String, type: String): TrainingCourseDocListFragment
        {
            val fragment = TrainingCourseDocListFragment()
            val bundle = Bundle()
            bundle.putString(ARGUMENT_TYPE_ID, tyepId)
            bundle.putString(ARGUMENT_TYPE, type)

            fragment.arguments = bundle
            return fragment

        }
    }

    override fun createPresenter(): TrainingCoursePresenter
    {
        return TrainingCoursePresenter(this)
    }

    // Left empty because the first page is requested through the load-more listener set up in
    // init.
    override fun fetchData()
    {
    }

    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    private lateinit var mAdapter: TrainingCourseDocListAdapter
    // Turns false after a short page and is never set back, so a finished list does not fetch
    // again.
    private var mCanLoadMore = true
    private lateinit var mType: String
    private lateinit var mTypeId: String
    override fun init(savedInstanceState: Bundle?)
    {
        mType = arguments?.getString(ARGUMENT_TYPE) ?: TYPE_ALL
        // A missing type id becomes the empty string and is still sent with every request.
        mTypeId = arguments?.getString(ARGUMENT_TYPE_ID) ?: ""
        mAdapter = TrainingCourseDocListAdapter(activity as Activity, arrayListOf(), this)
        rvTraingCourseDoc.adapter = mAdapter
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
                .setLoadMoreEnabled(true)
                .setShowNoMoreEnabled(true)
                .setListener(object : LoadMoreAdapter.OnLoadMoreListener
                {
                    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?)
                    {
                        if (mCanLoadMore)
                        {
                            // Sends the logged-in user's code with the mode and type id; the page
                            // counter lives in mPresenter.mPage and is advanced in onGetDocList.
                            mPresenter.getCourseDocList(BusinessConst.getUserLoginData(mActivity).code, mType, mTypeId)
                        }
                        else
                        {
                            // no more pages: turn off the load-more footer
                            enabled?.setLoadMoreEnabled(false)
                            mAdapter.notifyDataSetChanged()
                        }

                    }
                })
        mLoadMoreWrapper.into(rvTraingCourseDoc)
    }

    override fun getFragmentViewId(): Int
    {
        return R.layout.fragment_training_course_video_doc_list
    }

    override fun onGetDocList(model: FindCourseListResponse?)
    {
        if (model?.code.equals("0"))
        {
            isDataInitiated = true
            val data: ArrayList<CourseItemData> = model?.data ?: arrayListOf()
            mAdapter.addDatas(data)
            // mPage is only advanced here, on success, so after a failed reply it is left
            // unchanged for the next request.
            mPresenter.mPage++
            // a page shorter than the page size is the last one
            if (data.size < mPresenter.PAGE_SIZE)
            {
                // For example, if PAGE_SIZE is 20 and 12 items arrive, the flag drops and the next
                // load-more callback disables the footer instead of fetching.
                mCanLoadMore = false
            }
        }
        else
        {
            showToast(model?.msg)
            // Puts the footer into its failed state; mCanLoadMore is left true, so loading is not
            // closed off by a failure.
            mLoadMoreWrapper!!.setLoadFailed(true)
        }
    }

    override fun onItemClick(itemData: CourseItemData)
    {
        val intent = Intent(activity, TrainingCourseDetailActivity::class.java)
        // The whole CourseItemData goes along as an extra under the detail activity's key.
        intent.putExtra(TrainingCourseDetailActivity.INTENT_COURSE_DATA, itemData)
        startActivity(intent)
    }
}
