/*
 * Result callbacks for the order barcode list screen. The delete callback passes back the barcode
 * entry it concerned, together with a possibly null response.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.DeleteGoodsInOrderResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderDetailResponse
import com.zendatro.netlib.baseUI.BaseView

interface IOrderCodeListView : BaseView {
    fun onGetOrderDetailForCodeList(model: GetOrderDetailResponse?)
    fun onDeleteGoodsInOrder(item: GetOrderDetailResponse.CodeDetail, model: DeleteGoodsInOrderResponse?)
}
