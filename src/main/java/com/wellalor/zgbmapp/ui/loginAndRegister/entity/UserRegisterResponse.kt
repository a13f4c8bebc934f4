/*
 * Pairs a code string with a msg string; being a data class, instances compare by value.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

data class UserRegisterResponse(
    var code : String,
    var msg : String
)
