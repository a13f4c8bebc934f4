/*
 * Holds a pay-order reply whose nullable data carries only a sign string.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetPayOrderResponse(
    var code: String,
    var msg: String,
    var data: PayOrderData?,
) {
    class PayOrderData(var sign: String)
}
