/*
 * Response wrapper with code and msg strings; data may be null, and its price starts as the string
 * "0" until assigned.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

class UpdateCodeResumeResponse(
    var code: String,
    var msg: String,
    var data: AddCodeResumeData?
) {
    class AddCodeResumeData {
        var price = "0"
        var sn = ""
    }
}
