/*
 * Declares the result callbacks a film-order screen implements. Each callback delivers a possibly
 * null response model, so implementers must check it before reading fields. The delete and
 * pre-payment detail callbacks also pass back the order item the request concerned, so the screen
 * knows which row the result belongs to.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetCodeBridgeFilmResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetDeleteOrderResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetHttpInvoicesOfCodeBridgeResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderDetailResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IFilmOrderView : BaseView {
    fun onGetDeleteOrder(item: GetOrderListResponse.Order, model: GetDeleteOrderResponse?)
    fun onGetOrderList(model: GetOrderListResponse?)
    fun onGetOrderDetailForPay(model: GetOrderDetailResponse?, item: GetOrderListResponse.Order)
    fun onGetCodeBridgeFilm(model: GetCodeBridgeFilmResponse?)
    fun onGetHttpInvoicesOfCodeBridge(model: GetHttpInvoicesOfCodeBridgeResponse?)
}
