/*
 * Wraps an invoice reply; data is nullable, so callers must handle its absence.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetHttpInvoicesOfCodeBridgeResponse(var code: String, var msg: String, var data: InvoicesData?) {

    class InvoicesData(var contentTxt: String, var fileNum: String, var fileType: String)
}
