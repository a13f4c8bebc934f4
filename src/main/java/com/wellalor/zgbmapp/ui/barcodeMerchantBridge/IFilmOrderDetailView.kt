/*
 * A view callback that receives one order's detail reply, which may be null.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderDetailResponse
import com.zendatro.netlib.baseUI.BaseView

interface IFilmOrderDetailView : BaseView {
    fun onGetOrderDetail(model: GetOrderDetailResponse?)
}
