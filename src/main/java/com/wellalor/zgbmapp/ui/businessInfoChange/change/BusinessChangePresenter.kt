/*
 * Presenter for the business-change screens: each public method sends one request through
 * BusinessChangeApiService with addSubscription and hands the result to one of three view
 * interfaces. Which interface is filled is fixed once in init by the runtime type of the view, so
 * a given instance serves only the methods aimed at that view. Most failures are turned into a
 * made-up response carrying code "1" (or status 300 for uploads) plus a retry message, so the view
 * handles success and failure in one callback; a few calls drop errors silently. File uploads run
 * as a chain: local images are turned into files, packed as multipart parts with the sn, uploaded,
 * and a held-back remittance proof is then sent in a second upload. downFile streams a response
 * body straight to a file on disk.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.ChangeCodeRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.ChangeCodeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.ChangeUploadFileResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.CodeChangeParam
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetBgzmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetChangeDetailRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetChangeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetCodeChangePriceRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetCodeChangePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.InvoiceDetailParam
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.UpdateCodeChangeRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.UpdateCodeChangeResponse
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
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Function

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Built with one view; the constructor sets up the API service and the typed view field before any
 * request method may be called.
 */
class BusinessChangePresenter(iView: BaseView) : BasePresenter<BaseView>() {

    /**
     * Kept as the plain BaseView so reqGetCodeChangePrice can pick its target by type at call time
     * instead of reading the lateinit fields.
     */
    var iView = iView

    /**
     * Created in init from mRetrofitClient; every request in this class except downFile goes
     * through it.
     */
    private lateinit var businessChangeApiService: BusinessChangeApiService
    /**
     * At most one of these three lateinit fields is assigned; reading an unassigned one throws
     * UninitializedPropertyAccessException, so each method may only be used with the view type it
     * calls back.
     */
    private lateinit var iBusinessChangeView: IBusinessChangeView
    private lateinit var iBusinessChangeUploadView: IBusinessChangeUploadView
    private lateinit var iBusinessChangeCheckView: IBusinessChangeCheckView

    init {
        // The same view passed to the constructor is handed to the base presenter before any
        // subscription is added.
        attachView(iView)
        businessChangeApiService = mRetrofitClient.createAPIService(BusinessChangeApiService::class.java)
        // The first matching branch wins, so a view implementing several interfaces only fills the
        // first field in this order; a view matching none leaves all three unset.
        when (iView) {
            is IBusinessChangeView -> {
                this.iBusinessChangeView = iView
            }
            is IBusinessChangeUploadView -> {
                this.iBusinessChangeUploadView = iView
            }

            is IBusinessChangeCheckView -> {
                this.iBusinessChangeCheckView = iView
            }
        }
    }

    /**
     * 企业信息变更接口
     * @param sn String
     */
    fun onGetChangeDetail(sn: String) {
        // Success goes to the edit view; onError is empty, so on failure that view gets no
        // callback at all.
        addSubscription(businessChangeApiService.getChangeDetail(GetChangeDetailRequest(sn)), object : BaseObserver<GetChangeDetailResponse>() {
            override fun onSuccess(model: GetChangeDetailResponse) {
                iBusinessChangeView.onGetChangeDetail(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 企业信息变更接口(待校验)
     * @param sn String
     */
    fun onGetChangeDetailForCheck(sn: String) {
        // Same request as onGetChangeDetail, but the result is routed to the check view instead.
        addSubscription(businessChangeApiService.getChangeDetail(GetChangeDetailRequest(sn)), object : BaseObserver<GetChangeDetailResponse>() {
            override fun onSuccess(model: GetChangeDetailResponse) {
                iBusinessChangeCheckView.onGetChangeDetail(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {

            }
        })
    }

    /**
     *根据sn获取分支机构详情
     * @param sn String
     */
    fun reqBranchDetailBySnForCheck(sn: String) {
        val request = GetBranchDetailBySnRequest(sn)
        // Same endpoint as reqBranchDetailBySn; only the receiving view differs.
        addSubscription(businessChangeApiService.reqBranchDetailBySn(request), object : BaseObserver<GetBranchDetailBySnResponse>() {
            override fun onSuccess(model: GetBranchDetailBySnResponse) {
                iBusinessChangeCheckView.onGetBranchDetailBySn(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {

            }
        })
    }

    /**
     *根据sn获取pdf地址
     * @param sn String
     * @param hasSucceed Boolean 为true时使用校验接口，否则使用普通接口
     */
    fun onGetPdfUrlForCheck(sn: String, hasSucceed: Boolean = true) {
        // The type value 4 is the same one onGetPdfUrl sends, so both ask for the same kind of
        // PDF.
        val request = GetPdfUrlRequest(4, sn)
        // With the default hasSucceed = true the check endpoint is used; passing false falls back
        // to getPdfUrl with the same request.
        addSubscription(if (hasSucceed) {
            businessChangeApiService.getPdfUrlForCheck(request)
        } else {
            businessChangeApiService.getPdfUrl(request)
        }, object : BaseObserver<GetPdfUrlResponse>() {
            override fun onSuccess(model: GetPdfUrlResponse) {
                iBusinessChangeCheckView.onGetPdfUrl(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // A synthetic response with code "1" and null data stands in for the failure, so
                // the view sees the same callback on both paths.
                iBusinessChangeCheckView.onGetPdfUrl(GetPdfUrlResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 变更事项类型接口
     */
    fun onGetBgzmType() {
        addSubscription(businessChangeApiService.reqGetBgzmType(), object : BaseObserver<GetBgzmTypeResponse>() {
            override fun onSuccess(model: GetBgzmTypeResponse) {
                iBusinessChangeView.onGetBgzmType(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // Failure is reported as a code "1" response with null data, so the view must
                // null-check the payload before use.
                iBusinessChangeView.onGetBgzmType(GetBgzmTypeResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 主体信息接口
     */
    fun onGetFirm() {
        addSubscription(businessChangeApiService.reqGetFirm(), object : BaseObserver<GetFirmResponse>() {
            override fun onSuccess(model: GetFirmResponse) {
                iBusinessChangeView.onGetFirm(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // Same failure pattern as the type lists: code "1", retry message, null data.
                iBusinessChangeView.onGetFirm(GetFirmResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 主体类型接口
     */
    fun onGetFirmType() {
        addSubscription(businessChangeApiService.reqGetFirmType(), object : BaseObserver<GetFirmTypeResponse>() {
            override fun onSuccess(model: GetFirmTypeResponse) {
                iBusinessChangeView.onGetFirmType(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // Failure again maps to a code "1" response rather than an exception.
                iBusinessChangeView.onGetFirmType(GetFirmTypeResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 获取主体变更价格接口
     * @param firmTypeBefore String
     * @param firmTypeAfter String
     * @param proveType String
     */
    fun reqGetCodeChangePrice(firmTypeBefore: String, firmTypeAfter: String, proveType: String) {
        // The three arguments go into the request in the same order they are received.
        val request = GetCodeChangePriceRequest(firmTypeBefore, firmTypeAfter, proveType)
        addSubscription(businessChangeApiService.reqGetCodeChangePrice(request), object : BaseObserver<GetCodeChangePriceResponse>() {
            override fun onSuccess(model: GetCodeChangePriceResponse) {
                // Dispatch is by the stored view's type; for an upload view neither branch matches
                // and the price result is dropped, as are all errors.
                when (iView) {
                    is IBusinessChangeView -> {
                        iBusinessChangeView.onGetCodeChangePrice(model)
                    }

                    is IBusinessChangeCheckView -> {
                        iBusinessChangeCheckView.onGetCodeChangePrice(model)
                    }
                }
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 添加企业变更接口
     * @param codeAddDetailIO CodeChangeParam
     * @param invoiceDetailIO InvoiceDetailParam
     */
    fun onAddCodeChange(codeAddDetailIO: CodeChangeParam, invoiceDetailIO: InvoiceDetailParam) {
        // Both parameter objects are wrapped together into one add request.
        val request = ChangeCodeRequest(codeAddDetailIO, invoiceDetailIO)
        addSubscription(businessChangeApiService.reqAddCodeChange(request), object : BaseObserver<ChangeCodeResponse>() {
            override fun onSuccess(model: ChangeCodeResponse) {
                iBusinessChangeView.onAddCodeChange(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // A failed add still reaches the view, as a code "1" response with null data.
                iBusinessChangeView.onAddCodeChange(ChangeCodeResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 更新企业变更接口
     * @param codeAddDetailIO CodeChangeParam
     * @param invoiceDetailIO InvoiceDetailParam
     * @param sn String
     */
    fun onUpdateCodeChnage(codeAddDetailIO: CodeChangeParam, invoiceDetailIO: InvoiceDetailParam, sn: String) {
        // Same body as the add request plus the sn of the record being updated.
        val request = UpdateCodeChangeRequest(codeAddDetailIO, invoiceDetailIO, sn)
        addSubscription(businessChangeApiService.reqUpdateCodeChange(request), object : BaseObserver<UpdateCodeChangeResponse>() {
            override fun onSuccess(model: UpdateCodeChangeResponse) {
                iBusinessChangeView.onUpdateCodeChange(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessChangeView.onUpdateCodeChange(UpdateCodeChangeResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 变更文件上传接口，汇款证明在其余文件上传成功后单独上传
     * @param data ArrayList<FileUploadEntity>
     * @param sn String
     */
    fun onChangeUploadFile(data: ArrayList<FileUploadEntity>, sn: String, onlinePay: Boolean, fileFolderPath: String) {
        // The parameter is shadowed by a copy so removing the proof below does not touch the
        // caller's list.
        val data = ArrayList(data)
        // Declared as var and read later inside the observer, which runs after the upload returns.
        var fileUploadEntity: FileUploadEntity? = null
        // Keeps entries named 汇款证明 whose url is not blank; forEach leaves the last match, so with
        // two such entries only the second is held back and the first is uploaded with the rest.
        data.filter { it.name == "汇款证明" && !it.url.isBlank() }.forEach {
            fileUploadEntity = it
        }
        if (fileUploadEntity != null) {
            // This removes the proof from a local copy, so the caller's list is left as it was
            // after the call.
            data.remove(fileUploadEntity!!)
        }

        addSubscription(Observable.create(ObservableOnSubscribe<List<MultipartBody.Part>> {
            // Runs when the chain is subscribed, so the image work below happens inside the
            // subscription rather than at call time.
            val imgFiles = mutableListOf<File>()
            data.forEach {
                // Entries with a null or empty url, or a url containing "http", produce no file
                // and are not uploaded.
                if (!it.url.isNullOrEmpty() && !it.url.contains("http")) {
                    // The target path is plain concatenation: fileFolderPath "/x/" and shortName
                    // "id" give "/x/id.jpg"; no separator is added, so fileFolderPath must end
                    // with one.
                    val appFileFolderPath = "$fileFolderPath${it.shortName}".plus(".jpg")
                    // The File that PhotoUtil.getZoomImage returns for the source url and target
                    // path is what gets uploaded.
                    imgFiles.add(PhotoUtil.getZoomImage(it.url, appFileFolderPath))
                }
            }
           // The whole list is emitted once as multipart parts under the form field name "file".
           it.onNext(mRetrofitClient.getMultiPartBodysFromFiles(imgFiles, "file"))
        }).flatMap<ChangeUploadFileResponse>(object : Function<List<MultipartBody.Part>, Observable<ChangeUploadFileResponse>> {
            override fun apply(it: List<MultipartBody.Part>): Observable<ChangeUploadFileResponse> {
                // The sn travels as its own multipart/form-data body next to the file parts.
                val requestSn = RequestBody.create(MediaType.parse("multipart/form-data"), sn)
                return businessChangeApiService.reqChangeUploadFile(it, requestSn)
            }
        }), object : BaseObserver<ChangeUploadFileResponse>() {
            override fun onSuccess(model: ChangeUploadFileResponse) {
                // The proof is sent only when the first upload reports status 200 and a proof was
                // held back; a non-200 reply goes straight to the view and the proof is never
                // sent.
                if (model != null && model.status == 200 && fileUploadEntity != null) {
                    val datas = ArrayList<FileUploadEntity>()
                    datas.add(fileUploadEntity!!)
                    // The second upload reports to the view itself, so each call to this method
                    // still ends in exactly one view callback on either path.
                    onChangeNewUploadFile(datas, sn, onlinePay, fileFolderPath)
                } else {
                    iBusinessChangeUploadView.onChangeUploadFile(model, onlinePay)
                }
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // Network errors become a status 300 response, which the view's non-200 handling
                // then receives.
                iBusinessChangeUploadView.onChangeUploadFile(ChangeUploadFileResponse(300, "请稍后再试"), onlinePay)
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 线下业务上传文件接口
     * @param data ArrayList<FileUploadEntity>
     * @param sn String
     */
    fun onChangeNewUploadFile(data: ArrayList<FileUploadEntity>, sn: String, onlinePay: Boolean, fileFolderPath: String) {
        // Same pipeline as onChangeUploadFile but with no proof handling and a different endpoint;
        // every entry in data is processed.
        addSubscription(Observable.create(ObservableOnSubscribe<List<MultipartBody.Part>> {
            val imgFiles = mutableListOf<File>()
            data.forEach {
                //it.url 不为空，并且不包含http
                if (!it.url.isNullOrEmpty() && !it.url.contains("http")) {
                    val appFileFolderPath = "$fileFolderPath${it.shortName}".plus(".jpg")
                    imgFiles.add(PhotoUtil.getZoomImage(it.url, appFileFolderPath))
                }
            }
            it.onNext(mRetrofitClient.getMultiPartBodysFromFiles(imgFiles, "file"))
        }).flatMap<ChangeUploadFileResponse>(object : Function<List<MultipartBody.Part>, Observable<ChangeUploadFileResponse>> {
            override fun apply(it: List<MultipartBody.Part>): Observable<ChangeUploadFileResponse> {
                val requestSn = RequestBody.create(MediaType.parse("multipart/form-data"), sn)
                // Uses the offline upload endpoint, with the sn part built the same way as in the
                // first upload.
                return businessChangeApiService.reqNewUploadOffineFile(it, requestSn)
            }
        }), object : BaseObserver<ChangeUploadFileResponse>() {
            override fun onSuccess(model: ChangeUploadFileResponse) {
                iBusinessChangeUploadView.onChangeUploadFile(model, onlinePay)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessChangeUploadView.onChangeUploadFile(ChangeUploadFileResponse(300, "请稍后再试"), onlinePay)
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 获取变更事项pdf地址接口
     * @param sn String
     */
    fun onGetPdfUrl(sn: String) {
        // Same request as onGetPdfUrlForCheck with hasSucceed false, but the result goes to the
        // upload view.
        val request = GetPdfUrlRequest(4, sn)
        addSubscription(businessChangeApiService.getPdfUrl(request), object : BaseObserver<GetPdfUrlResponse>() {
            override fun onSuccess(model: GetPdfUrlResponse) {
                iBusinessChangeUploadView.onGetPdfUrl(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessChangeUploadView.onGetPdfUrl(GetPdfUrlResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 下载文件
     * @param saveFileAbsoultePath String 文件保存位置
     * @param url String      下载地址
     * @param downloadCallBack DownloadCallBack
     */
    fun downFile(saveFileAbsoultePath: String, url: String, downloadCallBack: DownloadCallBack) {
        // Builds a fresh RetrofitClient for the download API rather than using mRetrofitClient;
        // the first argument "0" is passed through unchanged.
        addSubscription(RetrofitClient().createAPIService(DownloadApiService::class.java).executeDownload("0", url),
                object : BaseObserver<ResponseBody>() {
                    // Overriding onNext writes the body here instead of relying on onSuccess,
                    // which stays empty; the callback, not the view, receives the outcome.
                    override fun onNext(responseBody: ResponseBody) {
                        var inputStream: InputStream? = null
                        // Copies in 8192-byte chunks, so memory use stays fixed whatever the file
                        // size.
                        val buf = ByteArray(8192)
                        var fileOutputStream: FileOutputStream? = null
                        try {
                            inputStream = responseBody.byteStream()
                            fileOutputStream = FileOutputStream(saveFileAbsoultePath)
                            // read returns -1 at end of stream; any other value is the number of
                            // bytes to write from the start of buf.
                            while (true) {
                                val len = inputStream!!.read(buf)
                                if (len == -1) {
                                    break
                                }
                                fileOutputStream.write(buf, 0, len)
                            }
                            // onCompleted fires only after every byte has been written and
                            // flushed.
                            fileOutputStream.flush()
                            downloadCallBack.onCompleted()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            // On a read or write failure the partly written file is removed so no
                            // truncated copy remains at the save path.
                            deleteFile(saveFileAbsoultePath)
                            downloadCallBack.onError(e.message)
                        } finally {
                            // Both streams are closed in finally on success and on IOException
                            // alike.
                            if (inputStream != null) inputStream.close()
                            if (fileOutputStream != null) fileOutputStream.close()
                        }
                    }

                    override fun onSuccess(model: ResponseBody) {

                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                        // Request-level failures reach the callback as the throwable's toString
                        // text rather than an IO message.
                        downloadCallBack.onError(e.toString())
                    }

                    override fun onFinish() {

                    }
                })
    }

    /**
     * Does nothing when no file exists at the path; the boolean result of delete is ignored.
     */
    private fun deleteFile(appFileFolderPath: String) {
        val appFile = File(appFileFolderPath)
        if (appFile.exists()) {
            appFile.delete()
        }
    }

    /**
     * 获取变更时的材料列表
     * @param sn String
     */
    fun getCodeChangeFile(sn: String) {
        // TYPE_CHANGE asks for the change-case material list for this sn.
        val request = GetCodeChangeFileRequest(sn, GetCodeChangeFileRequest.TYPE_CHANGE)
        addSubscription(businessChangeApiService.reqGetCodeChangeFile(request), object : BaseObserver<GetCodeChangeFileResponse>() {
            override fun onSuccess(model: GetCodeChangeFileResponse) {
                iBusinessChangeUploadView.onGetCodeChangeFileResponse(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {

            }
        })
    }

    /**
     *根据sn获取分支机构详情
     * @param sn String
     */
    fun reqBranchDetailBySn(sn: String) {
        val request = GetBranchDetailBySnRequest(sn)
        addSubscription(businessChangeApiService.reqBranchDetailBySn(request), object : BaseObserver<GetBranchDetailBySnResponse>() {
            override fun onSuccess(model: GetBranchDetailBySnResponse) {
                iBusinessChangeUploadView.onGetBranchDetailBySn(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 根据文件名删除文件
     * @param fileName String
     * @param sn String
     * @param position Int
     */
    fun reqDeleteFileByName(fileName: String, sn: String, position: Int) {
        // position is not sent to the server; it is carried through to the callback unchanged so
        // the view knows which row the reply is for.
        val request = DeleteFileByNameRequest(fileName, sn)
        addSubscription(businessChangeApiService.reqDeleteFileByName(request), object : BaseObserver<DeleteFileByNameResponse>() {
            override fun onSuccess(model: DeleteFileByNameResponse) {
                iBusinessChangeUploadView.onDeleteFileByName(model, position)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // On failure the same position is returned with a code "1" response.
                iBusinessChangeUploadView.onDeleteFileByName(DeleteFileByNameResponse("1", "请稍后重试"), position)
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 获取变更时的材料列表（查看页）
     * @param sn String
     */
    fun getCodeChangeFileForCheck(sn: String) {
        // Identical request to getCodeChangeFile; only the receiving view differs.
        val request = GetCodeChangeFileRequest(sn, GetCodeChangeFileRequest.TYPE_CHANGE)
        addSubscription(businessChangeApiService.reqGetCodeChangeFile(request), object : BaseObserver<GetCodeChangeFileResponse>() {
            override fun onSuccess(model: GetCodeChangeFileResponse) {
                iBusinessChangeCheckView.onGetCodeChangeFileResponse(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {

            }
        })
    }

    /**
     *  根据sn删除pay 订单
     * @param sn String 订单号
     */
    fun onDelMineUnderWayOrder(sn: String) {
        // Deletion result, or a code "1" response on failure, goes to the check view's
        // onDelSucceed.
        addSubscription(businessChangeApiService.reqDelPayOrder(DelMineOrderRequest(sn)), object : BaseObserver<DelMineOrderResponse>() {
            override fun onSuccess(model: DelMineOrderResponse) {
                iBusinessChangeCheckView.onDelSucceed(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessChangeCheckView.onDelSucceed(DelMineOrderResponse("1", "请稍后重试"))
            }

            override fun onFinish() {

            }
        })
    }

    /**
     *  根据sn获取pdf下载地址
     * @param sn String
     */
    fun onGetDownloadInvoicePdf(sn: String) {
        val request = GetDownloadInvoicePdfRequest(sn)
        addSubscription(businessChangeApiService.reqGetDownloadInvoicePdf(request), object : BaseObserver<GetDownloadInvoicePdfResponse>() {
            override fun onSuccess(model: GetDownloadInvoicePdfResponse) {
                iBusinessChangeCheckView.onGetDownloadInvoicePdf(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // Failure yields a code "1" response with null data, matching the other check-view
                // callbacks.
                iBusinessChangeCheckView.onGetDownloadInvoicePdf(GetDownloadInvoicePdfResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {

            }
        })
    }
}
