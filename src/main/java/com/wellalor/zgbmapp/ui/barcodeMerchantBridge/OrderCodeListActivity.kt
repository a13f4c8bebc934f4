/*
 * Shows the barcodes of one order as a paged list and lets each one be deleted. The order id and
 * number come from the launching intent. When the load-more wrapper's listener fires, the
 * presenter requests the next page, and results return through the IOrderCodeListView callbacks.
 * Only a successful page response advances the paging state. A successful delete sets RESULT_OK,
 * which tells the caller that the order changed.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.DeleteGoodsInOrderResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderDetailResponse
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_order_code_list.*

class OrderCodeListActivity : MvpActivity<BarcodeMerchantBridgePresenter>(), IOrderCodeListView, OrderCodeListAdapter.OnItemDeleteListener {

    override fun createPresenter(): BarcodeMerchantBridgePresenter {
        return BarcodeMerchantBridgePresenter(this)
    }

    companion object {
        const val ORDER_ID = "orderId"
        const val ORDER_NO = "orderNo"
    }

    // Next page to request, counting from 1. It is incremented only after a successful page, so a
    // failed request retries the same page.
    private var pageindex = 1
    private var pagesize = 20
    private lateinit var orderId: String
    private lateinit var orderNo: String
    lateinit var mAdapter: OrderCodeListAdapter
    private lateinit var mLoadMoreWrapper: LoadMoreWrapper
    private var mCanLoadMore = true

    override fun init(savedInstanceState: Bundle?) {
        orderId = intent.getStringExtra(ORDER_ID)
        orderNo = intent.getStringExtra(ORDER_NO)
        mAdapter = OrderCodeListAdapter(this)
        rvOrderCode.layoutManager = LinearLayoutManager(this)
        rvOrderCode.adapter = mAdapter
        mLoadMoreWrapper = LoadMoreWrapper.with(mAdapter)
                .setLoadMoreEnabled(false)
                .setShowNoMoreEnabled(true)
                .setListener(object : LoadMoreAdapter.OnLoadMoreListener {
                    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
                        // The wrapper's enabled state follows mCanLoadMore, so once the last page
                        // has arrived it stops triggering further loads.
                        enabled?.setLoadMoreEnabled(mCanLoadMore)
                        if (mCanLoadMore) {
                            mPresenter.onGetOrderDetailForCodeList(orderId, pageindex, pagesize)
                        } else {
                            enabled?.setLoadMoreEnabled(false)
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                })
        mLoadMoreWrapper.into(rvOrderCode)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_order_code_list
    }

    override fun onItemDelete(position: Int) {
        // getItem returns null for an out-of-range position, and in that case no delete request is
        // sent and no dialog is shown.
        mAdapter.getItem(position)?.let {
            mPresenter.onDeleteGoodsInOrder(it, orderId, orderNo)
            showProgressDialog("正在删除中...")
        }
    }

    override fun onGetOrderDetailForCodeList(model: GetOrderDetailResponse?) {
        if (model?.code == "0") {
            mAdapter.addData(model?.data?.codeListResult?.codeDetailResults ?: ArrayList())
            // Paging stops once the rows requested so far cover totalNum. For example, with
            // totalNum 45 and pagesize 20, 20 and 40 fall short and 60 ≥ 45, so paging ends after
            // page 3. A missing totalNum counts as 0 and ends paging after page 1.
            if (pageindex * pagesize >= (model?.data?.codeListResult?.totalNum ?: 0)) {
                mCanLoadMore = false
            }
            pageindex++
        } else {
            showToast(model?.msg)
            // pageindex is left unchanged here, so the next load asks for the same page again.
            mLoadMoreWrapper.setLoadFailed(true)
        }
    }

    override fun onDeleteGoodsInOrder(item: GetOrderDetailResponse.CodeDetail, model: DeleteGoodsInOrderResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            mAdapter.removeItem(item)
            setResult(Activity.RESULT_OK)
            showToast("删除成功")
        } else {
            showToast(model?.msg)
        }
    }
}
