/*
 * Declares the Retrofit endpoints for applying to change or cancel a business's registration, plus
 * related file, PDF, invoice and order calls. Each method maps to one POST request and returns an
 * RxJava Observable that emits the parsed response. Eleven methods send one request object as the
 * body, five send no body, and two are multipart uploads that send a list of file parts with an
 * "sn" text part. The implementation comes from Retrofit.create, and a request goes out only when
 * its Observable is subscribed.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetBgzmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.AddChangAndResumeRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangAndResumeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangeAndResumePriceRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangeAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangeExtensionUploadFileResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.GetChangeAndResumeDetailRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.GetChangeAndResumeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.UpdateChangeAndResumeDetailRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.UpdateChangeAndResumeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.CodeResumeCheckCodesResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.ExtensionGetCodesResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeleteFileByNameRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeleteFileByNameResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderRequest
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfRequest
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface BusinessChangeExtensionApiService {

    //获取代码变更文件
    @POST("/ancc/api/codeManagement/getFile")
    fun reqGetCodeChangeFile(@Body getFileRequest: GetCodeChangeFileRequest?): Observable<GetCodeChangeFileResponse>

    //下载开票pdf
    @POST("/ancc/api/InvoiceController/downloadInvoicePdf")
    fun reqGetDownloadInvoicePdf(
        @Body getDownloadInvoicePdfRequest: GetDownloadInvoicePdfRequest?
    ): Observable<GetDownloadInvoicePdfResponse>

    //用户中心作废支付中订单
    @POST("/ancc/api/center/delPayOrder")
    fun reqDelPayOrder(
        @Body delMineOrderRequest: DelMineOrderRequest?
    ): Observable<DelMineOrderResponse>

    //根据文件名删除文件
    @POST("/ancc/api/codeManagement/deleteFileByFileName")
    fun reqDeleteFileByName(
        @Body deleteFileByNameRequest: DeleteFileByNameRequest?
    ): Observable<DeleteFileByNameResponse>

    //根据sn获取分支详情
    @POST("/ancc/api/branch/getBranchDetailBySn")
    fun reqBranchDetailBySn(
        @Body getBranchDetailBySnRequest: GetBranchDetailBySnRequest?
    ): Observable<GetBranchDetailBySnResponse>

    //获取pdf文件url
    @POST("/ancc/api/pdf/getPdfUrl")
    fun getPdfUrl(
        @Body getPdfUrlRequest: GetPdfUrlRequest?
    ): Observable<GetPdfUrlResponse>

    //获取检测历史pdf文件url
    @POST("/ancc/api/pdf/getHisPdfUrl")
    fun getPdfUrlForCheck(
        @Body getPdfUrlRequest: GetPdfUrlRequest?
    ): Observable<GetPdfUrlResponse>

    //提交变更和注销附件
    @Multipart
    @POST("http://203.0.113.10:9998/ancc-manager-web/bgxz/newUploadFile")
    fun reqChangeAndResumeUploadFile(
        @Part files: List<MultipartBody.Part?>?,
        @Part("sn") sn: RequestBody?
    ): Observable<ChangeExtensionUploadFileResponse>

    //新的上传线下附件的接口
    @Multipart
    @POST("http://203.0.113.10:9998/ancc-manager-web/bgxz/newUploadOffineFile")
    fun reqNewUploadOffineFile(
        @Part files: List<MultipartBody.Part?>?,
        @Part("sn") sn: RequestBody?
    ): Observable<ChangeExtensionUploadFileResponse>

    //提交企业变更和注销办事申请
    @POST("/ancc/api/changAndResume/addChangAndResume")
    fun reqAddChangAndResume(
        @Body addChangAndResumeRequest: AddChangAndResumeRequest?
    ): Observable<ChangAndResumeResponse>

    //获取企业变更和注销的办事详情
    @POST("/ancc/api/changAndResume/getChangAndResumeDetail")
    fun reqGetChangeAndResumeDetail(
        @Body getChangAndResumePriceRequest: GetChangeAndResumeDetailRequest?
    ): Observable<GetChangeAndResumeDetailResponse>

    //更新企业变更和注销的办事中的一些信息
    @POST("/ancc/api/changAndResume/updateChangeAndResumeDetail")
    fun reqUpdateChangeAndResumeDetail(
        @Body updateChangeAndResumeDetailRequest: UpdateChangeAndResumeDetailRequest?
    ): Observable<UpdateChangeAndResumeDetailResponse>

    //获取企业变更和注销办事所需的费用
    @POST("/ancc/api/changAndResume/getBgxzCharge")
    fun reqGetChangeAndResumePrice(
        @Body changeAndResumePriceRequest: ChangeAndResumePriceRequest?
    ): Observable<ChangeAndResumePriceResponse>

    //查询变更注核发代码列表
    @POST("/ancc/api/codeResume/getCodes")
    fun reqGetCodes(): Observable<ExtensionGetCodesResponse>

    //获取变更注企业列表
    @POST("/ancc/api/codeChange/getFirm")
    fun reqGetFirm(): Observable<GetFirmResponse>

    //获取变更注机构类型
    @POST("/ancc/api/codeChange/getFirmType")
    fun reqGetFirmType(): Observable<GetFirmTypeResponse>

    //获取变更时候的办事项
    @POST("/ancc/api/codeChange/getBgzmType")
    fun reqGetBgzmType(): Observable<GetBgzmTypeResponse>


    //检测代码接口
    @POST("/ancc/api/codeResume/checkCodes")
    fun reqCheckCodes(): Observable<CodeResumeCheckCodesResponse>
}
