/*
 * Shows one category's questions as a paged list. init reads the typeId argument and attaches a
 * CommonProblemListAdapter wrapped by LoadMoreWrapper, and each load-more trigger asks the
 * presenter for the next page. onGetQuestionList appends the page and advances the presenter's
 * mPage. It stops further loading once a page comes back shorter than PAGE_SIZE. The page counter
 * lives in the presenter, while the stop flag lives in this fragment.
 */
package com.wellalor.zgbmapp.ui.commonProblem

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.commonProblem.entity.FindQuestionListResponse
import com.wellalor.zgbmapp.ui.commonProblem.entity.QuestionEntity
import com.wellalor.zgbmapp.util.GsonUtil
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpFragment

class CommonProblemListFragment : MvpFragment<CommonProblemPresenter>(),
    ICommonProblemListView, CommonProblemListAdapter.OnItemClickListener {
    /**
     * Empty when the argument is missing, and it is passed to the presenter as is.
     */
    private lateinit var mTypeId: String
    private lateinit var mAdapter: CommonProblemListAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    /**
     * Cleared only by a short page and never set back to true.
     */
    private var mCanLoadMore = true

    companion object {
        val ARGUMENT_TYPE_ID = "ArgumentTypeId"
        /**
         * Puts the type id into the arguments Bundle, which Android restores if the fragment is
         * recreated.
         */
        fun newInstance(typeId: String): CommonProblemListFragment {
            val fragment = CommonProblemListFragment()
            val bundle = Bundle()
            bundle.putString(ARGUMENT_TYPE_ID, typeId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): CommonProblemPresenter {
        return CommonProblemPresenter(this)
    }

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_common_problem_list
    }

    override fun init(savedInstanceState: Bundle?) {
        mTypeId = arguments?.getString(ARGUMENT_TYPE_ID) ?: ""

        view!!.findViewById<RecyclerView>(R.id.rvCommonProblemList).layoutManager =
            LinearLayoutManager(activity)
        mAdapter =
            CommonProblemListAdapter(activity as Activity, ArrayList(), this)
        view!!.findViewById<RecyclerView>(R.id.rvCommonProblemList).adapter = mAdapter

        // No other code here requests data, since fetchData is empty, so every page, the first one
        // included, is requested from this listener.
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
            .setLoadMoreEnabled(true)
            .setShowNoMoreEnabled(true)
            .setListener(object : LoadMoreAdapter.OnLoadMoreListener {
                override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                    if (mCanLoadMore)
                        mPresenter.reqQuestionList(mTypeId)
                    else {
                        // Once the end is reached, load-more is switched off on the next trigger
                        // and the list is redrawn so the footer updates.
                        enabled?.setLoadMoreEnabled(false)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })
        mLoadMoreWrapper.into(view!!.findViewById<RecyclerView>(R.id.rvCommonProblemList))
    }

    override fun onGetQuestionList(model: FindQuestionListResponse?) {
        if (model?.code.equals("0")) {
            isDataInitiated = true

            val dataList: ArrayList<QuestionEntity> = model?.data ?: ArrayList()
            mAdapter.addDatas(dataList)
            // The page number moves only on success, so a request after a failure uses the same
            // page.
            mPresenter.mPage++

            if (dataList.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false
            }
        } else {
            showToast(model?.msg)
            // Puts the wrapper's footer into its failed state instead of ending loading.
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }

    override fun fetchData() {
    }

    override fun onItemClick(itemData: QuestionEntity) {
        val intent = Intent(activity, CommonProblemDetailActivity::class.java)
        intent.putExtra(
            CommonProblemDetailActivity.INTENT_DETAIL, GsonUtil.toJsonString(itemData))
        startActivity(intent)
    }
}
