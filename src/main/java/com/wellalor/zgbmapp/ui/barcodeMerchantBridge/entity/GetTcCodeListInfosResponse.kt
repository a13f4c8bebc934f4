/*
 * Response carrying a status code, a message and a list of tc_code entries with their add_time.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetTcCodeListInfosResponse(
    var code: String,
    var msg: String,
    var data: List<TcCodeData>
) {

    class TcCodeData {
        var add_time: String = ""
        var tc_code: String = ""
    }

}
