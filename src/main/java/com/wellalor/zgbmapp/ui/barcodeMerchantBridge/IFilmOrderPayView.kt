/*
 * A view callback that receives the pay-order reply, which may be null.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetPayOrderResponse
import com.zendatro.netlib.baseUI.BaseView

interface IFilmOrderPayView : BaseView {
    fun onPayOrder(model: GetPayOrderResponse?)
}
