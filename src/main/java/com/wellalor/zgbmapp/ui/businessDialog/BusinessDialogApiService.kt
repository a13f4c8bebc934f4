/*
 * Declares the Retrofit POST endpoints used by the business dialog: fetching and deleting
 * in-progress payment orders, requesting a historical PDF URL, checking whether a mobile phone is
 * bound, and loading branch details by Sn. getUnderWayOrder and isBindMobilePhone take no
 * parameters, so they post with no request body. Each call returns a cold RxJava Observable that
 * sends nothing until it is subscribed.
 */
package com.wellalor.zgbmapp.ui.businessDialog

import com.wellalor.zgbmapp.ui.businessDialog.entity.DelPayOrderRequest
import com.wellalor.zgbmapp.ui.businessDialog.entity.DelPayOrderResponse
import com.wellalor.zgbmapp.ui.businessDialog.entity.GetUnderWayOrderResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetPdfUrlRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.home.entity.IsBindMobilePhoneResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface BusinessDialogApiService {

    //进行中订单
    @POST("/ancc/api/center/getUnderWayOrder")
    fun reqGetUnderWayOrder(): Observable<GetUnderWayOrderResponse>

    //删除支付订单
    @POST("/ancc/api/center/delPayOrder")
    fun reqDelPayOrder(@Body delPayOrderRequest: DelPayOrderRequest): Observable<DelPayOrderResponse>


    /**
     * The method name speaks of downloading, but this endpoint is typed to return a PDF URL
     * response.
     */
    @POST("/ancc/api/pdf/getHisPdfUrl")
    fun reqDownloadPdf(@Body getPdfUrlRequest: GetPdfUrlRequest): Observable<GetPdfUrlResponse>

    //是否绑定手机号
    @POST("/ancc/api/codeManagement/isBindMobilePhone")
    fun reqIsAccountBind(): Observable<IsBindMobilePhoneResponse>


    @POST("/ancc/api/branch/getBranchDetailBySn")
    fun reqBranchDetailBySn(@Body getBranchDetailBySnRequest: GetBranchDetailBySnRequest): Observable<GetBranchDetailBySnResponse>
}
