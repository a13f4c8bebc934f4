/*
 * Carries device code and type alongside the phone number and new password, all strings.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

class PhoneSetPasswordRequest(
    //设备编码
    var deviceCode : String,
    //设备型号
    var deviceType : String,
    //手机号码
    var phone : String,
    //新密码
    var password : String
) {
}
