/*
 * Runs the enterprise registration flow's network calls and hands each result to the one screen
 * interface chosen when the presenter is built. The constructor attaches the view, builds two
 * Retrofit API services from the inherited mRetrofitClient, and stores the view in a lateinit
 * field picked by type check. Each request method wraps a service call in addSubscription with a
 * BaseObserver whose onSuccess forwards the model to that field. Most error handlers do nothing,
 * while payment, upload, delete and licence lookup send the view a made-up fallback result
 * instead. File upload compresses local images while subscribing, posts them as multipart parts,
 * and can chain a second upload for one entry. The two download methods write the response body to
 * disk inside onNext.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.util.Log

import com.wellalor.zgbmapp.ui.businessInfoChange.pay.BusinessPayApiService
import com.wellalor.zgbmapp.ui.businessInfoChange.pay.entity.BusinessPayRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.pay.entity.BusinessPayResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeleteFileByNameRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeleteFileByNameResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.FileUploadEntity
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
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.InvoiceDetailData
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.RegionEntity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.RegisterDetailData
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.RegisterUploadFileResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.SystemMemberRegisterRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.SystemMemberRegisterResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderRequest
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfRequest
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse
import com.wellalor.zgbmapp.ui.trainingEvent.DownLoadApiService
import com.wellalor.zgbmapp.util.PhotoUtil
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.DownloadApiService
import com.zendatro.netlib.net.DownloadCallBack
import com.zendatro.netlib.net.ExceptionHandle.ResponeThrowable
import com.zendatro.netlib.net.RetrofitClient

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Function

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * The constructor sets at most one view field, so a method whose callback uses a view field that
 * was not assigned throws UninitializedPropertyAccessException once its response arrives; each
 * screen may only call the methods that report to its own interface.
 */
class EnterpriseUserRegisterPresenter(iView: BaseView) : BasePresenter<BaseView>() {
    /**
     * Both services are created once in init from the inherited mRetrofitClient and shared by
     * every request this presenter makes; payment and branch-detail-for-pay calls go through
     * businessPayApiService, all others through enterpriseUserRegisterApiService.
     */
    private var enterpriseUserRegisterApiService: EnterpriseUserRegisterApiService
    private var businessPayApiService: BusinessPayApiService

    /**
     * Only the first interface in the init chain that iView implements gets assigned, so a view
     * implementing several of these interfaces is reachable through the earliest one only.
     */
    private lateinit var iRegionSelectView: IRegionSelectView
    private lateinit var iEconomyTypeSelectView: IEconomyTypeSelectView
    private lateinit var iApplyStepRegionInfoView: IApplyStepRegionInfoView
    private lateinit var iApplyStepBasicInfoView: IApplyStepBasicInfoView
    private lateinit var iApplyStepFileUploadView: IApplyStepFileUploadView
    private lateinit var iApplyStepInvoiceInfoView: IApplyStepInvoiceInfoView
    private lateinit var iApplyInfoConfirmView: IApplyInfoConfirmView
    private lateinit var iApplyPaymentView: IApplyPaymentView
    private lateinit var iEnterpriseUserRegisterView: IEnterpriseUserRegisterView
    private lateinit var iEnterpriseUserRegisterCheckView: IEnterpriseUserRegisterCheckView

    init {
        // The view is attached before any request is possible, so addSubscription calls made later
        // by the public methods have a view in place.
        attachView(iView)
        enterpriseUserRegisterApiService = mRetrofitClient.createAPIService(EnterpriseUserRegisterApiService::class.java)
        businessPayApiService = mRetrofitClient.createAPIService(BusinessPayApiService::class.java)
        // The branches are tested in order and stop at the first match, so the position of an
        // interface in this chain decides which field a multi-interface view lands in.
        if (iView is IRegionSelectView) {
            this.iRegionSelectView = iView
        } else if (iView is IEconomyTypeSelectView) {
            this.iEconomyTypeSelectView = iView
        } else if (iView is IApplyStepRegionInfoView) {
            this.iApplyStepRegionInfoView = iView
        } else if (iView is IApplyStepBasicInfoView) {
            this.iApplyStepBasicInfoView = iView
        } else if (iView is IApplyStepFileUploadView) {
            this.iApplyStepFileUploadView = iView
        } else if (iView is IApplyStepInvoiceInfoView) {
            this.iApplyStepInvoiceInfoView = iView
        } else if (iView is IApplyInfoConfirmView) {
            this.iApplyInfoConfirmView = iView
        } else if (iView is IRegionSelectView) {
            this.iRegionSelectView = iView
        } else if (iView is IApplyPaymentView) {
            this.iApplyPaymentView = iView
        } else if (iView is IEnterpriseUserRegisterView) {
            this.iEnterpriseUserRegisterView = iView
        } else if (iView is IEnterpriseUserRegisterCheckView) {
            this.iEnterpriseUserRegisterCheckView = iView
        }
    }

    /**
     * Sends a BusinessPayRequest built from ip and sn to reqCodeManagePayOrder. On failure the
     * payment view still gets a callback, carrying a BusinessPayResponse with code "1", a fixed
     * message and no data, so the screen can treat both outcomes through one method.
     */
    fun onWxPay(ip: String, sn: String) {
        val request = BusinessPayRequest(ip, sn)
        addSubscription(businessPayApiService.reqCodeManagePayOrder(request), object : BaseObserver<BusinessPayResponse?>() {
            override fun onSuccess(model: BusinessPayResponse?) {
                iApplyPaymentView.onWxPay(model)
            }

            override fun onError(e: ResponeThrowable?) {
                iApplyPaymentView.onWxPay(BusinessPayResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * 获取省市县数据
     */
    fun getRegions(code: String) {
        // The region list for code goes to iRegionSelectView; errors are swallowed, so on failure
        // the view receives no callback at all.
        val request = GetRegionRequest(code)
        addSubscription(enterpriseUserRegisterApiService.reqRegion(request), object : BaseObserver<GetRegionResponse>() {

            override fun onSuccess(model: GetRegionResponse?) {
                iRegionSelectView.onGetRegions(model)
            }

            override fun onError(e: ResponeThrowable?) {

            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Calls the same region endpoint as getRegions but echoes currentItemData back with the reply,
     * which lets the view tie each answer to the item that was tapped even when several requests
     * overlap.
     */
    fun judgeRegionsChild(currentItemData: RegionEntity, code: String) {
        val request = GetRegionRequest(code)
        addSubscription(enterpriseUserRegisterApiService.reqRegion(request), object : BaseObserver<GetRegionResponse>() {
            override fun onSuccess(model: GetRegionResponse?) {
                iRegionSelectView.onGetChild(currentItemData, model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * 查询经济类型
     */
    fun getNationEconomyType(code: String?) {
        // code may be null and is placed in the request unchanged; the result goes to
        // iEconomyTypeSelectView, not to the step views.
        val request = GetNationEconomyTypeRequest(code)
        addSubscription(enterpriseUserRegisterApiService.reqNationEconomyType(request), object : BaseObserver<GetNationEconomyTypeResponse>() {
            override fun onSuccess(model: GetNationEconomyTypeResponse?) {
                iEconomyTypeSelectView.onGetEconomyType(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Unlike getNationEconomyType, this parameterless query reports to iApplyStepRegionInfoView,
     * the same view that receives dept, firm type and coin type results.
     */
    fun getEconomyType() {
        val request = GetEconomyTypeRequest()
        addSubscription(enterpriseUserRegisterApiService.reqEconomyType(request), object : BaseObserver<GetEconomyTypeResponse>() {

            override fun onSuccess(model: GetEconomyTypeResponse?) {
                iApplyStepRegionInfoView.onGetEconomyType(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * 查询受理机构
     */
    fun getDeptId(code: String) {
        // Looks up the department for the given code and hands the reply to the region info step;
        // failures produce no callback.
        val request = GetDeptIdRequest(code)
        addSubscription(enterpriseUserRegisterApiService.reqDeptId(request), object : BaseObserver<GetDeptIdResponse>() {

            override fun onSuccess(model: GetDeptIdResponse?) {
                iApplyStepRegionInfoView.onGetDeptId(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 查询企业类型
     */
    fun getFirmType() {
        // Reports to the region info step view; a failed request leaves the view waiting with no
        // callback.
        val request = GetFirmTypeRequest()
        addSubscription(enterpriseUserRegisterApiService.reqFirmType(request), object : BaseObserver<GetFirmTypeResponse>() {

            override fun onSuccess(model: GetFirmTypeResponse?) {
                iApplyStepRegionInfoView.onGetFirmType(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 查询币种
     */
    fun getCoinType() {
        // Currency list also goes to the region info step view; error and finish are no-ops.
        val request = GetCoinTypeRequest()
        addSubscription(enterpriseUserRegisterApiService.reqCoinType(request), object : BaseObserver<GetCoinTypeResponse>() {

            override fun onSuccess(model: GetCoinTypeResponse?) {
                iApplyStepRegionInfoView.onGetCoinType(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 查询登记注册类型
     */
    fun getRegType() {
        // Registration types go to the basic info step view, the same view that receives
        // getYYZZInfo results.
        val request = GetRegTypeReuqest()
        addSubscription(enterpriseUserRegisterApiService.reqRegType(request), object : BaseObserver<GetRegTypeResponse>() {

            override fun onSuccess(model: GetRegTypeResponse?) {
                iApplyStepBasicInfoView.onGetRegType(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Uploads in two phases: every local file except one entry matched by name is compressed and
     * posted with sn, and only if that post returns status 200 is the matched entry sent on its
     * own through reqRegUploadPayFile. The view gets exactly one onUploadFileResponse per call,
     * from whichever phase ends the chain.
     */
    fun reqRegUploadFile(data: ArrayList<FileUploadEntity>, sn: String, onlinePay: Boolean, fileFolderPath: String) {
        // The payment proof is uploaded separately once the other files succeed
        var payFileEntity: FileUploadEntity? = null
        // An entry qualifies only with a non-blank url; if several entries share the name, the
        // last one in the list wins because later matches overwrite earlier ones.
        for (fileUploadEntity in data) {
            if ("汇款证明" == fileUploadEntity.name && fileUploadEntity.url.isNotBlank()) {
                payFileEntity = fileUploadEntity
            }
        }
        payFileEntity?.run {
            // Removes the entry from the caller's own list, so the ArrayList passed in is changed
            // after this call returns.
            data.remove(this)
        }
        // The work inside create runs when addSubscription subscribes, so image compression
        // happens on whatever scheduler that subscription uses rather than on the calling line.
        addSubscription(Observable.create(object : ObservableOnSubscribe<Any> {
            override fun subscribe(emitter: ObservableEmitter<Any>) {
                val fileList = arrayListOf<File>()
                data.forEach { fileUploadEntity: FileUploadEntity ->
                    if (!(fileUploadEntity.url.isNullOrEmpty())) {
                        if (!fileUploadEntity.url.contains("http")){
                            // The compressed target is fileFolderPath plus shortName plus ".jpg";
                            // with folder "/cache/" and shortName "idCard" it is
                            // "/cache/idCard.jpg". If url already equals that path, the earlier
                            // compressed file is reused instead of compressing again.
                            val zoomFilePath = fileFolderPath + fileUploadEntity.shortName
                            val newFilePath = "$zoomFilePath.jpg"
                            val newFile = File(newFilePath)
                            if (fileUploadEntity.url == newFilePath) {
                                fileList.add(newFile)
                            } else {
                                // getZoomImage reads the picture at url, writes the scaled copy to
                                // newFilePath and returns that File, which is what gets uploaded.
                                val compressImage = PhotoUtil.getZoomImage(fileUploadEntity.url, newFilePath)
                                fileList.add(compressImage)
                            }
                        }

                    }
                }
                // All collected files are turned into multipart parts under the form field name
                // "file" and emitted as one item for the flatMap below.
                emitter.onNext(mRetrofitClient.getMultiPartBodysFromFiles(fileList, "file"))
            }
        }).flatMap(object : Function<Any?, Observable<RegisterUploadFileResponse?>> {
            @Throws(Exception::class)
            override fun apply(fileParts: Any): Observable<RegisterUploadFileResponse?> {
                // sn travels as a separate text part with media type multipart/form-data alongside
                // the file parts.
                val snBody = RequestBody.create(MediaType.parse("multipart/form-data"), sn)
                // The cast assumes getMultiPartBodysFromFiles returns a List of
                // MultipartBody.Part; the type is erased, so a mismatch would only surface inside
                // the service call.
                return enterpriseUserRegisterApiService.reqRegisterUploadFile(fileParts as List<MultipartBody.Part>, snBody)
            }
        }), object : BaseObserver<RegisterUploadFileResponse?>() {
            override fun onSuccess(model: RegisterUploadFileResponse?) {
                // The second phase starts only on a non-null model with status 200 and a matched
                // entry; any other status, a null model, or no matched entry sends this first
                // result straight to the view.
                if (model != null && model.status == 200 && payFileEntity != null) {
                    val enList = arrayListOf<FileUploadEntity>()
                    enList.add(payFileEntity)
                    // Passes the same sn, onlinePay and folder so the second upload compresses and
                    // reports exactly like the first.
                    reqRegUploadPayFile(enList, sn, onlinePay, fileFolderPath)
                } else {
                    iApplyStepFileUploadView.onUploadFileResponse(model, onlinePay)
                }
            }

            override fun onError(e: ResponeThrowable?) {
                // Network or parsing errors become a synthetic response with status 300, so the
                // view's status check sees a non-200 result.
                iApplyStepFileUploadView.onUploadFileResponse(RegisterUploadFileResponse(300, "请稍后再试"), onlinePay)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Same compression and multipart steps as reqRegUploadFile, but posts to
     * reqRegisterUploadFileForPay and always reports to the view itself. It is also public, so a
     * screen can send an entry list directly without the first phase.
     */
    fun reqRegUploadPayFile(data: ArrayList<FileUploadEntity>, sn: String, onlinePay: Boolean, fileFolderPath: String) {
        addSubscription(Observable.create(object : ObservableOnSubscribe<Any> {
            override fun subscribe(emitter: ObservableEmitter<Any>) {
                val fileList = arrayListOf<File>()
                data.forEach { fileUploadEntity: FileUploadEntity ->
                    if (!(fileUploadEntity.url.isNullOrEmpty())) {
                        if (!fileUploadEntity.url.contains("http")){
                            val zoomFilePath = fileFolderPath + fileUploadEntity.shortName
                            val newFilePath = "$zoomFilePath.jpg"
                            val newFile = File(newFilePath)
                            if (fileUploadEntity.url == newFilePath) {
                                fileList.add(newFile)
                            } else {
                                val compressImage = PhotoUtil.getZoomImage(fileUploadEntity.url, newFilePath)
                                fileList.add(compressImage)
                            }
                        }
                    }
                }
                emitter.onNext(mRetrofitClient.getMultiPartBodysFromFiles(fileList, "file"))
            }
        }).flatMap(object : Function<Any?, Observable<RegisterUploadFileResponse?>> {
            @Throws(Exception::class)
            override fun apply(fileParts: Any): Observable<RegisterUploadFileResponse?> {
                val snBody = RequestBody.create(MediaType.parse("multipart/form-data"), sn)
                // The unchecked cast relies on the same part list type that
                // getMultiPartBodysFromFiles produced in reqRegUploadFile.
                return enterpriseUserRegisterApiService.reqRegisterUploadFileForPay(fileParts as List<MultipartBody.Part>, snBody)
            }
        }), object : BaseObserver<RegisterUploadFileResponse?>() {
            override fun onSuccess(model: RegisterUploadFileResponse?) {
                iApplyStepFileUploadView.onUploadFileResponse(model, onlinePay)
            }

            override fun onError(e: ResponeThrowable?) {
                // Failure reuses status 300 with the fixed message, matching the first phase so
                // the view handles both alike.
                iApplyStepFileUploadView.onUploadFileResponse(RegisterUploadFileResponse(300, "请稍后再试"), onlinePay)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Loads the registration record for sn for iEnterpriseUserRegisterView;
     * reqGetCodeRegisterForCheck hits the same endpoint for the check view.
     */
    fun reqGetCodeRegister(sn: String) {
        val request = GetCodeRegisterRequest(sn)
        addSubscription(enterpriseUserRegisterApiService.reqGetCodeRegister(request), object : BaseObserver<GetCodeRegisterResponse?>() {

            override fun onSuccess(model: GetCodeRegisterResponse?) {
                iEnterpriseUserRegisterView.onGetCodeRegisterData(model)
            }

            override fun onError(e: ResponeThrowable?) {

            }

            override fun onFinish() {

            }
        })
    }

    /**
     * The certificate string goes straight into the service call. On error the view receives null,
     * and onSuccess may also pass null, so the view has to treat null as no usable result.
     */
    fun getYYZZInfo(certificate: String) {
        addSubscription(enterpriseUserRegisterApiService.getYYZZInfo(certificate), object : BaseObserver<GetYYZZInfoResponse?>() {

            override fun onSuccess(model: GetYYZZInfoResponse?) {
                iApplyStepBasicInfoView.getYYZZInfo(model)
            }

            override fun onError(e: ResponeThrowable?) {
                iApplyStepBasicInfoView.getYYZZInfo(null)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Branch details for the file upload step; reqBranchDetailBySnForPay asks the payment service
     * instead and reports to the payment view.
     */
    fun reqBranchDetailBySn(sn: String) {
        val request = GetBranchDetailBySnRequest(sn)
        addSubscription(enterpriseUserRegisterApiService.reqBranchDetailBySn(request), object : BaseObserver<GetBranchDetailBySnResponse?>() {

            override fun onSuccess(model: GetBranchDetailBySnResponse?) {
                iApplyStepFileUploadView.onGetBranchDetailBySn(model)
            }

            override fun onError(e: ResponeThrowable?) {

            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Wraps the registration details and invoice details in one SystemMemberRegisterRequest
     * without sn, which is what separates a new registration from reqMemberRegisterUpdate.
     */
    fun reqMemberRegister(codeRegisterDetailIO: RegisterDetailData, invoiceDetailIO: InvoiceDetailData) {
        val request = SystemMemberRegisterRequest()
        request.codeRegisterDetailIO = codeRegisterDetailIO
        request.invoiceDetailIO = invoiceDetailIO
        addSubscription(enterpriseUserRegisterApiService.reqSystemMemberRegister(request), object : BaseObserver<SystemMemberRegisterResponse?>() {

            override fun onSuccess(model: SystemMemberRegisterResponse?) {
                iApplyInfoConfirmView.onSysytemMembmerRegisterResult(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Same request shape as reqMemberRegister plus sn, sent to the update endpoint; both report
     * through onSysytemMembmerRegisterResult, so the confirm view cannot tell them apart from the
     * callback alone.
     */
    fun reqMemberRegisterUpdate(codeRegisterDetailIO: RegisterDetailData, invoiceDetailIO: InvoiceDetailData, sn: String) {
        val request = SystemMemberRegisterRequest()
        request.codeRegisterDetailIO = codeRegisterDetailIO
        request.invoiceDetailIO = invoiceDetailIO
        request.sn = sn
        addSubscription(enterpriseUserRegisterApiService.reqSystemMemberUpdateRegister(request), object : BaseObserver<SystemMemberRegisterResponse?>() {

            override fun onSuccess(model: SystemMemberRegisterResponse?) {
                iApplyInfoConfirmView.onSysytemMembmerRegisterResult(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * 下载生成的申请表
     */
    fun reqDownloadPdf(sn: String, businessType: Int) {
        // Asks for the address of the generated form for sn and businessType and passes the reply
        // to the file upload step, which is expected to fetch the file itself.
        val request = GetPdfUrlRequest(sn, businessType)
        addSubscription(enterpriseUserRegisterApiService.reqDownloadPdf(request), object : BaseObserver<GetPdfUrlResponse?>() {

            override fun onSuccess(model: GetPdfUrlResponse?) {
                iApplyStepFileUploadView.onGetPdfUrlAddress(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * hasSucceed defaults to true and picks reqDownloadPdfForCheck; false falls back to the plain
     * reqDownloadPdf endpoint. Both results go to the check view.
     */
    fun reqDownloadPdfForCheck(sn: String, businessType: Int, hasSucceed: Boolean = true) {
        val body = GetPdfUrlRequest(sn, businessType)
        val observable = if (hasSucceed) enterpriseUserRegisterApiService.reqDownloadPdfForCheck(body) else enterpriseUserRegisterApiService.reqDownloadPdf(body)

        addSubscription(observable, object : BaseObserver<GetPdfUrlResponse?>() {

            override fun onSuccess(model: GetPdfUrlResponse?) {
                iEnterpriseUserRegisterCheckView.onGetPdfUrlAddress(model)
            }

            override fun onError(e: ResponeThrowable?) {

            }

            override fun onFinish() {
            }
        })
    }

    /**
     * A separate RetrofitClient is created for each download instead of using mRetrofitClient. The
     * body is written to disk inside onNext, not in onSuccess. Completion is reported from
     * onFinish, only when the request and the write succeeded.
     */
    fun downloadPdf(range: Long, saveFileAbsoultePath: String, url: String, fileName: String, downloadCallBack: DownloadCallBack) {
        val retrofitClient = RetrofitClient()
        val downloadApiService = retrofitClient.createAPIService(DownLoadApiService::class.java)
        addSubscription(downloadApiService.executeDownload(url), object : BaseObserver<ResponseBody>() {
            // Set by onError or by a failed write in onNext and read in onFinish, so one flag
            // links the three callbacks of this single download.
            private var writeFailed = false

            override fun onSuccess(model: ResponseBody?) {
            }

            override fun onError(e: ResponeThrowable?) {
                writeFailed = true
                // e is nullable, and Kotlin's toString on a null reference yields the text "null",
                // so the callback still gets a string.
                downloadCallBack.onError(e.toString())
            }

            override fun onFinish() {
                if (!writeFailed) {
                    downloadCallBack.onCompleted()
                }
            }

            override fun onNext(responseBody: ResponseBody) {
                // The whole body is written to disk before onNext returns, blocking whatever
                // thread delivers the emission for the length of the copy.
                if (!writeFileToSDCard(responseBody, saveFileAbsoultePath)) {
                    writeFailed = true
                    // The partly written file is removed before reporting, so no truncated PDF
                    // stays at the save path.
                    deleteFile(saveFileAbsoultePath)
                    downloadCallBack.onError("file write failed")
                }
            }
        })
    }

    /**
     * Streams the body into fileSavePath in chunks of at most 4096 bytes and returns true only
     * after the loop reaches end of stream and the output is flushed; any IOException gives false.
     * A 10000 byte body read in full chunks goes 4096, 4096, 1808, then -1 ends the loop.
     */
    private fun writeFileToSDCard(body: ResponseBody, fileSavePath: String): Boolean {

        try {
            val futureStudioIconFile = File(fileSavePath)
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                val fileReader = ByteArray(4096)
                // contentLength can be -1 when the length is unknown; it is only used in the
                // progress log, never to stop the loop.
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0
                inputStream = body.byteStream()
                // FileOutputStream replaces any existing file at the path rather than appending.
                outputStream = FileOutputStream(futureStudioIconFile)
                while (true) {
                    val read = inputStream!!.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read.toLong()
                    Log.d("test", "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                return true
            } catch (e: IOException) {
                return false
            } finally {
                // The streams are closed here whether or not copying worked. If a close throws
                // IOException, that exception replaces the inner return, and the outer catch turns
                // it into false.
                if (inputStream != null) {
                    inputStream.close()
                }
                if (outputStream != null) {
                    outputStream.close()
                }
            }
        } catch (e: IOException) {
            return false
        }
    }

    fun getCodeChangeFile(sn: String) {
        // The request always carries the constant 1 as its second argument; the reply goes to the
        // file upload step.
        val request = GetCodeChangeFileRequest(sn, 1)
        addSubscription(enterpriseUserRegisterApiService.reqGetCodeChangeFile(request), object : BaseObserver<GetCodeChangeFileResponse?>() {

            override fun onSuccess(model: GetCodeChangeFileResponse?) {
                iApplyStepFileUploadView.onGetCodeChangeFileResponse(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Same endpoint and request as reqGetCodeRegister; only the receiving view differs.
     */
    fun reqGetCodeRegisterForCheck(sn: String) {
        val body = GetCodeRegisterRequest(sn)
        addSubscription(enterpriseUserRegisterApiService.reqGetCodeRegister(body), object : BaseObserver<GetCodeRegisterResponse?>() {

            override fun onSuccess(model: GetCodeRegisterResponse?) {
                iEnterpriseUserRegisterCheckView.onGetCodeRegisterData(model)
            }

            override fun onError(e: ResponeThrowable?) {

            }

            override fun onFinish() {

            }
        })
    }

    fun reqGetCodeChangeFileForCheck(sn: String) {
        // Mirrors getCodeChangeFile, including the fixed 1, but reports to the check view.
        val body = GetCodeChangeFileRequest(sn, 1)
        addSubscription(enterpriseUserRegisterApiService.reqGetCodeChangeFile(body), object : BaseObserver<GetCodeChangeFileResponse?>() {

            override fun onSuccess(model: GetCodeChangeFileResponse?) {
                iEnterpriseUserRegisterCheckView.onGetCodeChangeFileResponse(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * position is not sent to the server; it is handed back with the reply so the view can update
     * the matching row in its list.
     */
    fun reqDeleteFileByName(fileName: String, sn: String, position: Int) {
        val body = DeleteFileByNameRequest(fileName, sn)
        addSubscription(enterpriseUserRegisterApiService.reqDeleteFileByName(body), object : BaseObserver<DeleteFileByNameResponse?>() {
            override fun onSuccess(model: DeleteFileByNameResponse?) {
                iApplyStepFileUploadView.onDeleteFileByName(model, position)
            }

            override fun onError(e: ResponeThrowable?) {
                // On failure the view gets a made-up response with code "1", and position is kept
                // so the same row can be restored or flagged.
                iApplyStepFileUploadView.onDeleteFileByName(DeleteFileByNameResponse("1", "请稍后重试"), position)
            }

            override fun onFinish() {
            }
        })
    }

    fun onDelMineRegisterOrder(sn: String) {
        // Deletes the order identified by sn using the request type from the order list screen;
        // only a success reaches the check view.
        addSubscription(enterpriseUserRegisterApiService.reqDelPayOrder(DelMineOrderRequest(sn)), object : BaseObserver<DelMineOrderResponse?>() {

            override fun onSuccess(model: DelMineOrderResponse?) {
                iEnterpriseUserRegisterCheckView.onDelSucceed(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {
            }
        })
    }

    fun onGetDownloadInvoicePdf(sn: String) {
        // Requests the invoice PDF download data for sn; errors are swallowed, so the check view
        // only hears about success.
        val request = GetDownloadInvoicePdfRequest(sn)
        addSubscription(enterpriseUserRegisterApiService.reqGetDownloadInvoicePdf(request), object : BaseObserver<GetDownloadInvoicePdfResponse?>() {

            override fun onSuccess(model: GetDownloadInvoicePdfResponse?) {
                iEnterpriseUserRegisterCheckView.onGetDownloadInvoicePdf(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {
            }
        })
    }

    fun reqBranchDetailBySnForPay(sn: String) {
        val request = GetBranchDetailBySnRequest(sn)
        // Uses businessPayApiService rather than the registration service for the same request
        // type, and reports to the payment view.
        addSubscription(businessPayApiService.reqBranchDetailBySn(request), object : BaseObserver<GetBranchDetailBySnResponse?>() {

            override fun onSuccess(model: GetBranchDetailBySnResponse?) {
                iApplyPaymentView.onGetBranchDetailBySn(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Unlike downloadPdf, completion is reported from onNext right after the flush, and onFinish
     * does nothing. A request error reaches the callback only through onError.
     */
    fun downFile(saveFileAbsoultePath: String, url: String, downloadCallBack: DownloadCallBack) {
        val retrofitClient = RetrofitClient()
        val downloadApiService = retrofitClient.createAPIService(DownloadApiService::class.java)
        // The fixed "0" is passed as the first argument of executeDownload and url as the second.
        addSubscription(downloadApiService.executeDownload("0", url), object : BaseObserver<ResponseBody>() {
            override fun onSuccess(model: ResponseBody?) {
            }

            override fun onError(e: ResponeThrowable?) {
                downloadCallBack.onError(e.toString())
            }

            override fun onFinish() {
            }

            override fun onNext(responseBody: ResponseBody) {
                var inputStream: InputStream? = null
                // The copy uses an 8192 byte buffer; the also block stores each read count in len
                // before it is compared with -1.
                val buf = ByteArray(8192)
                var fos: FileOutputStream? = null
                try {
                    inputStream = responseBody.byteStream()
                    var len = 0
                    fos = FileOutputStream(saveFileAbsoultePath)
                    while (inputStream.read(buf).also { len = it } != -1) {
                        fos.write(buf, 0, len)
                    }
                    fos.flush()
                    // onCompleted fires only after the whole body has been written and flushed
                    // without an IOException.
                    downloadCallBack.onCompleted()
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A failed copy removes the partial file before reporting e.message, which may
                    // itself be null.
                    deleteFile(saveFileAbsoultePath)
                    downloadCallBack.onError(e.message)
                } finally {
                    // Both streams are closed in finally on success and failure alike.
                    inputStream?.close()
                    fos?.close()
                }
            }
        })
    }

    /**
     * Missing files are ignored, and the Boolean returned by delete is discarded, so callers are
     * not told whether removal worked.
     */
    private fun deleteFile(appFileFolderPath: String) {
        val file = File(appFileFolderPath)
        if (file.exists()) {
            file.delete()
        }
    }
}
