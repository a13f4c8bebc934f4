/*
 * Declares the Retrofit endpoints for the business extension flow: each is a POST whose result
 * arrives as an RxJava Observable. With the RxJava call adapter, nothing is sent until a caller
 * subscribes, so callers choose threads and handle errors at subscription. Most paths start with a
 * slash and resolve against the host of the Retrofit base URL. The two multipart uploads give a
 * full URL, which Retrofit uses in place of the base.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.AddCodeResumeRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.AddCodeResumeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.CodeResumeCheckCodesResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.CodeResumeUploadFileResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.ExtensionGetCodesResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetChangAndResumePriceRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetChangAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetCodeResumeDetailRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetCodeResumeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.UpdateCodeResumeRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.UpdateCodeResumeResponse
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

/**
 * Retrofit generates the implementation at runtime from these annotations; the interface itself
 * holds no state.
 */
interface BusinessExtensionApiService {

    /**
     * The request object becomes the POST body through the converter Retrofit was built with; one
     * response is emitted per subscription.
     */
    @POST("/ancc/api/branch/getBranchDetailBySn")
    fun reqBranchDetailBySn(
        @Body getBranchDetailBySnRequest: GetBranchDetailBySnRequest
    ):Observable<GetBranchDetailBySnResponse>

    /**
     * Takes no parameters, so the POST carries no body and the endpoint is addressed by its path
     * alone.
     */
    @POST("/ancc/api/codeChange/getFirm")
    fun reqGetFirm(): Observable<GetFirmResponse>

    @POST("/ancc/api/center/delPayOrder")
    fun reqDelPayOrder(
        @Body delMineOrderRequest: DelMineOrderRequest
    ): Observable<DelMineOrderResponse>

    /**
     * Emits one parsed response and completes; network errors and non-2xx replies arrive through
     * onError rather than as a response.
     */
    @POST("/ancc/api/codeResume/updateCodeResume")
    fun reqUpdateCodeResume(
        @Body updateCodeResumeRequest: UpdateCodeResumeRequest
    ): Observable<UpdateCodeResumeResponse>

    /**
     * Like reqGetCodes below, this POST sends no body and returns its own response type.
     */
    @POST("/ancc/api/codeResume/checkCodes")
    fun reqCheckCodes(): Observable<CodeResumeCheckCodesResponse>

    @POST("/ancc/api/codeResume/getCodes")
    fun reqGetCodes(): Observable<ExtensionGetCodesResponse>

    @POST("/ancc/api/codeResume/getCodeResumeDetail")
    fun reqCodeResumeDetail(
        @Body getCodeResumeDetailRequest: GetCodeResumeDetailRequest
    ):Observable<GetCodeResumeDetailResponse>

    @POST("/ancc/api/pdf/getPdfUrl")
    fun getPdfUrl(
        @Body getPdfUrlRequest: GetPdfUrlRequest
    ): Observable<GetPdfUrlResponse>

    /**
     * Takes the same request and returns the same response type as getPdfUrl; only the path
     * differs.
     */
    @POST("/ancc/api/pdf/getHisPdfUrl")
    fun getPdfUrlForCheck(
        @Body getPdfUrlRequest: GetPdfUrlRequest
    ): Observable<GetPdfUrlResponse>

    @POST("/ancc/api/codeManagement/getFile")
    fun reqGetCodeChangeFile(
        @Body getFileRequest: GetCodeChangeFileRequest
    ): Observable<GetCodeChangeFileResponse>


    /**
     * Each element of parts is written as its own multipart section with the headers it was built
     * with, and sn is added as a part named "sn"; the absolute URL replaces the base URL for this
     * call.
     */
    @Multipart
    @POST("http://203.0.113.10:9998/ancc-manager-web/resume/newUploadOffineFile")
    fun reqNewUploadOffineFile(
        @Part parts: List<MultipartBody.Part>,
        @Part("sn") sn: RequestBody
    ): Observable<CodeResumeUploadFileResponse>
    /**
     * Same part layout and response type as the call above, on the same host but a different path.
     */
    @Multipart
    @POST("http://203.0.113.10:9998/ancc-manager-web/resume/newUploadFile")
    fun reqCodeResumeUploadFile(
        @Part parts: List<MultipartBody.Part>,
        @Part("sn") sn: RequestBody
    ): Observable<CodeResumeUploadFileResponse>

    @POST("/ancc/api/changAndResume/getChangAndResumePrice")
    fun reqGetChangAndResumePrice(
        @Body getChangAndResumePriceRequest: GetChangAndResumePriceRequest
    ):Observable<GetChangAndResumePriceResponse>
    /**
     * Shaped like reqUpdateCodeResume, but posts AddCodeResumeRequest to the add path.
     */
    @POST("/ancc/api/codeResume/addCodeResume")
    fun reqAddCodeResume(
        @Body addCodeResumeRequest: AddCodeResumeRequest
    ):Observable<AddCodeResumeResponse>


    /**
     * Disposing the subscription cancels the underlying HTTP call if it is still in flight.
     */
    @POST("/ancc/api/codeManagement/deleteFileByFileName")
    fun reqDeleteFileByName(
        @Body deleteFileByNameRequest: DeleteFileByNameRequest
    ):Observable<DeleteFileByNameResponse>

    @POST("/ancc/api/InvoiceController/downloadInvoicePdf")
    fun reqGetDownloadInvoicePdf(
        @Body getDownloadInvoicePdfRequest: GetDownloadInvoicePdfRequest
    ):Observable<GetDownloadInvoicePdfResponse>
}
