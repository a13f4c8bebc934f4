/*
 * Holds a reply's code and message, with data that may be null.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity

class ChangAndResumeResponse(
    var code: String,
    var msg: String,
    var data: ChangeCodeData?
){
    class ChangeCodeData() {
        var price = ""//价格
        var sn = ""//sn
    }
}
