/*
 * A view callback contract for the presenter: it receives code list query results, a single-code
 * query result and TC code list information, each possibly null.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetQueryCodeListResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetTcCodeListInfosResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeMerchantBridgeView : BaseView {
    fun onGetQueryCodeList(model: GetQueryCodeListResponse?)

    fun onGetQueryCodeForOne(model: GetQueryCodeListResponse?)

    fun onGetTcCodeListInfos(model: GetTcCodeListInfosResponse?)
}
