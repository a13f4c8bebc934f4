/*
 * Bundles a CodeChangeParam, an InvoiceDetailParam and an sn string into one request object.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change.entity

class UpdateCodeChangeRequest (var codeChangeDetailIO: CodeChangeParam,
                               var invoiceDetailIO: InvoiceDetailParam,
                               var sn: String)
