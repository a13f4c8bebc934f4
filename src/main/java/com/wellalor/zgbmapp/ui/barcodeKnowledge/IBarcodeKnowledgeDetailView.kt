/*
 * Callback the presenter calls with a barcode-knowledge detail response when a detail request
 * succeeds.
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge

import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeDetailResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeKnowledgeDetailView : BaseView {

    fun onGetBarcodeKnowledgeDetail(barcodeKnowledgeDetailResponse: BarcodeKnowledgeDetailResponse?)

}
