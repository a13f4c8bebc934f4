/*
 * Holds mutable invoice fields that default to strings, so a field left unset is never null.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 *  发票信息
 */
class InvoiceDetailData {
    var contactman_mp: String = ""
    var custAccount: String = ""
    var custAddr: String = ""
    var custBankAccount: String = ""
    var custemail: String = ""
    var custname: String = ""
    var custtaxno: String = ""
    /**
     * Invoice type starts as "1", unlike the other fields, which start as empty strings.
     */
    var invoicetype: String = "1"
}
