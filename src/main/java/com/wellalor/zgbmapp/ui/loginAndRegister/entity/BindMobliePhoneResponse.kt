/*
 * Holds only a result code and msg string, both set at construction.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

class BindMobliePhoneResponse(
    var code : String,
    //请求结果说明
    var msg : String
) {
}
