/*
 * Holds code, msg and a nullable data string for an invoice PDF reply.
 */
package com.wellalor.zgbmapp.ui.mineOrder.entity

open class GetDownloadInvoicePdfResponse(var code:String,var msg:String,var data:String?)
