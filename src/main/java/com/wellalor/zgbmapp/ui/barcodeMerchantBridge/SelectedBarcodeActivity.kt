/*
 * Lists the barcodes handed over by the launching screen and forwards the current selection to
 * order placement. init builds SelectedBarcodeAdapter from the intent's list. Both buttons route
 * to onClick, which reads the adapter's selectData at click time.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.CodeBridgePriceInfoResponse
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_selected_barcode.*

class SelectedBarcodeActivity : MvpActivity<BarcodeMerchantBridgePresenter>(), ISelectedBarcodeView, View.OnClickListener {

    override fun createPresenter(): BarcodeMerchantBridgePresenter {
        return BarcodeMerchantBridgePresenter(this)
    }

    companion object {
        const val SELECT_DATA_KEY = "selectData"
    }

    private lateinit var selectData: ArrayList<String>
    lateinit var mAdapter : SelectedBarcodeAdapter

    override fun init(savedInstanceState: Bundle?) {
        // The launching intent must carry this list under SELECT_DATA_KEY; if the extra is absent,
        // the unchecked cast of null to a non-null list throws.
        selectData = intent.getSerializableExtra(SELECT_DATA_KEY) as ArrayList<String>
        mAdapter = SelectedBarcodeAdapter(selectData, this)
        rvSelectedBarcode.layoutManager = LinearLayoutManager(this)
        rvSelectedBarcode.adapter = mAdapter
        btnSave.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val selectData = mAdapter.selectData
        // The empty-selection check runs before the button id is examined, so it applies to either
        // button.
        if (selectData.isEmpty()) {
            showToast("请选择商品条码")
            return
        }
        when(v?.id) {

            R.id.btnSubmit -> {
                val intent = Intent(mActivity, BridgePlaceOrderActivity::class.java)
                // Reuses SELECT_DATA_KEY when forwarding the selection to
                // BridgePlaceOrderActivity.
                intent.putExtra(SELECT_DATA_KEY, selectData)
                startActivity(intent)
            }

        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_selected_barcode
    }


    override fun onGetBridgeCodePriceInfo(model: CodeBridgePriceInfoResponse?) {

    }
}
