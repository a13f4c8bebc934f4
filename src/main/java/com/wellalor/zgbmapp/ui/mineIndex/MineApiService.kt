/*
 * Retrofit declarations for two POST calls; each sends its request object as the body and returns
 * an RxJava Observable of the parsed response.
 */
package com.wellalor.zgbmapp.ui.mineIndex

import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetProductInfoRequest
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetProductInfoResponse
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetTcCodeInfoRequest
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetTcCodeInfoResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface MineApiService {


    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segments in the base URL.
     */
    @POST("/ancc/api/center/getProductInfo")
    fun reqGetProductInfo(@Body request: MineGetProductInfoRequest): Observable<MineGetProductInfoResponse>


    @POST("/ancc/api/center/getTcCodeInfo")
    fun reqGetTcCodeInfo(@Body request: MineGetTcCodeInfoRequest): Observable<MineGetTcCodeInfoResponse>

}
