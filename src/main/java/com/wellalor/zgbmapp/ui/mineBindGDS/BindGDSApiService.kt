/*
 * Retrofit interface with one POST call. It sends a BindGDSRequest as the body to the bind-GDS
 * path and emits a BindGDSResponse through an RxJava Observable.
 */
package com.wellalor.zgbmapp.ui.mineBindGDS

import com.wellalor.zgbmapp.ui.mineBindGDS.entity.BindGDSRequest
import com.wellalor.zgbmapp.ui.mineBindGDS.entity.BindGDSResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface BindGDSApiService {
    /**
     * 绑定GDS卡号
     */
    @POST("/ancc/api/user/bindGDS")
    fun reqBindGDS(@Body bingGDSRequest: BindGDSRequest): Observable<BindGDSResponse>


}
