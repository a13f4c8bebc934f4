/*
 * Same two fields as the register response, a code and a msg string.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

data class UserSendCodeResponse(
    var code : String,
    var msg : String
)
