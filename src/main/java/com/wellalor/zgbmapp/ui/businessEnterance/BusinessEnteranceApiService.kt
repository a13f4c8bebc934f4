/*
 * Declares the Retrofit endpoints for loading and saving a user's business list. Each call posts
 * its request object as the body and returns an RxJava Observable of the parsed response.
 */
package com.wellalor.zgbmapp.ui.businessEnterance

import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetBusinessListRequest
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetBusinessListResponse
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListRequest
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListResponse
import com.wellalor.zgbmapp.ui.businessEnterance.entity.UpdateBusinessListRequest
import com.wellalor.zgbmapp.ui.businessEnterance.entity.UpdateBusinessListResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface BusinessEnteranceApiService {

    /**
     * Paths begin with a slash, so Retrofit resolves them against the host root of the base URL
     * and drops any path the base URL has.
     */
    @POST("/ancc/api/BusinessList/businessList")
    fun reqBusinessList(@Body getBusinessListRequest:GetBusinessListRequest): Observable<GetBusinessListResponse>

    @POST("/ancc/api/BusinessList/newBusinessList")
    fun reqNewBusinessList(@Body getNewBusinessListRequest: GetNewBusinessListRequest):
            Observable<GetNewBusinessListResponse>

    @POST("/ancc/api/BusinessList/updateBusinessList")
    fun reqUpdateBusinessList(@Body updateBusinessListRequest:UpdateBusinessListRequest):
            Observable<UpdateBusinessListResponse>

}
