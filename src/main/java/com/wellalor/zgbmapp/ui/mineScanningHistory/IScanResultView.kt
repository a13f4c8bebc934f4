package com.wellalor.zgbmapp.ui.mineScanningHistory

import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanInfoResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * Callbacks that deliver a nullable scan info response and signal that scanning has finished.
 */
interface IScanResultView : BaseView {
    fun onGetScanInfo(model: GetScanInfoResponse?)
    fun onFinishScan()
}
