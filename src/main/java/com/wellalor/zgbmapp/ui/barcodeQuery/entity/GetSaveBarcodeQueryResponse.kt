/*
 * Mutable holder of the code and message that a barcode query returns.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery.entity

class GetSaveBarcodeQueryResponse(
    var code: String,
    var msg: String
) {

}
