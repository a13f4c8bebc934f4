/*
 * Holds a code and msg string pair, both var and so changeable later.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

class SendLoginPhoneCodeResponse(
    var code:String,
    //	请求结果说明
    var msg:String
) {
}
