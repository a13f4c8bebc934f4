/*
 * Retrofit definition of the single foreign-code lookup: the request object is sent as the POST
 * body, and the parsed response arrives through an RxJava Observable.
 */
package com.wellalor.zgbmapp.ui.queryForeignCode

import com.wellalor.zgbmapp.ui.queryGLN.entity.GetForeignCodeDetailRequest
import com.wellalor.zgbmapp.ui.queryGLN.entity.GetForeignCodeDetailResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface QueryForeignCodeApiService{


    /**
     *  获取国际商品代码详情
     */
    @POST("/ancc/api/CodeQuery/getForeignCodeDetail")
    fun reqForeignCodeDetail(@Body getForeignCodeDetailRequest: GetForeignCodeDetailRequest): Observable<GetForeignCodeDetailResponse>;
}
