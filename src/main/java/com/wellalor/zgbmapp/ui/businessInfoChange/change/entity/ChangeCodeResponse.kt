/*
 * Code and message response whose nullable data holds price and sn, both defaulting to empty
 * strings.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change.entity

class ChangeCodeResponse(
    var code: String,
    var msg: String,
    var data: ChangeCodeData?
) {
    class ChangeCodeData {
        var price: String = ""
        var sn: String = ""
    }
}
