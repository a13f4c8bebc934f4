/*
 * Retrofit interface with the two POST calls the payment screen needs: one creates the pay order
 * and one fetches the branch details. Each call takes a request body and returns an RxJava
 * Observable, which the presenter subscribes to.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.pay

import com.wellalor.zgbmapp.ui.businessInfoChange.pay.entity.BusinessPayRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.pay.entity.BusinessPayResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface BusinessPayApiService {
    @POST("/ancc/api/pay/codeManagePayOrder")
    fun reqCodeManagePayOrder(@Body businessPayRequest: BusinessPayRequest): Observable<BusinessPayResponse>

    //获取注册详情页面市县分公司
    @POST("/ancc/api/branch/getBranchDetailBySn")
    fun reqBranchDetailBySn(@Body getBranchDetailBySnRequest: GetBranchDetailBySnRequest): Observable<GetBranchDetailBySnResponse>
}
