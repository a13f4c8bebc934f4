/*
 * Callback through which the presenter hands one entry's detail response, which may be null, to
 * the fragment.
 */
package com.wellalor.zgbmapp.ui.barcodeDetection

import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeDetailResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeDetectionView : BaseView{
    fun onGetDetail(model: BarcodeKnowledgeDetailResponse?)
}
