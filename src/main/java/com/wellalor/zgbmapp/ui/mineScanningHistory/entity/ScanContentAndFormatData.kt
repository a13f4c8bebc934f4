/*
 * Scan result fields, including a URI flag and raw bytes, all kept as strings.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

class ScanContentAndFormatData (
        var content: String,
        var format: String,
        var isURI: String,
        var correctionLevel: String,
        var rawBytes: String
)
