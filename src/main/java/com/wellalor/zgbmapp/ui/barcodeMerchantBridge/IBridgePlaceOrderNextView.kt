/*
 * A view callback through which the presenter delivers an order-insert reply, which may be null.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetInsertOrderResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBridgePlaceOrderNextView : BaseView {
    fun onInsertOrder(model: GetInsertOrderResponse?)
}
