/*
 * Carries a single mutable card number string as its only field.
 */
package com.wellalor.zgbmapp.ui.cardActive.entity

class EnterpriseInfoByCardRequest(
    var cardNo : String
) {
}
