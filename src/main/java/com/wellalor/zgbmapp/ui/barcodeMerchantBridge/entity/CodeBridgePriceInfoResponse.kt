/*
 * Holds a reply of status code, message and a data block whose amounts all arrive as strings, so
 * they must be parsed before arithmetic.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class CodeBridgePriceInfoResponse(var code: String, var msg: String, var data: ResponseData) {

    class ResponseData(
        var announcetext: String,
        var elejpmoney: String,
        var entityjpmoney: String,
        var othermoney: String,
        var totalMoney: String
    )
}
