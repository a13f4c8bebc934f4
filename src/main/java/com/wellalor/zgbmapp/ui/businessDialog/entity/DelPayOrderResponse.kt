/*
 * Holds the result of a pay-order delete as a status code and message.
 */
package com.wellalor.zgbmapp.ui.businessDialog.entity

open class DelPayOrderResponse(
    var code: String,
    var msg: String
) {

}
