/*
 * Result of creating a cancellation application; the data part may be null and carries price,
 * which defaults to "0", and sn.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

class AddCodeResumeResponse(
    var code: String,
    var msg: String,
    var data: AddCodeResumeData?
) {

    class AddCodeResumeData {
        var price: String = "0"
        var sn: String = ""
    }

}
