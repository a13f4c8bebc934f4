/*
 * Response carrying only a status code and message, with no data payload.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class OpenWeChatShareResponse (
    var code: String,
    var msg: String
)
