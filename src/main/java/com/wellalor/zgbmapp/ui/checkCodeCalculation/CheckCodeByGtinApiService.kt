/*
 * Retrofit interface that posts a CheckCodeByGtinRequest as the request body to a fixed path. It
 * emits the decoded reply as an RxJava Observable.
 */
package com.wellalor.zgbmapp.ui.checkCodeCalculation

import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinRequest
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface CheckCodeByGtinApiService {
    @POST("/ancc/api/product/checkcodeByGtin")
    fun reqCheckCode(@Body checkCodeByGtinRequest: CheckCodeByGtinRequest): Observable<CheckCodeByGtinResponse>
}
