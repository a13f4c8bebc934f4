/*
 * Shows a paged list of short-code query results for a class id and keyword taken from the
 * launching intent. init wraps the result adapter in a load-more wrapper, and the wrapper's
 * listener asks the presenter for the next page. The presenter answers through
 * onGetShortCodeResultList, which appends the items, advances the presenter's page counter and
 * clears mCanLoadMore once a page comes back short. On the next trigger the listener sees the
 * cleared flag and switches the footer off instead of requesting again.
 */
package com.wellalor.zgbmapp.ui.shortCodeQuery

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.ViewStub

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.shortCodeQuery.entity.ShortCodeItemData
import com.wellalor.zgbmapp.ui.shortCodeQuery.entity.ShortCodeQueryResponse
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity

class ShortCodeQueryResultActivity : MvpActivity<ShortCodeQueryPresenter>() ,IShortCodeQueryResultView{


    companion object {
        var INTENT_CLASSID = "IntentClsssid"
            private set
        var INTENT_KEYWORD = "IntentKeyword"
    }

    private lateinit var mAdapter : ShortCodeQueryAdapter
    private lateinit var mLoadMoreWrapper : LoadMoreWrapper

    private lateinit var mClassid: String
    private lateinit var mKeyword: String
    /**
     * Set false after a short page and read by the load-more listener.
     */
    private var mCanLoadMore = true

    override fun createPresenter(): ShortCodeQueryPresenter? {
        return ShortCodeQueryPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_short_code_query_result
    }

    override fun init(savedInstanceState: Bundle?) {

        mClassid = intent.extras.getString(INTENT_CLASSID)
        mKeyword = intent.extras.getString(INTENT_KEYWORD)

        mAdapter = ShortCodeQueryAdapter(this, ArrayList())

        findViewById<RecyclerView>(R.id.rvShortCodeResult).adapter = mAdapter
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
            .setLoadMoreEnabled(true)
            .setListener(object : LoadMoreAdapter.OnLoadMoreListener {
                override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                    if(mCanLoadMore) {
                        mPresenter.onGetShortCodeResultList(mClassid, mKeyword)
                    } else {
                        enabled?.setLoadMoreEnabled(false)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })
        mLoadMoreWrapper.into(findViewById(R.id.rvShortCodeResult))
    }

    override fun onGetShortCodeResultList(model: ShortCodeQueryResponse?) {
        // Only code "0" counts as success; a null model or any other code shows the message and
        // marks the footer as failed.
        if(model?.code =="0") {
            var datas = model?.data?:ArrayList<ShortCodeItemData>()

            mAdapter.addDatas(datas)
            // If PAGE_SIZE were 10, a reply of 7 items would stop further loading, while exactly
            // 10 would keep it on.
            mPresenter.mPage ++
            // A short page means there is nothing more to load
            if(datas.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false
            }
            checkShowEmpty()
        } else {
            showToast(model?.msg)
            mLoadMoreWrapper?.setLoadFailed(true)
        }
    }

    private fun checkShowEmpty() {
        // This runs only after a successful load, and the count can reach zero only when the first
        // page is empty.
        if(mAdapter.getItemCount() == 0) {
            findViewById<ViewStub>(R.id.viewStubEmpty).inflate()

        }
    }
}
