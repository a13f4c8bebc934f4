/*
 * Shows a paged list of tax category rows that the presenter fetches by search text, with a
 * load-more footer at the bottom of the list. A request starts from the load-more listener or the
 * search button. Each reply comes back through onGetTaxCategoryData, which appends rows and
 * advances the presenter's page counter. A page shorter than PAGE_SIZE clears mCanLoadMore, so the
 * next load-more trigger turns loading off instead of fetching. When launched with a tariff item
 * extra, the screen hides its search bar and uses that item as the fixed query.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetTaxCategoryDataResponse
import com.wellalor.zgbmapp.ui.categroySearch.entity.TaxCategoryData
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_tax_category_data.*

class TaxCategorySearchActivity : MvpActivity<CategorySearchPresenter>(), ITaxCategorySearchView, TaxCategroySearchAdapter.OnItemClickListener {

    private lateinit var mAdapter: TaxCategroySearchAdapter
    // Goes false once a short page arrives, and only the search button sets it true again.
    private var mCanLoadMore = true
    // Holds the query for every page request, whether it came from typing or from mTariffItem.
    private var mSearchText = ""
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    // A non-empty value scopes this screen to one tariff item: the search bar is hidden, and
    // tier-1 taps no longer open further screens.
    private var mTariffItem = ""


    override fun createPresenter(): CategorySearchPresenter {
        return CategorySearchPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {

        // A missing extras bundle and a missing key both give "", which leaves the screen
        // unscoped.
        mTariffItem = intent?.extras?.getString(INTENT_TARIFF_ITEM) ?: ""
        if (!TextUtils.isEmpty(mTariffItem)) {
            rlSearch.visibility = View.GONE
            mSearchText = mTariffItem
        }


        mAdapter = TaxCategroySearchAdapter(this, ArrayList(), this)

        rvTaxCategory.adapter = mAdapter

        // At the footer, the listener either asks for the next page with the current text or,
        // after the end is reached, disables load-more on the wrapper it receives and refreshes
        // the list.
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter).setLoadMoreEnabled(true)
                .setShowNoMoreEnabled(true).setListener({
                    if (mCanLoadMore) {
                        mPresenter.onGetTaxCategory(mSearchText)
                    } else {
                        it?.setLoadMoreEnabled(false)
                        mAdapter.notifyDataSetChanged()
                    }
                })

        mLoadMoreWrapper!!.into(rvTaxCategory)

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // This only stores the text; nothing is requested until tvSearch is tapped.
                mSearchText = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


        })

        tvSearch.setOnClickListener {
            dismissKeybroad(tvSearch)
            // Cancel a page still in flight and clear the rows, the end-of-data flag and the page
            // counter before querying, so a new search starts again from the first page.
            mAdapter.reset()
            mPresenter.onUnSubscribe()
            mPresenter.mIsRequestList = false
            mCanLoadMore = true
            mLoadMoreWrapper.setLoadMoreEnabled(true)
            mPresenter.mPage = 0
            mPresenter.onGetTaxCategory(mSearchText)
        }

    }

    companion object {
        val INTENT_TARIFF_ITEM = "IntentTariffItem"
    }

    // Only tier-1 rows on an unscoped screen open a child screen. The child gets the row's
    // tariffItem, so it hides its search bar and will not nest any deeper.
    override fun onSelectCategory(categoryData: TaxCategoryData) {
        if (categoryData.tier == 1 && TextUtils.isEmpty(mTariffItem)) {
            val intent = Intent(this, TaxCategorySearchActivity::class.java)
            intent.putExtra(INTENT_TARIFF_ITEM, categoryData.tariffItem)
            startActivity(intent)
        }

    }


    // For example, with a PAGE_SIZE of 20, a page of 20 rows advances mPage and leaves paging on,
    // while a page of 12 rows also advances it but ends paging.
    override fun onGetTaxCategoryData(model: GetTaxCategoryDataResponse?) {
        if (model?.code == "0") {
            // A null data list counts as an empty page, which ends paging whenever PAGE_SIZE is
            // positive.
            val datas = model?.data ?: arrayListOf<TaxCategoryData>()
            mAdapter.addDatas(datas)
            mPresenter.mPage++
            if (datas.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false
            }
        } else {
            // On failure mPage stays unchanged, and the footer is switched to its failed state.
            this@TaxCategorySearchActivity.showToast(model?.msg)
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }


    override fun getActivityViewId(): Int {
        return R.layout.activity_tax_category_data
    }
}
