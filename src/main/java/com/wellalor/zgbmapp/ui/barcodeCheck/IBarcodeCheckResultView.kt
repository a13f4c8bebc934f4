/*
 * Callback through which the presenter hands a possibly null page of code query results.
 */
package com.wellalor.zgbmapp.ui.barcodeCheck

import com.wellalor.zgbmapp.ui.barcodeCheck.entity.GetInlandCodeQueryListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeCheckResultView : BaseView{
    fun onGetCodeResultList(model: GetInlandCodeQueryListResponse?)
}
