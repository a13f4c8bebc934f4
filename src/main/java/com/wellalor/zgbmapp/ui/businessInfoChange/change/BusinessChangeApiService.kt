/*
 * Declares the Retrofit endpoints for the code-change flow. Each method returns an RxJava 2
 * Observable, and Retrofit sends the POST only when that Observable is subscribed. Paths that
 * start with "/" resolve against the host of the configured base URL. The two multipart uploads
 * name a full URL on a separate host and port, which overrides the base URL. Several endpoints
 * share their request and response types with the enterprise-register, order and add-flow
 * packages.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.ChangeCodeRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.ChangeCodeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.ChangeUploadFileResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetBgzmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetChangeDetailRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetChangeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetCodeChangePriceRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetCodeChangePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.UpdateCodeChangeRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.UpdateCodeChangeResponse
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

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface BusinessChangeApiService {

    /**
     * Fetches the file list for a code change, posting the request entity as the JSON body.
     */
    @POST("/ancc/api/codeManagement/getFile")
    fun reqGetCodeChangeFile(
        @Body entity: GetCodeChangeFileRequest
    ): io.reactivex.Observable<GetCodeChangeFileResponse>

    /**
     * Takes no parameters, so the POST is sent with no request body; the type list comes back in
     * GetBgzmTypeResponse.
     */
    @POST("/ancc/api/codeChange/getBgzmType")
    fun reqGetBgzmType(

    ): io.reactivex.Observable<GetBgzmTypeResponse>

    /**
     * Like reqGetBgzmType, this POST has no body and returns the firm types.
     */
    @POST("/ancc/api/codeChange/getFirmType")
    fun reqGetFirmType(

    ): io.reactivex.Observable<GetFirmTypeResponse>


    /**
     * Returns firm data with an empty POST body, so it depends only on whatever session the HTTP
     * client attaches.
     */
    @POST("/ancc/api/codeChange/getFirm")
    fun reqGetFirm(

    ): io.reactivex.Observable<GetFirmResponse>

    /**
     * Submits a new code change, whereas reqUpdateCodeChange below edits one that already exists.
     */
    @POST("/ancc/api/codeChange/addCodeChange")
    fun reqAddCodeChange(
        @Body entity: ChangeCodeRequest
    ): io.reactivex.Observable<ChangeCodeResponse>

    @POST("/ancc/api/codeChange/updateCodeChange")
    fun reqUpdateCodeChange(
        @Body entity: UpdateCodeChangeRequest
    ): io.reactivex.Observable<UpdateCodeChangeResponse>

    /**
     * Loads a single change record keyed by the serial number in GetChangeDetailRequest.
     */
    @POST("/ancc/api/codeChange/getChangeDetailBySn")
    fun getChangeDetail(
        @Body requestEntity: GetChangeDetailRequest
    ): io.reactivex.Observable<GetChangeDetailResponse>

    /**
     * Asks the server for the price of a code change before payment.
     */
    @POST("/ancc/api/codeChange/getCodeChangePrice")
    fun reqGetCodeChangePrice(
        @Body requestEntity: GetCodeChangePriceRequest
    ): io.reactivex.Observable<GetCodeChangePriceResponse>

    /**
     * Uses the same request and response types as getPdfUrlForCheck but posts to getPdfUrl rather
     * than getHisPdfUrl.
     */
    @POST("/ancc/api/pdf/getPdfUrl")
    fun getPdfUrl(
        @Body requestEntity: GetPdfUrlRequest
    ): io.reactivex.Observable<GetPdfUrlResponse>

    @POST("/ancc/api/branch/getBranchDetailBySn")
    fun reqBranchDetailBySn(
        @Body requestEntity: GetBranchDetailBySnRequest
    ): io.reactivex.Observable<GetBranchDetailBySnResponse>



    /**
     * Named for the check screen, this reads the history PDF endpoint with the same body shape as
     * getPdfUrl.
     */
    @POST("/ancc/api/pdf/getHisPdfUrl")
    fun getPdfUrlForCheck(
        @Body requestEntity: GetPdfUrlRequest
    ): io.reactivex.Observable<GetPdfUrlResponse>

    /**
     * Deletes a pay order through the center API, reusing the order-module entities.
     */
    @POST("/ancc/api/center/delPayOrder")
    fun reqDelPayOrder(
        @Body requestEntity: DelMineOrderRequest
    ): io.reactivex.Observable<DelMineOrderResponse>

    /**
     * Returns the invoice PDF information described by GetDownloadInvoicePdfResponse.
     */
    @POST("/ancc/api/InvoiceController/downloadInvoicePdf")
    fun reqGetDownloadInvoicePdf(
        @Body entity: GetDownloadInvoicePdfRequest
    ): io.reactivex.Observable<GetDownloadInvoicePdfResponse>


    /**
     * Removes an uploaded file on the server, identified by the file name carried in the request.
     */
    @POST("/ancc/api/codeManagement/deleteFileByFileName")
    fun reqDeleteFileByName(
        @Body entity: DeleteFileByNameRequest
    ): io.reactivex.Observable<DeleteFileByNameResponse>


    /**
     * Multipart upload: every element of files is added as its own part, and sn is sent as a form
     * part named "sn" that ties the files to one change.
     */
    @Multipart
    @POST("http://203.0.113.10:9998/ancc-manager-web/change/newUploadFile")
    fun reqChangeUploadFile(
        @Part files: List<MultipartBody.Part>,
        @Part("sn") sn: RequestBody
    ): io.reactivex.Observable<ChangeUploadFileResponse>


    /**
     * Has the same part layout and response type as reqChangeUploadFile but a different endpoint
     * on the same absolute host.
     */
    @Multipart
    @POST("http://203.0.113.10:9998/ancc-manager-web/change/newUploadOffineFile")
    fun reqNewUploadOffineFile(
        @Part files: List<MultipartBody.Part>,
        @Part("sn") sn: RequestBody
    ): io.reactivex.Observable<ChangeUploadFileResponse>

}
