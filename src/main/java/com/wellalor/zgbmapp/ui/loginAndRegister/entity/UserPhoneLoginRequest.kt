/*
 * Carries device code and type with a phone and code, all required strings.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

class UserPhoneLoginRequest(
    var deviceCode:String,
    var deviceType:String,
    var phone : String,
    var code : String
) {
}
