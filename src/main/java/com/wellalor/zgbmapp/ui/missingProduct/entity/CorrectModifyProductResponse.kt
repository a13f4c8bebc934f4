/*
 * Response to the product modification, holding only code and msg.
 */
package com.wellalor.zgbmapp.ui.missingProduct.entity

class CorrectModifyProductResponse(
    var code: String,
    var msg: String
)
