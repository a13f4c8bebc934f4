/*
 * Carries payment-order parameters, where norderId is optional.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetPayOrderRequest(var businessType: Int, var price: String, var payType: Int, var sn: String) {
    /**
     * Delegates to the primary constructor, then sets norderId; built through the primary
     * constructor alone, norderId stays null.
     */
    constructor(businessType: Int, price: String, payType: Int, sn: String,norderId : String) : this(
        businessType,
        price,
        payType,
        sn
    ) {
        this.norderId = norderId
    }

    var norderId : String? = null
}
