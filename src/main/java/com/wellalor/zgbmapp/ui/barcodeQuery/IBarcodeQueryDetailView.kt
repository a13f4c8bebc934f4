/*
 * Callbacks through which a presenter hands a detail screen the lookup result and the re-ask
 * result; either model may be null.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import com.wellalor.zgbmapp.ui.barcodeQuery.entity.AgainAskResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.FindDetailByIdResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeQueryDetailView : BaseView {

    fun onGetQueryDetail(model: FindDetailByIdResponse?)

    fun onAgainAskResult(model: AgainAskResponse?)
}
