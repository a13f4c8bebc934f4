/*
 * Request body for editing a card; it has the same three fields as the add request, plus id to
 * pick the card to change.
 */
package com.wellalor.zgbmapp.ui.contacts.entity

class ContactUpdateBusinessCardRequest(
        /**
         * 名片信息
         */
        var cardInfo: String,
        /**
         * 名片名字
         */
        var cardName: String,
        /**
         * 十六进制图片
         */
        var hxCodeImage: String,
        /**
         * 主键id
         */
        var id: String
)
