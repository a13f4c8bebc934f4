/*
 * Declares the Retrofit endpoints of the value-added service feature: listing and detail lookups,
 * opening free services and stations, adding a station, placing a payment order and recording a
 * station order. Each method POSTs its request object as the body, converted by whatever converter
 * the Retrofit instance uses, and returns an Observable of the parsed response. The request is
 * sent when that Observable is subscribed.
 */
package com.wellalor.zgbmapp.ui.valueAddedService

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetPayOrderRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetPayOrderResponse
import com.wellalor.zgbmapp.ui.valueAddedService.entity.AddMiniStationRequest
import com.wellalor.zgbmapp.ui.valueAddedService.entity.AddMiniStationResponse
import com.wellalor.zgbmapp.ui.valueAddedService.entity.GetValueAddServiceDetailRequest
import com.wellalor.zgbmapp.ui.valueAddedService.entity.GetValueAddServiceDetailResponse
import com.wellalor.zgbmapp.ui.valueAddedService.entity.GetValueAddServiceListRequest
import com.wellalor.zgbmapp.ui.valueAddedService.entity.GetValueAddServiceListResponse
import com.wellalor.zgbmapp.ui.valueAddedService.entity.OpenFreeServiceRequest
import com.wellalor.zgbmapp.ui.valueAddedService.entity.OpenFreeServiceResponse
import com.wellalor.zgbmapp.ui.valueAddedService.entity.OpenMicroStationRequest
import com.wellalor.zgbmapp.ui.valueAddedService.entity.OpenMicroStationResponse
import com.wellalor.zgbmapp.ui.valueAddedService.entity.RecordMiniStationOrderRequest
import com.wellalor.zgbmapp.ui.valueAddedService.entity.RecordMiniStationOrderResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every path begins with "/", so Retrofit resolves it against the host root of the base URL and
 * drops any path segment the base URL carries. All endpoints share the /ancc/api prefix. Only
 * reqPayOrder lives under /pay and reuses the request and response types of the
 * barcodeMerchantBridge package; the rest sit under /apiValueAddService.
 */
interface ValueAddApiService {

    /** 可用的和不可用的增值服务列表 **/
    @POST("/ancc/api/apiValueAddService/getValueAddServiceList")
    fun reqValueAddServiceList(
        @Body getValueAddServiceListRequest: GetValueAddServiceListRequest
    ): Observable<GetValueAddServiceListResponse>

    /** 添加小站 **/
    @POST("/ancc/api/apiValueAddService/addMiniStation")
    fun reqAddMiniStation(
        @Body addMiniStationRequest: AddMiniStationRequest
    ): Observable<AddMiniStationResponse>


    /** 打开微站 **/
    @POST("/ancc/api/apiValueAddService/openMicroStation")
    fun reqOpenMicroStation(
        @Body openMicroStationRequest: OpenMicroStationRequest
    ): Observable<OpenMicroStationResponse>

    /** 开通免费服务 **/
    @POST("/ancc/api/apiValueAddService/openFreeService")
    fun reqOpenFreeService(
            @Body openFreeServiceRequest: OpenFreeServiceRequest
    ): Observable<OpenFreeServiceResponse>

    /** 下单 **/
    @POST("/ancc/api/pay/payOrder")
    fun reqPayOrder(
        @Body getPayOrderRequest: GetPayOrderRequest
    ) : Observable<GetPayOrderResponse>


    /** 记录订单 **/
    @POST("/ancc/api/apiValueAddService/recordMiniStationOrder")
    fun reqRecordMiniStationOrder(
        @Body recordMiniStationOrderRequest: RecordMiniStationOrderRequest
    ) : Observable<RecordMiniStationOrderResponse>


    /** 增值服务详情 **/
    @POST("/ancc/api/apiValueAddService/getValueAddServiceDetail")
    fun reqValueAddServiceDetail(
        @Body getValueAddServiceDetailRequest: GetValueAddServiceDetailRequest
    ) : Observable<GetValueAddServiceDetailResponse>

}
