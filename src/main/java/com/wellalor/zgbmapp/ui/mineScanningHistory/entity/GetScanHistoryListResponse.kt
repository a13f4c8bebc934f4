/*
 * Response shape with code and message text plus a list of ScanHistoryItemData entries.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

class GetScanHistoryListResponse(
        var code: String,
        var msg: String ,
        var data: ArrayList<ScanHistoryItemData>
        )
