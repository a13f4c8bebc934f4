/*
 * A plain class, not a data class, so instances compare by identity and get no generated copy or
 * toString.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

class UserUpdatePasswordResponse(
    var code: String,
    var msg: String
)
