/*
 * Wraps a single phone string, the only value this request holds.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister.entity

class SendLoginPhoneCodeRequest(
    var phone : String
) {
}
