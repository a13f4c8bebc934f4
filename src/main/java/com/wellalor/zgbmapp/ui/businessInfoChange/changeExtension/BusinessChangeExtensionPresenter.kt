/*
 * Connects the business change-and-extension screens to BusinessChangeExtensionApiService: each
 * public method builds a request, registers it through addSubscription with a BaseObserver, and
 * forwards the reply to one of three view interfaces. The constructor attaches the view and stores
 * it in the one interface field its type matches, so a screen may call only the methods that
 * report to that interface. Most failures become a locally built failure response, delivered
 * through the same callback as success. Uploads run in two stages: first the ordinary attachments,
 * then the remittance proof. downFile streams a response body to a file and reports through a
 * DownloadCallBack.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension

import android.util.Log

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetBgzmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.AddChangAndResumeRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangAndResumeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangeAndResumeDetailParam
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangeAndResumePriceRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangeAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangeExtensionUploadFileResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.GetChangeAndResumeDetailRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.GetChangeAndResumeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.GetResumePriceDetailParam
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.InvoiceDetailParam
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.UpdateChangeAndResumeDetailRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.UpdateChangeAndResumeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.CodeResumeCheckCodesResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.ExtensionGetCodesResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeleteFileByNameRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeleteFileByNameResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.FileUploadEntity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderRequest
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfRequest
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse
import com.wellalor.zgbmapp.util.PhotoUtil
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.DownloadApiService
import com.zendatro.netlib.net.DownloadCallBack
import com.zendatro.netlib.net.ExceptionHandle
import com.zendatro.netlib.net.RetrofitClient

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * The constructor argument is attached through attachView and also kept in the public iView
 * property. Its runtime type decides which of the three interface fields below gets set.
 */
class BusinessChangeExtensionPresenter(iView: BaseView) : BasePresenter<BaseView>() {
    /**
     * Only one of these three lateinit fields is assigned, in init. Reading an unassigned one
     * throws UninitializedPropertyAccessException, so every method here works only for a view
     * implementing that method's target interface.
     */
    private lateinit var iBusinessChangeExtensionView: IBusinessChangeExtensionView
    private lateinit var iBusinessChangeExtensionUploadView: IBusinessChangeExtensionUploadView
    private lateinit var iBusinessChangeExtensionCheckView: IBusinessChangeExtensionCheckView
    /**
     * Built once in init from the inherited mRetrofitClient and shared by every request method
     * except downFile, which builds its own client.
     */
    private var businessChangeExtensionApiService: BusinessChangeExtensionApiService
    /**
     * Reassigning this property does not change which interface field was picked in init.
     */
    var iView = iView

    init {
        attachView(iView)
        businessChangeExtensionApiService =
            mRetrofitClient.createAPIService(BusinessChangeExtensionApiService::class.java)
        // The checks run in this order, so a view implementing several of the interfaces is stored
        // only as the first match: the main view, then the upload view, then the check view. A
        // view implementing none of them leaves all three fields unset.
        if (iView is IBusinessChangeExtensionView){
            iBusinessChangeExtensionView = iView
        }else if (iView is IBusinessChangeExtensionUploadView){
            iBusinessChangeExtensionUploadView = iView
        }else if(iView is IBusinessChangeExtensionCheckView){
            iBusinessChangeExtensionCheckView = iView
        }


    }

    /**
     * Loads the code list for the extension form and hands it to the main view.
     */
    fun onGetAllCodesOnExtension() {
        addSubscription(
            businessChangeExtensionApiService.reqGetCodes(),
            object : BaseObserver<ExtensionGetCodesResponse>() {
                override fun onSuccess(model: ExtensionGetCodesResponse) {
                    iBusinessChangeExtensionView.onGetAllCodes(model)
                }

                // A failure is reported through the same onGetAllCodes callback with a locally
                // built response: code "1", the message "请稍后重试" (please try again later) and null
                // data. The view therefore handles success and failure in one place.
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessChangeExtensionView.onGetAllCodes(
                        ExtensionGetCodesResponse(
                            "1",
                            "请稍后重试",
                            null
                        )
                    )
                }

                override fun onFinish() {
                }

            }
        )
    }

    //加载变更续展详情数据
    fun onGetChangeAndResumeDetail(sn: String) {
        // The sn is the only request field. The result goes to the main view, while
        // onGetChangeAndResumeDetailForCheck sends the same request to the check view.
        val request = GetChangeAndResumeDetailRequest(sn)
        addSubscription(
            businessChangeExtensionApiService.reqGetChangeAndResumeDetail(request),
            object : BaseObserver<GetChangeAndResumeDetailResponse>() {
                override fun onSuccess(model: GetChangeAndResumeDetailResponse) {
                    iBusinessChangeExtensionView.onGetChangAndResumeDetail(model)
                }

                // On failure the view receives no callback at all.
                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {
                }

            }
        )
    }
    //加载变更续展详情数据
    fun onGetChangeAndResumeDetailForCheck(sn: String) {
        // Same request and service call as onGetChangeAndResumeDetail; only the receiving view
        // differs.
        val request = GetChangeAndResumeDetailRequest(sn)
        addSubscription(
            businessChangeExtensionApiService.reqGetChangeAndResumeDetail(request),
            object : BaseObserver<GetChangeAndResumeDetailResponse>() {
                override fun onSuccess(model: GetChangeAndResumeDetailResponse) {
                    iBusinessChangeExtensionCheckView.onGetChangAndResumeDetail(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {
                }

            }
        )
    }

    /**
     * Fetches the Bgzm type list for the main view. On failure the view gets a response with code
     * "1" and null data through the same callback.
     */
    fun onGetBgzmType(){
        addSubscription(
            businessChangeExtensionApiService.reqGetBgzmType(),
            object : BaseObserver<GetBgzmTypeResponse>() {
                override fun onSuccess(model: GetBgzmTypeResponse) {
                    iBusinessChangeExtensionView.onGetBgzmType(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessChangeExtensionView.onGetBgzmType(GetBgzmTypeResponse("1", "请稍后重试", null))

                }

                override fun onFinish() {
                }

            }
        )

    }

    /**
     * Asks the service to check the codes and forwards the result to onCheckCode. Errors produce
     * no callback.
     */
    fun checkResumeCode() {
        addSubscription(
            businessChangeExtensionApiService.reqCheckCodes(),
            object : BaseObserver<CodeResumeCheckCodesResponse>() {
                override fun onSuccess(model: CodeResumeCheckCodesResponse) {
                    iBusinessChangeExtensionView.onCheckCode(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {
                }

            }
        )
    }

    /**
     * The firm and firm-type lookups follow the pattern of onGetAllCodesOnExtension: the real
     * reply and the locally built failure reply both go to the main view.
     */
    fun onGetFirm(){
        addSubscription(
            businessChangeExtensionApiService.reqGetFirm(),
            object : BaseObserver<GetFirmResponse>() {
                override fun onSuccess(model: GetFirmResponse) {
                    iBusinessChangeExtensionView.onGetFirm(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessChangeExtensionView.onGetFirm(GetFirmResponse("1", "请稍后重试", null))
                }

                override fun onFinish() {
                }
            }
        )
    }

    fun onGetFirmType(){
        addSubscription(
            businessChangeExtensionApiService.reqGetFirmType(),
            object : BaseObserver<GetFirmTypeResponse>() {
                override fun onSuccess(model: GetFirmTypeResponse) {
                    iBusinessChangeExtensionView.onGetFirmType(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessChangeExtensionView.onGetFirmType(
                        GetFirmTypeResponse(
                            "1",
                            "请稍后重试",
                            null
                        )
                    )
                }

                override fun onFinish() {
                }
            }
        )
    }

    /**
     * Requests a price quote from the selected eans and upcs and the change options. The five
     * arguments go into ChangeAndResumePriceRequest in the order given, so swapping two of the
     * String parameters would not be caught by the compiler.
     */
    fun onGetChangeAndResumePrice(
        eans: ArrayList<String>,
        firmTypeAfter: String,
        proveType: String,
        rstype: String,
        upcs: ArrayList<String>
    ) {
        val request = ChangeAndResumePriceRequest(eans, firmTypeAfter, proveType, rstype, upcs)
        addSubscription(
            businessChangeExtensionApiService.reqGetChangeAndResumePrice(request),
            object : BaseObserver<ChangeAndResumePriceResponse>() {
                override fun onSuccess(model: ChangeAndResumePriceResponse) {
                    iBusinessChangeExtensionView.onGetChangeAndResumePrice(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    Log.d("", "")
                }

                override fun onFinish() {
                }

            }
        )
    }

    /**
     * Same quote request as onGetChangeAndResumePrice, but the answer goes to the check view.
     */
    fun onGetChangeAndResumePriceForCheck(
        eans: ArrayList<String>,
        firmTypeAfter: String,
        proveType: String,
        rstype: String,
        upcs: ArrayList<String>
    ) {
        val request = ChangeAndResumePriceRequest(eans, firmTypeAfter, proveType, rstype, upcs)
        addSubscription(
            businessChangeExtensionApiService.reqGetChangeAndResumePrice(request),
            object : BaseObserver<ChangeAndResumePriceResponse>() {
                override fun onSuccess(model: ChangeAndResumePriceResponse) {
                    iBusinessChangeExtensionCheckView.onGetChangeAndResumePrice(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    Log.d("", "")
                }

                override fun onFinish() {
                }

            }
        )
    }

    //提交信息
    fun onAddChangAndResume(
        codeChangeAndResumeDetailIO: ChangeAndResumeDetailParam,
        getResumePriceDetailIO: GetResumePriceDetailParam,
        invoiceDetailIO: InvoiceDetailParam

    ) {
        // The three parts are wrapped in one AddChangAndResumeRequest, so the detail, price and
        // invoice data are submitted together in a single call.
        val request = AddChangAndResumeRequest(
            codeChangeAndResumeDetailIO,
            getResumePriceDetailIO,
            invoiceDetailIO
        )
        addSubscription(
            businessChangeExtensionApiService.reqAddChangAndResume(request),
            object : BaseObserver<ChangAndResumeResponse>() {
                override fun onSuccess(model: ChangAndResumeResponse) {
                    iBusinessChangeExtensionView.onAddChangAndResume(model)
                }

                // A failed submission arrives as a ChangAndResumeResponse with code "1" and null
                // data, through the same onAddChangAndResume callback.
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessChangeExtensionView.onAddChangAndResume(
                        ChangAndResumeResponse(
                            "1",
                            "请稍后重试",
                            null
                        )
                    )
                }

                override fun onFinish() {
                }
            }
        )
    }

    /**
     * Saves edits to an existing record. It takes the same three parts as onAddChangAndResume plus
     * the sn that identifies the record, and the result goes to onUpdateChangeAndReusme.
     */
    fun onUpdateChangeAndResume(
        codeChangeAndResumeDetailIO: ChangeAndResumeDetailParam,
        getResumePriceDetailIO: GetResumePriceDetailParam,
        invoiceDetailIO: InvoiceDetailParam,
        sn: String

    ) {
        val request = UpdateChangeAndResumeDetailRequest(
            codeChangeAndResumeDetailIO,
            getResumePriceDetailIO,
            invoiceDetailIO, sn
        )
        addSubscription(
            businessChangeExtensionApiService.reqUpdateChangeAndResumeDetail(request),
            object : BaseObserver<UpdateChangeAndResumeDetailResponse>() {
                override fun onSuccess(model: UpdateChangeAndResumeDetailResponse) {
                    iBusinessChangeExtensionView.onUpdateChangeAndReusme(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessChangeExtensionView.onUpdateChangeAndReusme(UpdateChangeAndResumeDetailResponse("1", "请稍后重试", null))
                }

                override fun onFinish() {
                }
            }
        )
    }

    /**
     * 上传附件；汇款证明在其余附件上传成功后单独上传
     * */
    fun onChangeExtensionUploadFile(data: ArrayList<FileUploadEntity>, sn: String, onlinePay: Boolean, fileFolderPath: String) {
        // Holds the entry named "汇款证明" (remittance proof), so that entry can be kept out of the
        // first upload and sent in a second request.
        var hzzm: FileUploadEntity? = null
        // If several entries carry that name with a non-blank url, the last one wins. An entry
        // with a blank url stays in data and is filtered out later by the empty-url check.
        for (i in data) {
            if ("汇款证明" == i.name) {
                if (!i.url.isBlank()) hzzm = i
            }
        }
        // The entry is removed from the caller's own list, so after this call data no longer
        // contains it.
        if (hzzm != null) data.remove(hzzm)
        addSubscription(
            Observable.create(object : ObservableOnSubscribe<List<MultipartBody.Part>> {
                override fun subscribe(it: ObservableEmitter<List<MultipartBody.Part>>) {
                    val list = mutableListOf<File>()
                    for (i in data) {
                        // Entries with no url are skipped. Urls containing "http" are also
                        // skipped, so only local paths are compressed and sent.
                        if (!i.url.isNullOrEmpty()) {
                            if (!i.url.contains("http")) {
                                // fileFolderPath is joined to the name with no separator, so it
                                // must end with one. For example, "/cache/" and shortName "a" give
                                // "/cache/a.jpg".
                                var path = fileFolderPath + i.shortName + ".jpg"
                                var zoomImage = PhotoUtil.getZoomImage(i.url, path)
                                list.add(zoomImage)
                            }
                        }
                    }
                    // Every compressed file becomes a multipart part under the form field "file".
                    // If every entry was skipped, the list is empty and the request below is still
                    // sent.
                    val multiPartBodysFromFiles = mRetrofitClient.getMultiPartBodysFromFiles(list, "file")
                    it.onNext(multiPartBodysFromFiles)
                }
            }).flatMap(object : io.reactivex.functions.Function<List<MultipartBody.Part>, Observable<ChangeExtensionUploadFileResponse>> {
                // flatMap replaces the prepared parts with the upload call, which sends sn as a
                // multipart/form-data text body alongside the files.
                override fun apply(t: List<MultipartBody.Part>): Observable<ChangeExtensionUploadFileResponse> {
                    return businessChangeExtensionApiService.reqChangeAndResumeUploadFile(
                        t,
                        RequestBody.create(MediaType.parse("multipart/form-data"), sn)
                    )
                }
            }),
            object : BaseObserver<ChangeExtensionUploadFileResponse>() {
                override fun onSuccess(model: ChangeExtensionUploadFileResponse) {
                    when {
                        (model != null && model.status == 200 && hzzm != null) -> {
                            var hzzmList = arrayListOf<FileUploadEntity>(hzzm)
                            onChangeExtensionNewUploadFile(hzzmList, sn, onlinePay, fileFolderPath)
                        }
                        else -> {
                            // Any other status, or a missing remittance proof, ends the flow here.
                            // The view receives the first upload's response together with
                            // onlinePay.
                            iBusinessChangeExtensionUploadView.onChangeExtensionUploadFile(model, onlinePay)

                        }
                    }
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    // Failures are reported as status 300 with a retry message, so the view sees a
                    // non-200 status in this case too.
                    iBusinessChangeExtensionUploadView.onChangeExtensionUploadFile(ChangeExtensionUploadFileResponse(300, "请稍后再试"), onlinePay)

                }

                override fun onFinish() {
                }
            }
        )

    }


    /**
     * Second stage of the upload. It uses the same compression and multipart steps as
     * onChangeExtensionUploadFile but posts through reqNewUploadOffineFile. Its result always goes
     * straight to the upload view, with no further chaining.
     */
    private fun onChangeExtensionNewUploadFile(data: ArrayList<FileUploadEntity>, sn: String, onlinePay: Boolean, fileFolderPath: String) {
        addSubscription(
            Observable.create(object : ObservableOnSubscribe<List<MultipartBody.Part>> {
                override fun subscribe(it: ObservableEmitter<List<MultipartBody.Part>>) {
                    val list = mutableListOf<File>()
                    for (i in data) {
                        if (!i.url.isNullOrEmpty()) {
                            // A remittance proof whose url contains "http" is skipped here, so its
                            // request carries no file part.
                            if (!i.url.contains("http")) {
                                var path = fileFolderPath + i.shortName + ".jpg"
                                var zoomImage = PhotoUtil.getZoomImage(i.url, path)
                                list.add(zoomImage)
                            }
                        }
                    }
                    val multiPartBodysFromFiles = mRetrofitClient.getMultiPartBodysFromFiles(list, "file")
                    it.onNext(multiPartBodysFromFiles)
                }
            }).flatMap(object : io.reactivex.functions.Function<List<MultipartBody.Part>, Observable<ChangeExtensionUploadFileResponse>> {
                override fun apply(t: List<MultipartBody.Part>): Observable<ChangeExtensionUploadFileResponse> {
                    return businessChangeExtensionApiService.reqNewUploadOffineFile(
                        t,
                        RequestBody.create(MediaType.parse("multipart/form-data"), sn)
                    )
                }
            }),
            object : BaseObserver<ChangeExtensionUploadFileResponse>() {
                override fun onSuccess(model: ChangeExtensionUploadFileResponse) {
                    iBusinessChangeExtensionUploadView.onChangeExtensionUploadFile(model, onlinePay)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessChangeExtensionUploadView.onChangeExtensionUploadFile(ChangeExtensionUploadFileResponse(300, "请稍后再试"), onlinePay)

                }

                override fun onFinish() {
                }
            }
        )

    }


    //获取文件下载的pdf
    fun onGetPdfUrl(sn: String) {
        // The request's first field is fixed at 5 in both PDF methods. The sn selects the record,
        // and the reply goes to the upload view.
        val request = GetPdfUrlRequest(5, sn)
        addSubscription(
            businessChangeExtensionApiService.getPdfUrl(request),
            object : BaseObserver<GetPdfUrlResponse>() {
                override fun onSuccess(model: GetPdfUrlResponse) {
                    iBusinessChangeExtensionUploadView.onGetPdfUrl(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessChangeExtensionUploadView.onGetPdfUrl(
                        GetPdfUrlResponse(
                            "1",
                            "请稍后重试",
                            null
                        )
                    )
                }

                override fun onFinish() {
                }

            }
        )
    }


    //获取文件下载的pdf
    fun onGetPdfUrlForCheck(sn: String, hasSucceed: Boolean = true) {
        val request = GetPdfUrlRequest(5, sn)
        // hasSucceed defaults to true, which picks getPdfUrlForCheck. Passing false sends the same
        // request through getPdfUrl. In both cases the result, or the retry response, goes to the
        // check view.
        addSubscription(
            if (hasSucceed)
                businessChangeExtensionApiService.getPdfUrlForCheck(request)
            else
                businessChangeExtensionApiService.getPdfUrl(request),
            object : BaseObserver<GetPdfUrlResponse>() {
                override fun onSuccess(model: GetPdfUrlResponse) {
                    iBusinessChangeExtensionCheckView.onGetPdfUrl(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessChangeExtensionCheckView.onGetPdfUrl(
                        GetPdfUrlResponse(
                            "1",
                            "请稍后重试",
                            null
                        )
                    )
                }

                override fun onFinish() {
                }

            }
        )
    }

    //下载文件
    fun downFile(saveFileAbsoultePath: String, url: String, downloadCallBack: DownloadCallBack) {
        // A new RetrofitClient and DownloadApiService are built on every call instead of reusing
        // mRetrofitClient.
        addSubscription(
            RetrofitClient().createAPIService(DownloadApiService::class.java)
                .executeDownload("0", url),
            object : BaseObserver<ResponseBody>() {
                // The body is handled in the onNext override below, so onSuccess has nothing to
                // do.
                override fun onSuccess(model: ResponseBody) {}
                // Streams the body straight to saveFileAbsoultePath, which FileOutputStream
                // creates or overwrites, and then reports through downloadCallBack.
                override fun onNext(responseBody: ResponseBody) {
                    var inputStream: InputStream? = null
                    // Copies in 8192-byte chunks (2048 * 4), so the whole body is never held in
                    // memory at once.
                    val buf = ByteArray(2048 * 4)
                    var fileOutputStream: FileOutputStream? = null

                    try {
                        inputStream = responseBody.byteStream()
                        fileOutputStream = FileOutputStream(saveFileAbsoultePath)
                        var len = inputStream!!.read(buf)

                        // read returns -1 at end of stream. Each pass writes exactly len bytes,
                        // because the last chunk is usually shorter than the buffer. For example,
                        // a 10000-byte body is written as 8192 bytes, then 1808 bytes.
                        while (len != -1) {
                            fileOutputStream!!.write(buf, 0, len)
                            len = inputStream.read(buf)
                        }
                        fileOutputStream.flush()
                        // onCompleted is called only after flush, once every chunk has been
                        // written.
                        downloadCallBack.onCompleted()

                    } catch (e: IOException) {
                        e.printStackTrace()
                        // The partly written file is deleted so no truncated copy is left at the
                        // path. The error message then goes to the callback.
                        deleteFile(saveFileAbsoultePath)
                        downloadCallBack.onError(e.message)
                    } finally {
                        // Both streams are closed on success and after an IOException. Each null
                        // check covers a failure that happened before that stream was opened.
                        if (inputStream != null) {
                            inputStream.close()
                        }
                        if (fileOutputStream != null)
                            fileOutputStream.close()
                    }
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    // Errors raised before the body arrives are passed to the callback as the
                    // throwable's text.
                    downloadCallBack.onError(e.toString())
                }

                override fun onFinish() {
                }

            })
    }

    //获取已上传的
    fun getCodeChangeFile(sn: String) {
        // This differs from getCodeChangeFileForCheck only in which view receives the result.
        val request = GetCodeChangeFileRequest(sn, GetCodeChangeFileRequest.TYPE_EXTENSION_AND_CHANGE);
        // The list of files already uploaded for sn goes to the upload view. Failures produce no
        // callback.
        addSubscription(
            businessChangeExtensionApiService.reqGetCodeChangeFile(request),
            object : BaseObserver<GetCodeChangeFileResponse>() {
                override fun onSuccess(model: GetCodeChangeFileResponse) {
                    iBusinessChangeExtensionUploadView.onGetCodeChangeFileResponse(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {

                }

            }
        )

    }

    //获取已上传的
    fun getCodeChangeFileForCheck(sn: String) {
        // Same files query as getCodeChangeFile, reported to the check view instead.
        val request = GetCodeChangeFileRequest(sn, GetCodeChangeFileRequest.TYPE_EXTENSION_AND_CHANGE);
        addSubscription(
            businessChangeExtensionApiService.reqGetCodeChangeFile(request),
            object : BaseObserver<GetCodeChangeFileResponse>() {
                override fun onSuccess(model: GetCodeChangeFileResponse) {
                    iBusinessChangeExtensionCheckView.onGetCodeChangeFileResponse(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {

                }

            }
        )

    }


    //获取分支详情
    fun reqBranchDetailBySn(sn: String) {
        // Fetches branch details by sn for the upload view. reqBranchDetailBySnForCheck below
        // makes the same call for the check view.
        val getBranchDetailBySnRequest = GetBranchDetailBySnRequest(sn)
        addSubscription(
            businessChangeExtensionApiService.reqBranchDetailBySn(getBranchDetailBySnRequest),
            object : BaseObserver<GetBranchDetailBySnResponse>() {
                override fun onSuccess(model: GetBranchDetailBySnResponse) {
                    iBusinessChangeExtensionUploadView.onGetBranchDetailBySn(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {

                }
            }
        )
    }
    //获取分支详情
    fun reqBranchDetailBySnForCheck(sn: String) {
        val getBranchDetailBySnRequest = GetBranchDetailBySnRequest(sn)
        addSubscription(
            businessChangeExtensionApiService.reqBranchDetailBySn(getBranchDetailBySnRequest),
            object : BaseObserver<GetBranchDetailBySnResponse>() {
                override fun onSuccess(model: GetBranchDetailBySnResponse) {
                    iBusinessChangeExtensionCheckView.onGetBranchDetailBySn(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {

                }
            }
        )
    }

    //按文件名删除文件
    fun reqDeleteFileByName(fileName: String, sn: String, position: Int) {
        // position is not sent to the server. It is carried through so the view can tell which
        // list item the result belongs to, on success and on failure.
        val deleteFileByNameRequest = DeleteFileByNameRequest(fileName, sn)
        addSubscription(
            businessChangeExtensionApiService.reqDeleteFileByName(deleteFileByNameRequest),
            object : BaseObserver<DeleteFileByNameResponse>() {
                override fun onSuccess(model: DeleteFileByNameResponse) {
                    iBusinessChangeExtensionUploadView.onDeleteFileByName(model, position)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessChangeExtensionUploadView.onDeleteFileByName(DeleteFileByNameResponse("1", "请稍后重试"), position)
                }

                override fun onFinish() {

                }

            }

        )

    }
    //删除订单
    fun onDelMineUnderWayOrder(sn: String) {
        // Deletes the order with this sn through reqDelPayOrder. onDelSucceed receives both the
        // real reply and the locally built failure reply, so the view has to check the code rather
        // than assume the delete worked.
        val delMineOrderRequest = DelMineOrderRequest(sn)
        addSubscription(
            businessChangeExtensionApiService.reqDelPayOrder(delMineOrderRequest),
            object : BaseObserver<DelMineOrderResponse>() {
                override fun onSuccess(model: DelMineOrderResponse) {
                    iBusinessChangeExtensionCheckView.onDelSucceed(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessChangeExtensionCheckView.onDelSucceed(DelMineOrderResponse("1", "请稍后重试"))
                }

                override fun onFinish() {

                }

            }

        )

    }



    //获取发票pdf
    fun onGetDownloadInvoicePdf(sn: String) {
        // Fetches the invoice PDF data for sn for the check view. A failure arrives as a response
        // with code "1" and null data.
        val getDownloadInvoicePdfRequest = GetDownloadInvoicePdfRequest(sn)
        addSubscription(
            businessChangeExtensionApiService.reqGetDownloadInvoicePdf(getDownloadInvoicePdfRequest),
            object : BaseObserver<GetDownloadInvoicePdfResponse>() {
                override fun onSuccess(model: GetDownloadInvoicePdfResponse) {
                    iBusinessChangeExtensionCheckView.onGetDownloadInvoicePdf(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessChangeExtensionCheckView.onGetDownloadInvoicePdf(GetDownloadInvoicePdfResponse("1", "请稍后重试", null))
                }

                override fun onFinish() {

                }
            }
        )
    }



    /*
  * 删除文件
  * */
    private fun deleteFile(appFileFolderPath: String) {
        // Called only after a failed download. A missing file is ignored, and the boolean result
        // of delete is not checked.
        val file = File(appFileFolderPath)
        if (file.exists()) {
            file.delete()
        }
    }
}
