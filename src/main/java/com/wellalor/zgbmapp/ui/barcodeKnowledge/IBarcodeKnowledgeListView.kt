/*
 * Callback the presenter calls with a barcode-knowledge list response when a list request
 * succeeds.
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge

import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeKnowledgeListView : BaseView {

    fun onGetBarcodeKnowledgeList(barcodeKnowledgeListResponse: BarcodeKnowledgeListResponse?)

}
