/*
 * Retrofit service with one call that posts a query request as the body and emits the response as
 * an RxJava Observable.
 */
package com.wellalor.zgbmapp.ui.mineProductQueryRecord

import com.wellalor.zgbmapp.ui.mineProductQueryRecord.entity.MineProductQueryRequest
import com.wellalor.zgbmapp.ui.mineProductQueryRecord.entity.MineProductQueryResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface MineProductQueryRecordApiService {
    /**
     * The leading slash makes Retrofit resolve the path from the host root.
     */
    @POST("/ancc/api/ProductQuery/getProductQueryResult")
    fun reqQueryProductRecord(@Body mineProductQueryRequest: MineProductQueryRequest): Observable<MineProductQueryResponse>
}
