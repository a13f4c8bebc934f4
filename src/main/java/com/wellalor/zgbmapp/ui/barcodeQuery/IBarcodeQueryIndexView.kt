/*
 * Callback that delivers the barcode query list response to an index screen; the response may be
 * null.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeQueryIndexView : BaseView {

    fun onGetBarcodeQueryList(getBarcodeQueryListResponse: GetBarcodeQueryListResponse?)
}
