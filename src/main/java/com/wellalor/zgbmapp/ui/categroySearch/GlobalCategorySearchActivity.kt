/*
 * Shows a paged global category list, optionally filtered by search text, and opens a category's
 * children by starting this same screen again with the category's code and name. The load-more
 * listener asks the presenter for the next page using mSearchText and mId. onGetGlobalCategroyData
 * appends each successful page and advances the presenter's page counter. A page shorter than
 * PAGE_SIZE clears mCanLoadMore, so the next load-more trigger turns loading off.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetGlobalCategroyResponse
import com.wellalor.zgbmapp.ui.categroySearch.entity.GlobalCategoryData
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity
import android.content.Intent
import kotlinx.android.synthetic.main.activity_global_category_search.*

class GlobalCategorySearchActivity : MvpActivity<CategorySearchPresenter>(), IGlobalCategroySearchView,GlobalCategorySearchAdapter.OnItemClickListener {

    companion object {
        val TAG = "Global"
        val INTENT_ID = "IntentId"
        val INTENT_TITLE = "IntentTitle"
    }

    // Category id sent with every request: "0" when opened without one, the tapped parent's code
    // when opened from a row, and empty after any search tap.
    private lateinit var mId:String
    private lateinit var mAdapter: GlobalCategorySearchAdapter
    private lateinit var mLoadMoreWrapper:LoadMoreWrapper

    private var mSearchText:String = ""
    private var mCanLoadMore = true
    private lateinit var mTitle:String



    override fun createPresenter(): CategorySearchPresenter = CategorySearchPresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        mId = if(intent.extras != null && intent.extras.containsKey(INTENT_ID)){
            intent.extras.getString(INTENT_ID)
        }else{
            "0"
        }

        mTitle = if(intent.extras != null && intent.extras.containsKey(INTENT_TITLE)){
            intent.extras.getString(INTENT_TITLE)
        }else{
            ""
        }

        // A screen opened for a child category hides the search row, so it only pages through that
        // category's entries.
        if(mId !="0"){
            rlSearch.visibility = View.GONE
        }

        mAdapter = GlobalCategorySearchAdapter(this, arrayListOf(),this)
        rvGlobalCategroy.adapter = mAdapter
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
                .setLoadMoreEnabled(true)
                .setShowNoMoreEnabled(true)
                .setListener { enabled ->
                    if (mCanLoadMore) {
                        // Uses whatever text is in the box now, even if search was not tapped
                        // after editing it.
                        mPresenter.onGetGlboalCategoryData(mSearchText,mId)
                    } else {
                        enabled?.setLoadMoreEnabled(false)
                        mAdapter.notifyDataSetChanged()
                    }
                }

        mLoadMoreWrapper.into(rvGlobalCategroy)

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only stores the text; nothing is requested until search is tapped or more is
                // loaded.
                mSearchText = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        tvSearch.setOnClickListener {
            dismissKeybroad(tvSearch)
            // A new search cancels a page still in flight and restarts paging from page 0 with an
            // empty list and load-more re-enabled. The id is cleared, so this search and its later
            // pages send an empty id.
            mAdapter.reset()
            mPresenter.onUnSubscribe()
            mPresenter.mIsRequestList = false
            mCanLoadMore = true
            mLoadMoreWrapper.setLoadMoreEnabled(true)
            mPresenter.mPage = 0
            mId = ""
            mPresenter.onGetGlboalCategoryData(mSearchText,mId)
        }
    }

    //item_view点击事件
    override fun onSelectCategory(categoryData: GlobalCategoryData) {
        // A category whose isNext is "0" has no children, so a toast is shown instead of opening
        // another level.
        if(categoryData.isNext == "0"){
            showToast("当前分类已是最后一级")
        }else{
            val intent = Intent(this@GlobalCategorySearchActivity, GlobalCategorySearchActivity::class.java)
            intent.putExtra(INTENT_ID,categoryData.code)
            intent.putExtra(INTENT_TITLE,categoryData.chineseDescription)
            startActivity(intent)
        }

    }

    override fun getActivityViewId(): Int = R.layout.activity_global_category_search

    //成功获取全球分类返回
    override fun onGetGlobalCategroyData(model: GetGlobalCategroyResponse?) {
        // Only code "0" counts as success, and a null model takes the failure branch. A success
        // with null data appends nothing and, having fewer items than a page, ends paging.
        if (model?.code == "0") {
            val data = model?.data ?: arrayListOf()
            mAdapter.addDatas(data)
            // For example, the first successful page moves the counter from 0 to 1. On failure it
            // is left alone, so the next attempt asks for the same page.
            mPresenter.mPage = mPresenter.mPage+1
            if (data.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false;
            }
        } else {
            showToast(model?.msg)
            // Shows the wrapper's failed state instead of appending; mCanLoadMore stays true.
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }
}
