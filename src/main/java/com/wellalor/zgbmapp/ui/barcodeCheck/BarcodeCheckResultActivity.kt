/*
 * Shows a paged list of code query results for a class id and keyword taken from the launching
 * intent. The RecyclerView's adapter is wrapped in a LoadMoreWrapper, and each load-more event
 * asks the presenter for a page while mCanLoadMore is true. The presenter answers through
 * onGetCodeResultList, which appends rows, advances the presenter's mPage and stops paging after a
 * short page. init must run before any reply, since the callback uses mAdapter and
 * mLoadMoreWrapper.
 */
package com.wellalor.zgbmapp.ui.barcodeCheck

import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCheck.entity.GetInlandCodeQueryListResponse
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_barcode_check_result.*

class BarcodeCheckResultActivity : MvpActivity<BarcodeCheckPresenter>(), IBarcodeCheckResultView {

    private lateinit var mKeyword: String
    private lateinit var mClassid: String
    // Starts true and is only ever cleared, once a successful page comes back short.
    private var mCanLoadMore: Boolean = true
    private lateinit var mAdapter: BarcodeCheckResultAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper

    companion object {
        var INTENT_KEYWORD = "IntentKeyword"
        var INTENT_CLASSID = "IntentClsssid"
            private set
    }

    override fun createPresenter(): BarcodeCheckPresenter {
        return BarcodeCheckPresenter(this)
    }

    override fun getActivityViewId() = R.layout.activity_barcode_check_result

    override fun init(savedInstanceState: Bundle?) {
        mClassid = intent.extras!!.getString(INTENT_CLASSID)
        mKeyword = intent.extras!!.getString(INTENT_KEYWORD)
        mAdapter = BarcodeCheckResultAdapter(ArrayList(), this)
        rvCodeCheckResult.let {
            it.adapter = mAdapter
        }
        // No request is made directly in init; every fetch, the first included, goes through this
        // listener.
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
                .setLoadMoreEnabled(true)
                .setShowNoMoreEnabled(false)
                .setListener(object : LoadMoreAdapter.OnLoadMoreListener {
                    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                        if (mCanLoadMore) {
                            mPresenter.onGetCodeCheckResultList(mClassid, mKeyword)
                        } else {
                            // Turns off the load-more footer, so no further events fire.
                            enabled?.setLoadMoreEnabled(false)
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                })
        mLoadMoreWrapper.into(rvCodeCheckResult)
    }

    override fun onGetCodeResultList(model: GetInlandCodeQueryListResponse?) {
        // A null model or any code other than "0" takes the failure branch.
        if (model?.code=="0") {
            val data = model?.data ?: ArrayList()
            mAdapter.addDatas(data)
            // The page advances only on success, so a failed load retries the same page.
            mPresenter.mPage++
            // A short page means there is nothing more to load
            if (data.size < mPresenter.PAGE_SIZE) mCanLoadMore = false
            checkShowEmpty()
        } else {
            showToast(model?.msg)
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }

    private fun checkShowEmpty() {
        // An empty list here means the reply had zero rows, which also ended paging, so this runs
        // at most once per screen.
        if (mAdapter.itemCount == 0 ) {
            viewStubEmpty.inflate()
        }
    }

}
