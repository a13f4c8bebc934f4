/*
 * Holds invoice contact, account, address, bank, email, name and tax number fields.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity

class InvoiceDetailParam (
    var contactman_mp: String,
    var custAccount: String,
    var custAddr: String,
    var custBankAccount: String,
    var custemail: String,
    var custname: String,
    var custtaxno: String,
    var invoicetype: String = "1"
)
