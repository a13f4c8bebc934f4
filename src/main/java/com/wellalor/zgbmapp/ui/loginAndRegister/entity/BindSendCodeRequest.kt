/*
 * Carries a phone string and a type string; neither has a default value.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

class BindSendCodeRequest(
    var phone : String,
    var type : String
) {
}
