/*
 * Shows the details of one order. init reads the order passed under ITEM_KEY, asks the presenter
 * for its detail and shows a progress dialog. onGetOrderDetail closes the dialog and fills the
 * text views and form rows. The lookOrderDetail button opens OrderCodeListActivity with the
 * order's id and number. A RESULT_OK return for request 100 reloads the detail the same way.
 * mOrderNo is set only after a reply with code "0" arrives, and until then the button does
 * nothing.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderDetailResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderListResponse
import com.wellalor.zgbmapp.widget.FormItem
import com.zendatro.netlib.MvpActivity

class FilmOrderDetailActivity : MvpActivity<BarcodeMerchantBridgePresenter>(), IFilmOrderDetailView, View.OnClickListener {

    override fun createPresenter(): BarcodeMerchantBridgePresenter {
        return BarcodeMerchantBridgePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_film_order_detail
    }

    companion object {
        const val ITEM_KEY: String = "item_key"
    }

    /**
     * Neither value changes anywhere in this class, so every detail request asks for page 1 with a
     * page size of 1.
     */
    private var pageindex = 1
    private var pagesize = 1
    lateinit var mOrderNo: String
    lateinit var item: GetOrderListResponse.Order

    override fun init(savedInstanceState: Bundle?) {
        // The cast throws if the extra is missing or has another type, so callers must put a
        // GetOrderListResponse.Order under ITEM_KEY.
        item = intent.getSerializableExtra(ITEM_KEY) as GetOrderListResponse.Order
        findViewById<TextView>(R.id.lookOrderDetail).setOnClickListener(this)

        mPresenter.onGetOrderDetail(item.id, pageindex, pagesize)
        showProgressDialog("正在加载数据...")
    }

    override fun onGetOrderDetail(model: GetOrderDetailResponse?) {
        dismissProgressDialog()
        // Kotlin's equals on a nullable String is null-safe, so a null model or null code goes to
        // the else branch and shows model?.msg.
        if (model?.code.equals("0")) {
            val data = model?.data
            // This runs even when data is null, storing an empty string. That still initializes
            // the lateinit field, so the code-list button works with an empty order number.
            mOrderNo = data?.orderNo ?: ""
            if (data != null) {
                findViewById<TextView>(R.id.goodCountTv).text = "x" + data.goodCount.toString()
                // Only statuses "20", "22" and "23" set the label. Any other value leaves the
                // view's current text, which may come from an earlier load.
                when (data.orderStatus) {
                    "20" -> findViewById<TextView>(R.id.orderStatusTv).text = "待支付"
                    "22" -> findViewById<TextView>(R.id.orderStatusTv).text = "制作中"
                    "23" -> findViewById<TextView>(R.id.orderStatusTv).text = "制作完成"
                }
                findViewById<FormItem>(R.id.createTimeFormItem).setContent(data.createTime)
                findViewById<FormItem>(R.id.orderNoFormItem).setContent(data.orderNo)
                findViewById<FormItem>(R.id.payMoneyFormItem).setContent(data.payMoney)
                findViewById<FormItem>(R.id.contractNameFormItem).setContent(data.contractName)
                findViewById<FormItem>(R.id.contractPhoneFormItem).setContent(data.contractPhone)
                findViewById<FormItem>(R.id.addrNameFormItem).setContent(data.addrName)
                findViewById<FormItem>(R.id.addrLocationFormItem).setContent(data.addrLocation)
                findViewById<FormItem>(R.id.addrPhoneFormItem).setContent(data.addrPhone)
                findViewById<FormItem>(R.id.payTimeFormItem).setContent(data.payTime)
            }
            data?.codeListResult?.codeDetailResults
        } else {
            showToast(model?.msg)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lookOrderDetail -> {
                // This guard covers a tap before the first successful reply, when reading the
                // uninitialized lateinit field would throw.
                if (!::mOrderNo.isInitialized) return
                var intent: Intent = Intent(mActivity, OrderCodeListActivity::class.java)
                intent.putExtra("orderId", item.id)
                intent.putExtra("orderNo", mOrderNo)
                // 100 is the request code that onActivityResult checks before reloading.
                startActivityForResult(intent, 100)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as the user backing out with RESULT_CANCELED, keeps the detail
        // already shown.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mPresenter.onGetOrderDetail(item.id, pageindex, pagesize)
            showProgressDialog("正在加载数据...")
        }
    }
}
