/*
 * Retrofit declaration of the short-code search call: it POSTs the request object as the body and
 * emits the parsed response through an RxJava Observable.
 */
package com.wellalor.zgbmapp.ui.shortCodeQuery

import com.wellalor.zgbmapp.ui.shortCodeQuery.entity.ShortCodeQueryRequest
import com.wellalor.zgbmapp.ui.shortCodeQuery.entity.ShortCodeQueryResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 功能描述: 缩短码查询
 */
interface ShortCodeQueryApiService {
    @POST("/ancc/api/CodeQuery/getShortCodeQueryList")
    fun reqShortCodeResultList(@Body shortCodeQueryRequest: ShortCodeQueryRequest): Observable<ShortCodeQueryResponse>
}
