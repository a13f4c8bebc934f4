/*
 * Declares the two Retrofit POST calls for the branch list and for one branch's detail, each
 * taking its request object as the body and returning an RxJava Observable that the presenter
 * subscribes to.
 */
package com.wellalor.zgbmapp.ui.mineBranch

import com.wellalor.zgbmapp.ui.mineBranch.entity.GetBranchDetailRequest
import com.wellalor.zgbmapp.ui.mineBranch.entity.GetBranchDetailResponse
import com.wellalor.zgbmapp.ui.mineBranch.entity.GetBranchListRequest
import com.wellalor.zgbmapp.ui.mineBranch.entity.GetBranchListResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface MineBranchApiService {
    @POST("/ancc/api/aboutUs/getBranchList")
    fun reqGetBranchList(@Body request: GetBranchListRequest):
            Observable<GetBranchListResponse?>?

    @POST("/ancc/api/aboutUs/getBranchDetail")
    fun reqGetBranchDetail(@Body request: GetBranchDetailRequest):
            Observable<GetBranchDetailResponse?>?
}
