/*
 * Reply that pairs a code and message with one CodeRegisterResponseData payload.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class GetCodeRegisterResponse(
        var code:String,
        var msg:String,
        var data:CodeRegisterResponseData
) {
}
