/*
 * Pairs a code string with an element string for a GS1 check.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate.entity

class CheckGs1CodeRequest(
    var code: String,
    var elementStr: String
)
