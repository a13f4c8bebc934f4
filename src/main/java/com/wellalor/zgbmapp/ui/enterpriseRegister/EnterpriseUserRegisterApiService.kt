/*
 * Declares the Retrofit endpoints for enterprise registration and some related order and PDF
 * calls. Each one returns an RxJava Observable that emits the parsed response object. Most are
 * POSTs that serialize one request object as the body. getYYZZInfo is a GET with a query
 * parameter, and the two multipart uploads send file parts plus an "sn" text part. Paths that
 * start with "/" resolve against the root of the base URL's host. The two upload endpoints give a
 * full URL, which by Retrofit's rules replaces the base URL entirely for those calls.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeleteFileByNameRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeleteFileByNameResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeRegisterRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeRegisterResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCoinTypeRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCoinTypeResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetDeptIdRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetDeptIdResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetEconomyTypeRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetEconomyTypeResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetFirmTypeRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetFirmTypeResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetNationEconomyTypeRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetNationEconomyTypeResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetPdfUrlRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetRegTypeResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetRegTypeReuqest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetRegionRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetRegionResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetYYZZInfoResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.RegisterUploadFileResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.SystemMemberRegisterRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.SystemMemberRegisterResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderRequest
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfRequest
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface EnterpriseUserRegisterApiService {
    @POST("/ancc/api/systemMemberRegister/getCodeRegister")
    fun reqGetCodeRegister(@Body getCodeRegisterRequest: GetCodeRegisterRequest): Observable<GetCodeRegisterResponse>

    @POST("/ancc/api/systemMemberRegister/getDeptId")
    fun reqDeptId(@Body getDeptIdRequest: GetDeptIdRequest): Observable<GetDeptIdResponse>

    /**
     * This call and reqSystemMemberUpdateRegister take the same request type and response type and
     * differ only in path. The caller chooses between them.
     */
    @POST("/ancc/api/systemMemberRegister/systemMemberRegister")
    fun reqSystemMemberRegister(@Body systemMemberRegisterRequest: SystemMemberRegisterRequest):
            Observable<SystemMemberRegisterResponse>

    @POST("/ancc/api/systemMemberRegister/UpdateCodeRegister")
    fun reqSystemMemberUpdateRegister(@Body systemMemberRegisterRequest: SystemMemberRegisterRequest):
            Observable<SystemMemberRegisterResponse>

    /**
     * This call and reqDeleteFileByName go under the codeManagement path rather than
     * systemMemberRegister.
     */
    @POST("/ancc/api/codeManagement/getFile")
    fun reqGetCodeChangeFile(@Body getFileRequest: GetCodeChangeFileRequest):
            Observable<GetCodeChangeFileResponse>

    @POST("/ancc/api/codeManagement/deleteFileByFileName")
    fun reqDeleteFileByName(@Body deleteFileByNameRequest: DeleteFileByNameRequest):
            Observable<DeleteFileByNameResponse>

    /**
     * Each element of parts becomes its own multipart section. The "sn" part travels alongside
     * them as a separate RequestBody, so the caller must build both. The Observable's element type
     * is nullable, so subscribers should allow for a null response.
     */
    @Multipart
    @POST("http://203.0.113.10:9998/ancc-manager-web/register/newUploadFile")
    fun reqRegisterUploadFile(@Part parts: List<MultipartBody.Part>,
                              @Part("sn") sn: RequestBody): Observable<RegisterUploadFileResponse?>

    /**
     * This and the two calls after it are lookups under systemMemberRegister, and each takes its
     * own request object.
     */
    @POST("/ancc/api/systemMemberRegister/getRegion")
    fun reqRegion(@Body getRegionRequest: GetRegionRequest):
            Observable<GetRegionResponse>

    @POST("/ancc/api/systemMemberRegister/getEconomyType")
    fun reqEconomyType(@Body getEconomyTypeRequest: GetEconomyTypeRequest):
            Observable<GetEconomyTypeResponse>

    @POST("/ancc/api/systemMemberRegister/getNationalEconomyCode")
    fun reqNationEconomyType(@Body getEconomyTypeRequest: GetNationEconomyTypeRequest):
            Observable<GetNationEconomyTypeResponse>

    /**
     * reqDownloadPdfForCheck sends the same GetPdfUrlRequest and gets back the same
     * GetPdfUrlResponse, but it goes to the getHisPdfUrl path.
     */
    @POST("/ancc/api/pdf/getPdfUrl")
    fun reqDownloadPdf(@Body getPdfUrlRequest: GetPdfUrlRequest):
            Observable<GetPdfUrlResponse>

    @POST("/ancc/api/pdf/getHisPdfUrl")
    fun reqDownloadPdfForCheck(@Body getPdfUrlRequest: GetPdfUrlRequest):
            Observable<GetPdfUrlResponse>

    @POST("/ancc/api/systemMemberRegister/getRegType")
    fun reqRegType(@Body gerRegTypeReuqest: GetRegTypeReuqest): Observable<GetRegTypeResponse>

    /**
     * The only GET here. The certificate string is sent as a URL query parameter, not in a body.
     * BusinessInformationFillInActivity's callback treats code "1" or an empty firmName in this
     * response as no match.
     */
    @GET("/ancc/api/systemMemberRegister/getYYZZInfo")
    fun getYYZZInfo(@Query("certificate") certificate: String): Observable<GetYYZZInfoResponse>

    @POST("/ancc/api/systemMemberRegister/getCoinTypeList")
    fun reqCoinType(@Body getCoinTypeRequest: GetCoinTypeRequest): Observable<GetCoinTypeResponse>

    /**
     * This call and the invoice PDF call use request and response types from the mineOrder entity
     * package, so changes to those types affect this interface as well.
     */
    @POST("/ancc/api/center/delPayOrder")
    fun reqDelPayOrder(@Body delMineOrderRequest: DelMineOrderRequest):
            Observable<DelMineOrderResponse>

    @POST("/ancc/api/InvoiceController/downloadInvoicePdf")
    fun reqGetDownloadInvoicePdf(@Body getDownloadInvoicePdfRequest: GetDownloadInvoicePdfRequest):
            Observable<GetDownloadInvoicePdfResponse>

    /**
     * Has the same shape as reqRegisterUploadFile but posts to a different absolute path. The
     * parts list and the "sn" part must be prepared in the same way.
     */
    @Multipart
    @POST("http://203.0.113.10:9998/ancc-manager-web/register/newUploadOffineFile")
    fun reqRegisterUploadFileForPay(@Part parts: List<MultipartBody.Part>,
                                    @Part("sn") sn: RequestBody): Observable<RegisterUploadFileResponse?>

    /**
     * Looks up branch details by sn under the branch path.
     */
    @POST("/ancc/api/branch/getBranchDetailBySn")
    fun reqBranchDetailBySn(@Body getBranchDetailBySnRequest: GetBranchDetailBySnRequest):
            Observable<GetBranchDetailBySnResponse>

    /**
     * Fetches firm types under the codeChange path, separate from the systemMemberRegister lookups
     * above.
     */
    @POST("/ancc/api/codeChange/getFirmType")
    fun reqFirmType(@Body getFirmTypeRequest: GetFirmTypeRequest):
            Observable<GetFirmTypeResponse>
}
