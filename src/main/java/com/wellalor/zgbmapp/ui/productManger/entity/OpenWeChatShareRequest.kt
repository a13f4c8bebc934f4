/*
 * Request body carrying a card number, with is_agreeSync defaulting to 1.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class OpenWeChatShareRequest (
    var card_no: String,
    var is_agreeSync: Int = 1
)
