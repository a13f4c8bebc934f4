/*
 * Holds an order reply whose nullable data pairs a data string with price.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetInsertOrderResponse(var code: String, var msg: String, var data: OrderResult?) {

    class OrderResult(var data: String, var price: String)
}
