/*
 * Search screen for common questions: each edit of the search box asks the presenter for questions
 * whose title matches, and the reply fills a list built by CommonProblemSearchAdapter1. The
 * activity is both the presenter's search view, receiving onGetQueryList, and the adapter's click
 * listener, opening the detail screen for a tapped question. The cancel text closes the screen.
 */
package com.wellalor.zgbmapp.ui.commonProblem

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.commonProblem.entity.FindQuestionListResponse
import com.wellalor.zgbmapp.ui.commonProblem.entity.QuestionEntity
import com.wellalor.zgbmapp.util.GsonUtil
import com.zendatro.netlib.MvpActivity

import android.content.Intent

import kotlinx.android.synthetic.main.activity_common_problem_search.*

/**
 * 常见问题搜索页面
 */
class CommonProblemSearchActivity : MvpActivity<CommonProblemPresenter>(),
    ICommonProblemSearchView,
    CommonProblemSearchAdapter1.OnItemClickListener {
    override fun getActivityViewId(): Int {
        return R.layout.activity_common_problem_search
    }

    // Passing this makes the presenter store the activity as its search view.
    override fun createPresenter(): CommonProblemPresenter {
        return CommonProblemPresenter(this)
    }

    lateinit var mAdapter:CommonProblemSearchAdapter1

    override fun init(savedInstanceState: Bundle?) {
        rvSearch.layoutManager = LinearLayoutManager(this)
        mAdapter = CommonProblemSearchAdapter1(this,this)
        rvSearch.adapter = mAdapter
        etSearch.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Every non-empty edit sends a search, so typing "abc" sends three requests. Each
                // edit cancels the searches still pending, so only the reply for the latest text
                // fills the list. The keyword is stored before any reply arrives, so highlighting
                // follows the latest text.
                mPresenter.onUnSubscribe()
                // The !! throws if the Editable is null; an empty box clears the list, which still
                // shows the adapter's trailing submit row.
                if (s?.isNotEmpty()!!) {
                    val word = s.toString()
                    mPresenter.reqQuestionListByTitle(word)
                    mAdapter.setKeyword(word)
                }else{
                    mAdapter.setNewData(null)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        tvCancelSearch.setOnClickListener {
            finish()
        }
    }

    // The whole tapped entity travels to the detail screen as a JSON string under INTENT_DETAIL.
    override fun onSelect(itemData: QuestionEntity) {
        startActivity(
            Intent(
                this,
                CommonProblemDetailActivity::class.java
            ).putExtra(
                CommonProblemDetailActivity.INTENT_DETAIL,
                GsonUtil.toJsonString(itemData)
            )
        )
    }

    override fun onGetQueryList(model: FindQuestionListResponse?) {
        // A code of "0" counts as success; with a null model the comparison is false and the toast
        // receives a null message.
        if (model?.code.equals("0")){
            mAdapter.setNewData(model?.data)
        }else{
            showToast(model?.msg)
        }
    }
}
