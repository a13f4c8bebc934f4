/*
 * Declares the Retrofit endpoints for scan history and scan lookups. Each returns an RxJava
 * Observable whose request runs when it is subscribed. The first four send a serialized request
 * object as the body, and the last two send form fields.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory

import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanHistoryListRequest
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanHistoryListResponse
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanInfoByIdRequest
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanInfoRequest
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanInfoResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ScanApiService {

    /**
     * A leading slash makes Retrofit resolve the path from the host root, which drops any path
     * part of the base URL.
     */
    @POST("/ancc/api/center/getScanList")
    fun getScanHistoryList(@Body getScanHistoryListRequest : GetScanHistoryListRequest): Observable<GetScanHistoryListResponse>

    @POST("/ancc/api/center/getScanInfoById")
    fun getScanInfoById(@Body getScanInfoByIdRequest: GetScanInfoByIdRequest): Observable<GetScanInfoResponse>

    @POST("/ancc/api/scan/getScanInfo")
    fun getScanInfo(@Body getScanInfoRequest: GetScanInfoRequest):Observable<GetScanInfoResponse>

    @POST("/ancc/api/scan/getScanInfo2")
    fun getScanInfo2(@Body getScanInfoRequest2: GetScanInfoRequest2):Observable<GetScanInfoResponse>

    @FormUrlEncoded
    @POST("/ancc/api/scan/getScanInfo3")
    fun getScanInfo3(@Field("scanContent") scanContent : String
                     ,@Field("scanKey") scanKey : String): Observable<GetScanInfoResponse>

    /**
     * Here scanKey may be null, and Retrofit then leaves that field out of the form body.
     */
    @FormUrlEncoded
    @POST("/ancc/api/scan/getScanInfo4")
    fun getScanInfo4(@Field("scanContent") scanContent : String
                     ,@Field("scanKey") scanKey : String?): Observable<GetScanInfoResponse>
}
