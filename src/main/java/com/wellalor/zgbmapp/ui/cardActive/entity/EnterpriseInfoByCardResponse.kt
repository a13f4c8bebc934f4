/*
 * Pairs a code and message with one nested ResponseData payload.
 */
package com.wellalor.zgbmapp.ui.cardActive.entity

class EnterpriseInfoByCardResponse(
    var code : String,
    var msg : String,
    var data : ResponseData
) {
}
