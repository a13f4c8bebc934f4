package com.wellalor.zgbmapp.ui.mineScanningHistory

import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanHistoryListResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * Callback the history screen implements to receive a scan history response, which may be null.
 */
interface IMineScanningHistoryView : BaseView {
    fun onGetScanHistoryList(model: GetScanHistoryListResponse?)
}
