/*
 * Callback contract that delivers a nullable GetPayOrderResponse to a payment screen.
 */
package com.wellalor.zgbmapp.ui.valueAddedService

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetPayOrderResponse
import com.zendatro.netlib.baseUI.BaseView

interface IServicePayView : BaseView {
    fun onPayResult(model: GetPayOrderResponse?)
}
