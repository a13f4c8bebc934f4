/*
 * Single result callback through which the selected-barcode screen receives a possibly null
 * price-info response.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.CodeBridgePriceInfoResponse
import com.zendatro.netlib.baseUI.BaseView

interface ISelectedBarcodeView : BaseView {
    fun onGetBridgeCodePriceInfo(model: CodeBridgePriceInfoResponse?)
}
