/*
 * Bundles the code resume, price detail and invoice parameter objects with an sn string into one
 * request.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

class UpdateCodeResumeRequest(
    var codeResumeDetailIO: CodeResumeDetailParam,
    var getResumePriceDetailIO: GetResumePriceDetailParam,
    var invoiceDetailIO: InvoiceDetailParam,
    var sn: String
)
