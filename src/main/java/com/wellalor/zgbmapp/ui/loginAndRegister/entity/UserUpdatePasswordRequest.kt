/*
 * Holds a phone, code and newPassword; all three are non-null mutable strings.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

data class UserUpdatePasswordRequest(
    var phone : String,
    var code : String,
    var newPassword : String
)
