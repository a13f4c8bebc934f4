/*
 * Callback that BarcodeQueryTypeActivity implements to receive the type list response, which may
 * be null.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryTypeResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeQueryTypeView : BaseView {

    fun onGetBarcodeQueryType(model: GetBarcodeQueryTypeResponse?)
}
