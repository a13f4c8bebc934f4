/*
 * Wraps one mutable phone string, and has no other fields.
 */
package com.wellalor.zgbmapp.ui.cardActive.entity

class SendCodeRequest(
    var phone : String
) {
}
