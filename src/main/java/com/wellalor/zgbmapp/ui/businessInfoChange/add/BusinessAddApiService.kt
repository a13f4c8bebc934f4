/*
 * Retrofit endpoints for the pre-add number flow, each returning an RxJava Observable. They cover
 * submitting the add request, fetching the UPC price and the logged-in firm name, getting a PDF
 * URL for the allocation result, and two multipart file uploads keyed by serial number.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.AddCodeRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.AddCodeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.AddCodeUploadFileResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetAddChangAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Relative paths resolve against the Retrofit base URL. The two multipart uploads give absolute
 * URLs, which Retrofit uses as they are instead of the base URL. Both uploads send the file parts
 * plus an "sn" text part.
 */
interface BusinessAddApiService {

    //预增号码
    @POST("/ancc/api/addCode/addCode")
    fun reqAddCode(
            @Body request: AddCodeRequest?
    ): Observable<AddCodeResponse>

    //预增号码-上传资料
    @Multipart
    @POST("http://203.0.113.1:9998/ancc-manager-web/addcode/newUploadFile")
    fun reqAddCodeUploadFile(
            @Part parts: List<MultipartBody.Part>,
            @Part("sn") sn: RequestBody
    ): Observable<AddCodeUploadFileResponse>

    //获取UPC码增加和复原金额
    @POST("/ancc/api/addCode/getChangAndResumePrice")
    fun reqGetChangAndResumePrice(
    ): Observable<GetAddChangAndResumePriceResponse>

    //获取当前登录企业名称
    @POST("/ancc/api/codeChange/getFirm")
    fun reqGetFirm(
    ): Observable<GetFirmResponse>

    //代码分配结果下载
    @POST("/ancc/api/pdf/getPdfUrl")
    fun getPdfUrl(
            @Body request: GetPdfUrlRequest
    ): Observable<GetPdfUrlResponse>

    //上传离线资料
    @Multipart
    @POST("http://203.0.113.1:9998/ancc-manager-web/addcode/newUploadOffineFile")
    fun reqAddCodeNewUploadOffineFile(
            @Part parts: List<MultipartBody.Part>,
            @Part("sn") sn: RequestBody
    ): Observable<AddCodeUploadFileResponse>

}
