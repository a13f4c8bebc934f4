/*
 * Shows a paged list of barcode query records for the logged-in user's code. A LoadMoreWrapper
 * around the adapter requests the next page whenever it asks for more. onGetBarcodeQueryList
 * appends each page, advances the presenter's page counter, and stops paging when a page comes
 * back short. A BarcodeQueryEvent received over EventBus resets the list and paging state and
 * reloads from page 0. Tapping the query bar opens the hint screen.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.event.BarcodeQueryEvent
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryListResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity

import kotlinx.android.synthetic.main.activity_barcode_query_index.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BarcodeQueryIndexActivity : MvpActivity<BarcodeQueryPresenter>(), IBarcodeQueryIndexView, View.OnClickListener {

    override fun createPresenter(): BarcodeQueryPresenter {
        return BarcodeQueryPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_barcode_query_index
    }

    private lateinit var mAdapter: BarcodeQueryIndexAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper

    private var mCanLoadMore = true
    private var code: String = ""

    override fun init(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.llQuery).setOnClickListener(this)

        rvBarcodeQueryList.layoutManager = LinearLayoutManager(this)
        mAdapter = BarcodeQueryIndexAdapter(this, object : BarcodeQueryIndexAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val item = mAdapter.getItem(position)
                if (item != null) {
                    val intent = Intent(mActivity, BarcodeQueryDetailActivity::class.java)
                    // The record is passed under the literal key "item_key".
                    intent.putExtra("item_key", item)
                    startActivity(intent)
                }
            }
        })
        rvBarcodeQueryList.adapter = mAdapter

        code = BusinessConst.getUserLoginData(mActivity).code

        // With no code, the screen does not register for events and does not set up paging, so
        // nothing is loaded.
        if (code.isNullOrEmpty()) {
            showToast("厂商识别代码为空")
            return
        }

        // Registration comes before paging is set up, so refresh events can reach this screen once
        // loading starts.
        EventBus.getDefault().register(this)

        fetchData()
    }

    fun fetchData() {
        // No request is sent here directly. Every page, including the first, is requested from
        // this load-more callback.
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter).setLoadMoreEnabled(true).setShowNoMoreEnabled(true).setListener(object : LoadMoreAdapter.OnLoadMoreListener {
            override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                if (mCanLoadMore) {
                    mPresenter.onGetBarcodeQueryList(code)
                } else {
                    // Once the last page is known, load-more is turned off and the list is redrawn
                    // so the no-more footer shows.
                    enabled?.setLoadMoreEnabled(false)
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
        mLoadMoreWrapper.into(rvBarcodeQueryList)
    }

    override fun onGetBarcodeQueryList(model: GetBarcodeQueryListResponse?) {
        if (model?.code.equals("0")) {
            var data = model?.data ?: arrayListOf()
            mAdapter.addData(data)
            // The page advances only on success, so a failed request retries the same page.
            mPresenter.mPage++
            if (data.size < mPresenter.PAGE_SIZE) {
                mCanLoadMore = false
            }
        } else {
            showToast(model?.msg)
            // This puts the wrapper's footer into its failed state. The page counter and
            // mCanLoadMore stay unchanged.
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefershProblemList(event: BarcodeQueryEvent) {
        refreshBarcodeQueryList()
    }

    /**
     * Resets the adapter, the presenter's page and mIsRequestList flag, and the local paging flag
     * before requesting page 0 directly. Paging must be re-enabled here because the callback may
     * have turned it off after the last page.
     */
    fun refreshBarcodeQueryList() {
        mAdapter.reset()
        mPresenter.mPage = 0
        mPresenter.mIsRequestList = false
        mCanLoadMore = true
        mLoadMoreWrapper.setLoadMoreEnabled(true)
        mPresenter.onGetBarcodeQueryList(code)
    }

    override fun onClick(v: View?) {
        startActivity(Intent(this,BarcodeQueryHintActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters to match the registration in init so EventBus releases this activity.
        EventBus.getDefault().unregister(this)
    }

}
