/*
 * Bundles the barcode format, result text, user id and location, all held as strings.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

class GetScanInfoRequest (
        var barcodeFormat: String,
        var resultString: String,
        var userId: String,
        var latitude: String,
        var longitude: String,
        var address: String)
