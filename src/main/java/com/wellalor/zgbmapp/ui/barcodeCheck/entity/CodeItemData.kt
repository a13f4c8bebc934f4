/*
 * Holds one code record: code, company name, login date, logout flag and validity date.
 */
package com.wellalor.zgbmapp.ui.barcodeCheck.entity

class CodeItemData(
    var code: String,
    var companyName: String,
    var loginDate: String,
    var logoutFlag: String,
    var validDate: String
)
