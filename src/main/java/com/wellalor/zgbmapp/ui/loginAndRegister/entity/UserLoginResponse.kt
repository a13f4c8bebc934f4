/*
 * Wraps code and msg with a UserLoginData payload, compared by value as a data class.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

data class UserLoginResponse(
    var code:String,
    //请求结果说明
    var msg:String,
    var data : UserLoginData
)
