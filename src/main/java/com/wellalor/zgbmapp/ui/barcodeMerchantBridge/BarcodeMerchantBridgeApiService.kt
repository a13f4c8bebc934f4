/*
 * Declares the Retrofit endpoints for the code bridge screens: prices, orders and their goods,
 * payment, invoices, film and code lists. Each method builds one POST request and returns an
 * RxJava Observable of the parsed response, and the caller subscribes and handles threading and
 * errors. Most methods send one request object as the body. reqGetDeleteOrder instead posts its
 * map as form fields, and reqCodeBridgePriceInfo sends no parameters at all.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.CodeBridgePriceInfoResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.DeleteGoodsInOrderRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.DeleteGoodsInOrderResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetCodeBridgeFilmRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetCodeBridgeFilmResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetDeleteOrderResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetHttpInvoicesOfCodeBridgeRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetHttpInvoicesOfCodeBridgeResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetInsertOrderRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetInsertOrderResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderDetailRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderDetailResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderListRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderListResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetPayOrderRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetPayOrderResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetQueryCodeListRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetQueryCodeListResponse
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetTcCodeListInfosRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetTcCodeListInfosResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Paths start with a slash, so Retrofit resolves them against the host of the base URL and drops
 * any path the base URL carries. All but the last two fall under /ancc/api/codBridge, with the
 * barcode list under product and payment under pay. With RxJava's call adapter, a request is sent
 * only when its Observable is subscribed, and each new subscription sends it again. Body objects
 * are serialized by whatever converter the Retrofit instance was built with, while the
 * form-encoded delete call URL-encodes each map entry as a field.
 */
interface BarcodeMerchantBridgeApiService {

    /**
     * 查询码桥价格信息
     */
    @POST("/ancc/api/codBridge/codBridgePriceInfo")
    fun reqCodeBridgePriceInfo(): Observable<CodeBridgePriceInfoResponse>

    /**
     * 订单删除
     */
    @FormUrlEncoded
    @POST("/ancc/api/codBridge/delOrder")
    fun reqGetDeleteOrder(@FieldMap map: Map<String, String>): Observable<GetDeleteOrderResponse>

    /**
     * 删除订单中的产品
     */
    @POST("/ancc/api/codBridge/delGoodsInOrders")
    fun reqDelGoodsInOrders(@Body deleteGoodsInOrderRequest: DeleteGoodsInOrderRequest): Observable<DeleteGoodsInOrderResponse>

    /**
     * 获取码桥胶片
     */
    @POST("/ancc/api/codBridge/getCodeBridgeFilm")
    fun reqGetCodeBridgeFilm(@Body getCodeBridgeFilmRequest: GetCodeBridgeFilmRequest): Observable<GetCodeBridgeFilmResponse>

    /**
     * 获取发票列表
     */
    @POST("/ancc/api/codBridge/getHttpInvoicesOfCodeBridge")
    fun reqGetHttpInvoicesOfCodeBridge(@Body getHttpInvoicesOfCodeBridgeRequest: GetHttpInvoicesOfCodeBridgeRequest): Observable<GetHttpInvoicesOfCodeBridgeResponse>

    /**
     * 创建产品订单
     */
    @POST("/ancc/api/codBridge/insertOrder")
    fun reqGetInsertOrder(@Body getInsertOrderRequest: GetInsertOrderRequest): Observable<GetInsertOrderResponse>

    /**
     * 获取订单详情
     */
    @POST("/ancc/api/codBridge/getOrderDetail")
    fun reqGetOrderDetail(@Body getOrderDetailRequest: GetOrderDetailRequest): Observable<GetOrderDetailResponse>

    /**
     * 获取订单列表
     */
    @POST("/ancc/api/codBridge/getOrders")
    fun reqGetOrderList(@Body getOrderListRequest: GetOrderListRequest): Observable<GetOrderListResponse>

    /**
     * 查询码桥列表
     */
    @POST("/ancc/api/codBridge/queryCodeList")
    fun reqGetQueryCodeList(@Body getQueryCodeListRequest: GetQueryCodeListRequest): Observable<GetQueryCodeListResponse>

    /**
     * 获取条码列表信息
     */
    @POST("/ancc/api/product/getTcCodeListInfos")
    fun reqGetTcCodeListInfos(@Body getTcCodeListInfosRequest: GetTcCodeListInfosRequest): Observable<GetTcCodeListInfosResponse>

    /**
     * 订单支付
     */
    @POST("/ancc/api/pay/payOrder")
    fun reqPayOrder(@Body getPayOrderRequest: GetPayOrderRequest): Observable<GetPayOrderResponse>
}
