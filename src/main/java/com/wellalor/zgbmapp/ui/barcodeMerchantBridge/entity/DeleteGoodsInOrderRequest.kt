/*
 * Carries three string identifiers: goodId, orderId and orderNo.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class DeleteGoodsInOrderRequest(var goodId: String, var orderId: String, var orderNo: String)
