/*
 * Declares two Retrofit POST endpoints under /ancc/api/barConsult, each sending its request object
 * as the body and emitting the parsed reply through an RxJava Observable. One fetches consult
 * types, which become tabs, and the other fetches a page of questions for one type.
 */
package com.wellalor.zgbmapp.ui.commonProblem

import com.wellalor.zgbmapp.ui.commonProblem.entity.BarConsultTypeRequest
import com.wellalor.zgbmapp.ui.commonProblem.entity.BarConsultTypeResponse
import com.wellalor.zgbmapp.ui.commonProblem.entity.FindQuestionListRequest
import com.wellalor.zgbmapp.ui.commonProblem.entity.FindQuestionListResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface CommonProblemApiService {
    @POST("/ancc/api/barConsult/type")
    fun reqConsultType(@Body request: BarConsultTypeRequest): Observable<BarConsultTypeResponse>

    @POST("/ancc/api/barConsult/findQuestionList")
    fun reqQuestionList(@Body request: FindQuestionListRequest): Observable<FindQuestionListResponse>
}
