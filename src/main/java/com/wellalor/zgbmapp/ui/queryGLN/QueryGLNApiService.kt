/*
 * Declares the Retrofit POST endpoint that sends a GLN code detail request as the body and returns
 * an Observable of the response.
 */
package com.wellalor.zgbmapp.ui.queryGLN

import com.wellalor.zgbmapp.ui.queryGLN.entity.GetGLNCodeDetailRequest
import com.wellalor.zgbmapp.ui.queryGLN.entity.GetGLNCodeDetailResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface QueryGLNApiService {


    @POST("/ancc/api/CodeQuery/getGLNCodeDetail")
    fun reqQueryGLNDetail(@Body request: GetGLNCodeDetailRequest): Observable<GetGLNCodeDetailResponse>

}
