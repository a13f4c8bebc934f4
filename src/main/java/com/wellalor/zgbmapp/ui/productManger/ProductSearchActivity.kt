/*
 * Runs a paged product search: a keyboard search submits a keyword for the first page, and
 * scrolling to the list end asks the presenter for later pages with that same keyword. The
 * presenter answers a fresh search through onGetProductListForSearch, which replaces the list, and
 * later pages through onGetProductList, which appends. Both advance the presenter's page counter
 * and stop paging once a page returns fewer than PAGE_SIZE items. The search action must reset
 * mCanLoadMore, the page and the wrapper before it requests.
 */
package com.wellalor.zgbmapp.ui.productManger

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductResponse
import com.wellalor.zgbmapp.util.GsonUtil
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_product_search.*

class ProductSearchActivity : MvpActivity<ProductManagerPresenter>(), IProductSearchView,View.OnClickListener {

    private lateinit var mAdapter: ProductManagerAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    // Cleared once a page comes back short; the load-more listener then turns loading off instead
    // of requesting.
    private var mCanLoadMore: Boolean = true
    // Keyword of the last submitted search, used for every later page.
    private var mKeyword: String = ""

    companion object {
        val TAG = "ProductSearch"
    }

    override fun createPresenter(): ProductManagerPresenter {
        return ProductManagerPresenter(this)
    }

    override fun getActivityViewId(): Int = R.layout.activity_product_search

    override fun init(savedInstanceState: Bundle?) {
        tvCancelSearch.setOnClickListener(this)
        rvProducts.layoutManager = LinearLayoutManager(this)
        mAdapter = ProductManagerAdapter(this, ArrayList(), object : ProductManagerAdapter.OnDeleteListener {
            override fun onDelete(position: Int, itemData: ProductGetProductResponse.ProductData) {

            }

            override fun onItemClick(itemData: ProductGetProductResponse.ProductData) {
                val intent = Intent(mActivity, ProductDetailActivity::class.java)
                intent.putExtra("item_key", itemData)
                startActivity(intent)
            }
        })
        mAdapter.setForSearch(true)
        rvProducts.adapter = mAdapter
        // The wrapper, not the adapter itself, is attached to the list so it can show the loading,
        // no-more and failed footers.
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
                .setLoadMoreEnabled(true)
                .setShowNoMoreEnabled(true)
                .setLoadFailedView(R.layout.layout_search_failed)
                .setListener(object : LoadMoreAdapter.OnLoadMoreListener {
                    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                        if (mCanLoadMore) {
                            // Uses the submitted keyword, so text edited after the search does not
                            // change the keyword for later pages.
                            mPresenter.onGetProductSearchListAfterSearch(mKeyword)
                        } else {
                            // Disables further load-more calls and redraws so the footer shows the
                            // end of the list.
                            enabled?.setLoadMoreEnabled(false)
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                })
        mLoadMoreWrapper.into(rvProducts)
        //搜索逻辑
        etSearch.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                val key = etSearch.text.toString().trim()
                // A blank keyword is consumed without searching, so the keyboard stays open and
                // the list is unchanged.
                if (key.isEmpty()) return@setOnEditorActionListener true
                mCanLoadMore = true
                mKeyword = key
                mLoadMoreWrapper.setLoadMoreEnabled(true)
                // The page counter goes back to 0 before the request, and the result callback
                // increments it, so it reads 1 after the first page.
                mPresenter.mPage = 0
                mPresenter.mIsRequestList = true
                mPresenter.onGetProductSearchListForSearch(key)
                dismissKeybroad(etSearch)
                true
            } else {
                false
            }
        }
    }

    override fun onGetProductListForSearch(keyword:String,model: ProductGetProductResponse?) {
        Log.d(TAG, "----列表重置搜索----${etSearch.text}\n${GsonUtil.toJsonString(model?.data)}")
        // A code of "0" means success; any other code, or a null model, clears the list and shows
        // the failed footer.
        if (model?.code == "0") {
            val data = model?.data ?: ArrayList()
            mAdapter.resetDatas(data)
            mPresenter.mPage = mPresenter.mPage + 1
            // For example, if PAGE_SIZE were 10, a 7-item page ends paging, while exactly 10 items
            // keeps it open even when nothing more exists.
            if (data.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false
            }
        } else {
            mAdapter.reset()
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }

    override fun onClick(v: View?) {
        finish()
    }

    override fun onGetProductList(model: ProductGetProductResponse?) {
        Log.d(TAG, "----列表加载更多---")
        if (model?.code == "0") {
                val data = model?.data ?: ArrayList()
                mAdapter.addDatas(data)
                mPresenter.mPage = mPresenter.mPage + 1
                if (data.size < mPresenter.PAGE_SIZE) {
                    mCanLoadMore = false
                }
        } else {
            // The toast uses the server message, which is null when the model itself is null.
            showToast(model?.msg)
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }

    override fun onSearchFailed() {
        mLoadMoreWrapper.setLoadFailed(true)
    }

}
