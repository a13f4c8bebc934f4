/*
 * Request body for adding one business card; unlike the update request it has no id field.
 */
package com.wellalor.zgbmapp.ui.contacts.entity

class ContactAddBusinessCardRequest(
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
        var hxCodeImage: String
)
