/*
 * Wraps a single mutable cardNo string; the class body is empty.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetTcCodeListInfosRequest(
    var cardNo: String,
) {
}
