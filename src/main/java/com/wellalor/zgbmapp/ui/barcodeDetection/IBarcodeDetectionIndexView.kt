/*
 * Callback through which the presenter hands the tab list response, which may be null, to the
 * index screen.
 */
package com.wellalor.zgbmapp.ui.barcodeDetection

import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeDetectionIndexView : BaseView {
    fun onGetTabs(barcodeKnowledgeListResponse: BarcodeKnowledgeListResponse?)
}
