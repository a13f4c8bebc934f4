/*
 * Holds a reply made of only a status code and message.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class DeleteGoodsInOrderResponse(var code: String, var msg: String)
