/*
 * Holds a reply's code and message, with data as a plain string.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity

class ChangeAndResumePriceResponse(
    var code: String,
    var msg: String,
    var data: String
)
