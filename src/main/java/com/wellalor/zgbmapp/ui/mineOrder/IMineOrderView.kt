/*
 * Callback contract through which a view receives nullable order, invoice and deletion responses,
 * and is told when to show or hide a refresh indicator.
 */
package com.wellalor.zgbmapp.ui.mineOrder

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetHttpInvoicesOfCodeBridgeResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineRegisterOrderResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * Implementers must also provide everything BaseView declares.
 */
interface IMineOrderView:BaseView {
    /**
     * 获取订单支付记录列表
     */
    fun onGetPayOrderList(model: MineOrderResponse?)

    /**
     * 获取注册订单
     */
    fun onGetRegisterOrder(model: MineRegisterOrderResponse?)

    /**
     * 获取pdf
     */
    fun onGetDownloadInvoicePdf(model: GetDownloadInvoicePdfResponse?)

    /**
     * Takes a response type from the barcode merchant bridge package rather than from this
     * package's own entities.
     */
    fun onGetHttpInvoicesOfCodeBridge(model: GetHttpInvoicesOfCodeBridgeResponse?)

    /**
     * 删除成功
     */
    fun onDelSucceed(item: MineOrderResponse.MineOrder, model: DelMineOrderResponse?)

    fun showRefresh()
    fun hideRefresh()
}
