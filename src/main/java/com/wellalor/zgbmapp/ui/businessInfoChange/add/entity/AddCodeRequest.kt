/*
 * Mutable request that bundles two nested groups of non-null string fields, a code-add detail and
 * an invoice detail, so both must be built before the outer object.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add.entity

class AddCodeRequest(
    var codeAddDetailIO: CodeAddDetailParam,

    var invoiceDetailIO : InvoiceDetailParam
) {

    class CodeAddDetailParam(
        var codelength: String,
        var firmName: String,
        var rstype: String
    )

    /**
     * Each of the seven fields must be supplied at construction; none has a default.
     */
    class InvoiceDetailParam(
        var contactman_mp: String,
        var custAccount: String,
        var custAddr: String,
        var custBankAccount: String,
        var custemail: String,
        var custname: String,
        var custtaxno: String
    )

}
