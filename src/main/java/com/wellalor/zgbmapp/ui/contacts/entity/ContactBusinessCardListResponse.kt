/*
 * Reply listing business cards as ContactInfo entries in data; ContactInfo implements
 * Serializable, so a card can be handed on wherever Java serialization is required.
 */
package com.wellalor.zgbmapp.ui.contacts.entity

import java.io.Serializable

class ContactBusinessCardListResponse(
        var code: String,
        var msg: String,
        var data: List<ContactInfo>
) {
    /**
     * Every field has a default value, so the no-argument constructor gives a complete object; id
     * starts as "0".
     */
    class ContactInfo(
    ):Serializable {
        /**
         * 名片信息
         */
        var cardInfo: String = ""
        /**
         * 名片名字
         */
        var cardName: String = ""
        /**
         * 十六进制图片
         */
        var hxCodeImage: String = ""
        /**
         * 主键id
         */
        var id: String = "0"
        /**
         * 手机号码
         */
        var mobilePhoneNumber: String = ""
        /**
         * 二维码图片路径
         */
        var qrCodeImage: String = ""
        //拼音字母
        var letter : String = ""
    }
}
