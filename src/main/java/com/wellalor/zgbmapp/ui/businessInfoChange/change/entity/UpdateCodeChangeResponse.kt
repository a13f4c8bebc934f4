/*
 * Holds a status code, a message and a nullable ChangeCodeData.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change.entity

class UpdateCodeChangeResponse(
    var code: String,
    var msg: String,
    var data: ChangeCodeData?
)  {


    /**
     * price and sn default to empty strings, so ChangeCodeData can be created with no arguments.
     */
    class ChangeCodeData {
        var price: String = ""
        var sn: String = ""
    }
}
