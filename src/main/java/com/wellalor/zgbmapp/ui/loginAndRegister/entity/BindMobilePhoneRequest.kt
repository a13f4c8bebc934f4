/*
 * Carries a phone number, SMS verification code and password, all required strings.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

class BindMobilePhoneRequest(
    var phonenum : String,
    //短信验证码
    var code : String,
    //密码
    var password : String
)
