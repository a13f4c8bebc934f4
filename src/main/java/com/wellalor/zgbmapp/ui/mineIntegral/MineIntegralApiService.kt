/*
 * Retrofit interface declaring the POST that fetches one page of integral records; the request
 * object is sent as the body and the reply arrives as an RxJava Observable.
 */
package com.wellalor.zgbmapp.ui.mineIntegral

import com.wellalor.zgbmapp.ui.mineIntegral.entity.GetIntegralRequest
import com.wellalor.zgbmapp.ui.mineIntegral.entity.GetIntegralResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface MineIntegralApiService
{
    /**
     * 积分列表
     */
    @POST("/ancc/api/center/getIntegral")
    fun reqIntegralList(@Body request: GetIntegralRequest): Observable<GetIntegralResponse>
}
