/*
 * Carries phone, code and password as mutable strings, with generated equals, hashCode and copy.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

data class UserRegisterRequest(
    var phone : String,
    var code : String,
    var password : String
)
