/*
 * Callback that delivers the question-list response to a hint screen; the response may be null.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetFindQuestionListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeQueryHintView : BaseView{

    fun onGetBarcodeQueryList(getFindQuestionListResponse: GetFindQuestionListResponse?)
}
