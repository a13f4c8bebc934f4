/*
 * Reply that pairs a code and message with a single string payload.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class GetPdfUrlResponse(
    var code:String,
    var msg:String,
    var data:String
) {
}
