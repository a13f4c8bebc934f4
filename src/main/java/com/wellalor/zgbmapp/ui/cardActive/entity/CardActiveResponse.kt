/*
 * Holds a code and message pair as two mutable strings.
 */
package com.wellalor.zgbmapp.ui.cardActive.entity

class CardActiveResponse(
    var code : String,
    var msg : String
) {
}
