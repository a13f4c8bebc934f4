/*
 * Callback that receives the nullable scan-info response for a lookup by GTIN.
 */
package com.wellalor.zgbmapp.ui.barcodeCheck

import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanInfoResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeCheckView:BaseView {
    fun onGetProductInfoByGtin(model: GetScanInfoResponse?)
}
