/*
 * Response to the GTIN status change, holding only code and msg.
 */
package com.wellalor.zgbmapp.ui.missingProduct.entity

class CorrectModifyCorrectGtinResponse(
    var code: String,
    var msg: String
)
