/*
 * Carries one sn string as its only property.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetHttpInvoicesOfCodeBridgeRequest(var sn: String)
