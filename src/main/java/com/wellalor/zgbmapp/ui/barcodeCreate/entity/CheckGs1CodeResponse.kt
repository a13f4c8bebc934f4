/*
 * Wraps a code and message around nested data carrying one result string.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate.entity

class CheckGs1CodeResponse(
    var code: String,
    var msg: String,
    var data: Gs1CodeData
){
    class Gs1CodeData(
        var result: String
    )
}
