/*
 * Declares the Retrofit endpoints used by the code query screens: the bicycle code list, product
 * info by GTIN, the inland code list and scan info. Each call sends its request object as the POST
 * body and returns a cold RxJava Observable, so nothing is sent until it is subscribed.
 */
package com.wellalor.zgbmapp.ui.bicycleCode

import com.wellalor.zgbmapp.ui.barcodeCheck.entity.GetInlandCodeQueryListRequest
import com.wellalor.zgbmapp.ui.barcodeCheck.entity.GetInlandCodeQueryListResponse
import com.wellalor.zgbmapp.ui.barcodeCheck.entity.GetProductInfoByGtinRequest
import com.wellalor.zgbmapp.ui.barcodeCheck.entity.GetProductInfoByGtinResponse
import com.wellalor.zgbmapp.ui.bicycleCode.entity.GetBikeCodeQueryListRequest
import com.wellalor.zgbmapp.ui.bicycleCode.entity.GetBikeCodeQueryListResponse
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanInfoRequest
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanInfoResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface CodeQueryApiService {

    /**
     * Despite the method name, this posts the bicycle code list query, whose request carries a
     * class id, a keyword and page settings.
     */
    @POST("/ancc/api/CodeQuery/getBikeCodeQueryList")
    fun reqBarcodeDetail(@Body getBikeCodeQueryListRequest: GetBikeCodeQueryListRequest)
            : Observable<GetBikeCodeQueryListResponse>

    @POST("/ancc/api/CodeQuery/getProductInfoByGtin")
    fun reqProductInfoByGtin(@Body getProductInfoByGtinRequest: GetProductInfoByGtinRequest)
            : Observable<GetProductInfoByGtinResponse>


    @POST("/ancc/api/CodeQuery/getInlandCodeQueryList")
    fun reqCheckCodeResultList(@Body getInlandCodeQueryListRequest: GetInlandCodeQueryListRequest)
            : Observable<GetInlandCodeQueryListResponse>

    @POST("/ancc/api/scan/getScanInfo")
    fun getScanInfo(@Body getScanInfoRequest: GetScanInfoRequest)
            : Observable<GetScanInfoResponse>
}
