/*
 * Mutable holder of customer invoice fields; only invoicetype has a default, "1", so callers may
 * leave it out.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

class InvoiceDetailParam(
    var contactman_mp: String,
    var custAccount: String,
    var custAddr: String,
    var custBankAccount: String,
    var custemail: String,
    var custname: String,
    var custtaxno: String,
    var invoicetype: String = "1"
)
