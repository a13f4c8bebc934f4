/*
 * Pairs a code type string with the content string to be used.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate.entity

class CreateQRcodeRequest(
    var codeType: String,
    var content: String
)
