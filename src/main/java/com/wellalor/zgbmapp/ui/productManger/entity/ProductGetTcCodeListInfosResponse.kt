/*
 * Holds a tc code list reply: code, message and a list of TcCodeData entries with add_time and
 * tc_code.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ProductGetTcCodeListInfosResponse(
    var code: String,
    var msg: String,
    var data: List<TcCodeData>
) {
    class  TcCodeData{
        var add_time: String = ""
        var tc_code: String = ""
    }
}
