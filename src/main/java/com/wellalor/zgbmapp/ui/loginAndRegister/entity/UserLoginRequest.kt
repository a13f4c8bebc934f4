/*
 * Carries device code, device type, login name and password; equal field values make instances
 * equal.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

data class UserLoginRequest(
    //设备编码
    var deviceCode:String,
    //设备型号
    var deviceType:String,
    //登录名
    var loginName:String,
    //密码
    var passWord:String
)
