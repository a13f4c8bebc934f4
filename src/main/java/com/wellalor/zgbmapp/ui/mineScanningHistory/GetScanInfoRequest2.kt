/*
 * Mutable holder for one scan: code format, text and key, time, user and location.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory

class GetScanInfoRequest2(
    var barcodeFormat: String,
    var resultString: String,
    var resultStringKey: String,
    var time: String,
    var userId: String,
    var latitude: String,
    var longitude: String,
    var address: String
)
