/*
 * Bundles a card number, nested card and enterprise details, an is_check integer and a phone code
 * into one object.
 */
package com.wellalor.zgbmapp.ui.cardActive.entity

class CardActiveRequest(
    var card_no: String,
    var cardInfos: CardInfoData,
    var firmInfos: EnterpriseInfoData,
    var is_check: Int,
    var phone_code: String
) {
}
