/*
 * Carries a goodid and orderId pair, both as plain strings.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetCodeBridgeFilmRequest(var goodid: String, var orderId: String)
