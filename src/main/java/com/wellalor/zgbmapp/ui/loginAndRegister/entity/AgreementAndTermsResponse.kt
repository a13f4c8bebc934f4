/*
 * Holds a reply's code and msg plus a nested content, id and title record.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

class AgreementAndTermsResponse(
    var code:String,
    var msg:String,
    var data : ResponseData
) {
    class ResponseData(
        var content : String,
        var id : Int,
        var title : String
    )
}
