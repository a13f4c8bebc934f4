/*
 * Carries the order sn whose invoice PDF is being requested.
 */
package com.wellalor.zgbmapp.ui.mineOrder.entity

class GetDownloadInvoicePdfRequest(var sn:String)
