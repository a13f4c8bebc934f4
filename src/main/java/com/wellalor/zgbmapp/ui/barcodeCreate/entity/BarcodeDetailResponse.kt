/*
 * Wraps a code and message around nested data holding one content string.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate.entity

class BarcodeDetailResponse(
    var code: String,
    var msg: String,
    var data: ContentData
){
    class ContentData(
        var content: String
    )
}
