/*
 * Request body for adding several business cards in one call; each card is a BusinessCard entry in
 * ioList with the same three fields as the single add request.
 */
package com.wellalor.zgbmapp.ui.contacts.entity

import java.util.ArrayList

class ContactAddBusinessCardListRequest(
        var ioList : ArrayList<BusinessCard>
) {
    /**
     * Declared as a data class, so entries get equals, hashCode and toString built from these
     * three fields.
     */
    data class BusinessCard (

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

}
