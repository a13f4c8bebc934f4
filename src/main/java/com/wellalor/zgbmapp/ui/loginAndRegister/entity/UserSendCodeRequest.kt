/*
 * Holds a phone and a type string, both mutable and non-null, in a value-compared data class.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

data class UserSendCodeRequest(
    var phone : String,
    var type : String
)
