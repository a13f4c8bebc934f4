/*
 * Response shape pairing code and message text with a single ScanInfoData.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

class GetScanInfoResponse (
            var code: String,
            var msg: String ,
            var data: ScanInfoData
        )
