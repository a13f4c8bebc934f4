/*
 * Holds a code and msg pair; no data field comes with the result.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

class BindSendCodeResponse(
    var code : String,
    //请求结果说明
    var msg : String
) {
}
