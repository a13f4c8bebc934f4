/*
 * Holds a code and message, both mutable non-null strings.
 */
package com.wellalor.zgbmapp.ui.cardActive.entity

class SendCodeResponse(
    var code : String,
    var msg : String
) {
}
