/*
 * Declares the POST endpoints used by the barcode creation screens, with one request type and one
 * response type for each call. Each method returns an RxJava Observable that a caller subscribes
 * to in order to get the parsed response.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate

import com.wellalor.zgbmapp.ui.barcodeCreate.entity.BarcodeDetailRequest
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.BarcodeDetailResponse
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CheckGs1CodeRequest
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CheckGs1CodeResponse
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeRequest
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.GetAiCodeListRequest
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.GetAiCodeListResponse
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinRequest
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit builds the implementation of this interface. Each request object is sent as the POST
 * body, and the call only runs when the Observable is subscribed. The paths start with "/", so
 * Retrofit resolves them against the host of the base URL and drops any path segment the base URL
 * carries.
 */
interface BarcodeCreateApiService {
    /**
     * 根据GTIN码获取校验位
     */
    @POST("/ancc/api/product/checkcodeByGtin")
    fun reqCheckCode(@Body checkCodeByGtinRequest: CheckCodeByGtinRequest): Observable<CheckCodeByGtinResponse>

    /**
     * 条形码详情查询
     */
    @POST("/ancc/api/codeKnowledgeBase/barcodeDetail")
    fun reqBarcodeDetail(@Body barcodeDetailRequest: BarcodeDetailRequest): Observable<BarcodeDetailResponse>

    /**
     * 校验GS1码
     */
    @POST("/ancc/api/QRcode/checkGS1Code")
    fun reqCreateCheckCode(@Body checkGs1CodeRequest: CheckGs1CodeRequest): Observable<CheckGs1CodeResponse>

    /**
     * 请求生成二维码
     */
    @POST("/ancc/api/QRcode/createQRcode")
    fun reqCreateQRcode(@Body createQRcodeRequest: CreateQRcodeRequest): Observable<CreateQRcodeResponse>

    /**
     * 请求GS1码列表
     */
    @POST("/ancc/api/QRcode/getGS1CodeList")
    fun reqAiList(@Body getAiCodeListRequest: GetAiCodeListRequest): Observable<GetAiCodeListResponse>
}
