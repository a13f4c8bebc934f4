/*
 * The same scan fields as GetScanInfoRequest2 but without resultStringKey, in a mutable holder.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory

class GetScanInfoRequest3(
    var barcodeFormat: String,
    var resultString: String,
    var time: String,
    var userId:String,
    var latitude:String,
    var longitude:String,
    var address:String
)
