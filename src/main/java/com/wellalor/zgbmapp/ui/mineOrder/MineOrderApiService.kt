/*
 * Declares the Retrofit endpoints for the order screens: two list fetches, two deletes and two
 * invoice lookups, all sent as POST. The list fetches send no body. The other calls send their
 * request object as the body. Each method returns an RxJava Observable that emits the parsed
 * response once the request runs. Both delete calls share one response type.
 */
package com.wellalor.zgbmapp.ui.mineOrder

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetHttpInvoicesOfCodeBridgeRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetHttpInvoicesOfCodeBridgeResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderRequest
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMiniStationOrderRequest
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfRequest
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.MineRegisterOrderResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface MineOrderApiService {
    /**
     * The leading slash makes Retrofit resolve each path from the host root, ignoring any path in
     * the base URL.
     */
    @POST("/ancc/api/center/getPayOrderList")
    fun reqGetPayOrderList(): Observable<MineOrderResponse>

    @POST("/ancc/api/center/delPayOrder")
    fun reqDelPayOrder(@Body delMineOrderRequest: DelMineOrderRequest): Observable<DelMineOrderResponse>

    @POST("/ancc/api/center/getRegisterOrder")
    fun reqGetRegisterOrder(): Observable<MineRegisterOrderResponse>

    @POST("/ancc/api/InvoiceController/downloadInvoicePdf")
    fun reqGetDownloadInvoicePdf(@Body getDownloadInvoicePdfRequest: GetDownloadInvoicePdfRequest): Observable<GetDownloadInvoicePdfResponse>

    @POST("/ancc/api/codBridge/getHttpInvoicesOfCodeBridge")
    fun reqGetHttpInvoicesOfCodeBridge(@Body getHttpInvoicesOfCodeBridgeRequest: GetHttpInvoicesOfCodeBridgeRequest): Observable<GetHttpInvoicesOfCodeBridgeResponse>

    /**
     * Mini-station orders use this delete endpoint instead of delPayOrder, but the result is
     * parsed the same way.
     */
    @POST("/ancc/api/apiValueAddService/delMiniStationOrder")
    fun reqDelMiniStationOrder(@Body delMiniStationOrderRequest: DelMiniStationOrderRequest): Observable<DelMineOrderResponse>
}
