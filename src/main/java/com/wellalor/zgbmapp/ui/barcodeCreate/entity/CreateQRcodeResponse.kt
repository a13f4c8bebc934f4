/*
 * Wraps a code and message around nested data holding one url string.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate.entity

class CreateQRcodeResponse(
    var code: String,
    var msg: String,
    var data: QRContent
){
    class QRContent(
        var url: String
    )
}
