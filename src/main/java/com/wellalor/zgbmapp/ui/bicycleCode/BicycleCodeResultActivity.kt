/*
 * This result list screen reads the class id and keyword from its intent and loads pages on
 * demand. A load-more wrapper around the adapter asks the presenter for the next page. Each
 * successful page is appended and advances the presenter's page. A short page stops further
 * loading. Failures show the message and mark the footer as failed.
 */
package com.wellalor.zgbmapp.ui.bicycleCode

import android.os.Bundle

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.bicycleCode.entity.GetBikeCodeQueryListResponse
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_bicycle_code_result.*

class BicycleCodeResultActivity : MvpActivity<BicycleCodePresenter>(), IBicycleCodeResultView {

    private lateinit var mClassid: String
    private lateinit var mKeyword: String
    private lateinit var mAdapter: BicycleCodeResultAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    // Cleared once a page returns fewer than PAGE_SIZE rows. The next load-more call then disables
    // the footer.
    private var mCanLoadMore = true

    companion object {
        /**
         * Extra keys shared with BicycleCodeActivity, which writes both.
         */
        var INTENT_CLASSID = "IntentClsssid"
            private set
        var INTENT_KEYWORD = "IntentKeyword"
    }

    override fun createPresenter(): BicycleCodePresenter {
        return BicycleCodePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        mClassid = intent.extras.getString(INTENT_CLASSID)
        mKeyword = intent.extras.getString(INTENT_KEYWORD)

        mAdapter = BicycleCodeResultAdapter(ArrayList(), this)
        rvBicycleResult.setAdapter(mAdapter)
        mLoadMoreWrapper =
            LoadMoreWrapper.with(mAdapter).setLoadMoreEnabled(true).setListener(object :
                LoadMoreAdapter.OnLoadMoreListener {
                // init sends no request of its own, so every page, including the first, comes
                // through this listener.
                override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                    //是否可以加载刷新
                    if (mCanLoadMore) {
                        mPresenter.onGetBicyleResultList(mClassid, mKeyword)
                    } else {
                        enabled?.setLoadMoreEnabled(false)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })
        mLoadMoreWrapper.into(rvBicycleResult)
    }

    override fun onGetBicycleResultList(model: GetBikeCodeQueryListResponse?) {
        // A null model or any code other than "0" goes to the failure branch.
        if (model?.code.equals("0")) {
            //是否请求到数据
            val data = model?.data ?: arrayListOf()
            mAdapter.addDatas(data)
            mPresenter.mPage++
            if (data.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false
            }
            checkShowEmpty()
        } else {
            showToast(model?.msg)
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }

    private fun checkShowEmpty() {
        // Checked after every successful page, so the empty view shows only when no rows have
        // arrived at all.
        if (mAdapter.itemCount == 0) {
            //没有查询到数据
            viewStubEmpty.inflate()
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_bicycle_code_result
    }
}
