/*
 * Callback that BarcodeQuerySubmitActivity implements to receive the save result, which may be
 * null.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetSaveBarcodeQueryResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeQuerySubmitView : BaseView {

    fun onGetSaveBarcodeQuery(model: GetSaveBarcodeQueryResponse?)
}
