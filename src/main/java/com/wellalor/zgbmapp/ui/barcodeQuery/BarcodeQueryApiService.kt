/*
 * Retrofit endpoints for barcode consultations: listing a user's queries, loading query types and
 * question lists, saving a new query, fetching one thread's detail and posting a follow-up. Each
 * method sends its request object as the JSON body of a POST and returns an RxJava Observable of
 * the parsed response. As is usual with Retrofit's RxJava adapter, nothing is sent until the
 * Observable is subscribed. Because every path starts with a slash, it replaces any path part of
 * the Retrofit base URL and keeps only the host.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import com.wellalor.zgbmapp.ui.barcodeQuery.entity.AgainAskRequest
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.AgainAskResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.FindDetailByIdRequest
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.FindDetailByIdResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryListRequest
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryListResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryTypeRequest
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryTypeResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetFindQuestionListRequest
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetFindQuestionListResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetSaveBarcodeQueryRequest
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetSaveBarcodeQueryResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface BarcodeQueryApiService {

    /**
     * Returns the list whose ConsultData items the detail screen receives as its extra.
     */
    @POST("/ancc/api/barConsult/findByUserId")
    fun reqFindByUserId(@Body getBarcodeQueryListRequest: GetBarcodeQueryListRequest): Observable<GetBarcodeQueryListResponse>

    @POST("/ancc/api/barConsult/consultType")
    fun reqGetBarcodeQueryType(@Body getBarcodeQueryTypeRequest: GetBarcodeQueryTypeRequest): Observable<GetBarcodeQueryTypeResponse>

    @POST("/ancc/api/barConsult/findQuestionList")
    fun reqGetFindQuestionList(@Body getFindQuestionListRequest: GetFindQuestionListRequest): Observable<GetFindQuestionListResponse>

    /**
     * Despite the method name, this is the call that submits a new query.
     */
    @POST("/ancc/api/barConsult/saveTmOnlineResult")
    fun reqGetSaveBarcodeQuery(@Body getSaveBarcodeQueryRequest: GetSaveBarcodeQueryRequest): Observable<GetSaveBarcodeQueryResponse>

    @POST("/ancc/api/barConsult/findDetailById")
    fun reqFindDetailById(@Body findDetailByIdRequest: FindDetailByIdRequest): Observable<FindDetailByIdResponse>

    /**
     * Posts a follow-up question into an existing thread.
     */
    @POST("/ancc/api/barConsult/againAsk")
    fun reqAskAgain(@Body againAskRequest: AgainAskRequest): Observable<AgainAskResponse>

}
