/*
 * Groups the change detail, resume price detail and invoice detail into one object.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity

class AddChangAndResumeRequest (
    var codeChangeAndResumeDetailIO: ChangeAndResumeDetailParam,
    var newResumeDetailIO: GetResumePriceDetailParam,
    var invoiceDetailIO: InvoiceDetailParam
)
