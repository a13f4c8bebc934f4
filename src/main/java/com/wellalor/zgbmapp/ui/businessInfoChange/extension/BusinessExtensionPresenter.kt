package com.wellalor.zgbmapp.ui.businessInfoChange.extension

import android.util.Log

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.AddCodeResumeRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.AddCodeResumeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.CodeResumeCheckCodesResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.CodeResumeDetailParam
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.CodeResumeUploadFileResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.ExtensionGetCodesResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetChangAndResumePriceRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetChangAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetCodeResumeDetailRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetCodeResumeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetResumePriceDetailParam
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.InvoiceDetailParam
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.UpdateCodeResumeRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.UpdateCodeResumeResponse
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

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Every public method except downFile reports to exactly one of the view fields below, so the
 * presenter must be built with a view of the type that method uses.
 */
class BusinessExtensionPresenter(iView: BaseView) : BasePresenter<BaseView>() {

    /**
     * Only the field matched in init is ever assigned; reading any of the other three throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var iBusinessExtensionView: IBusinessExtensionView
    private lateinit var iBusinessExtensionUploadView: IBusinessExtensionUploadView
    private lateinit var businessExtensionApiService: BusinessExtensionApiService
    private lateinit var iBusinessExtensionCheckView: IBusinessExtensionCheckView
    private lateinit var iExtensionSelectedCodeView: IExtensionSelectedCodeView

    init {
        attachView(iView)
        // Created once per presenter and shared by every request method below.
        businessExtensionApiService = mRetrofitClient.createAPIService(BusinessExtensionApiService::class.java)
        // Branches are tested in order, so a view that implements several interfaces is stored
        // only under the first one that matches. There is no else branch: a view matching none
        // leaves all four fields unset.
        when (iView) {
            is IBusinessExtensionView -> {
                iBusinessExtensionView = iView
            }
            is IBusinessExtensionUploadView -> {
                iBusinessExtensionUploadView = iView
            }
            is IExtensionSelectedCodeView -> {
                iExtensionSelectedCodeView = iView
            }
            is IBusinessExtensionCheckView -> {
                iBusinessExtensionCheckView = iView
            }
        }
    }

    /**
     * Loads the codes for the main extension view; on failure the view gets a status "1" response
     * with a null payload instead.
     */
    fun onGetAllCodesOnExtension() {
        addSubscription(businessExtensionApiService.reqGetCodes(), object : BaseObserver<ExtensionGetCodesResponse>() {
            override fun onSuccess(model: ExtensionGetCodesResponse) {
                iBusinessExtensionView.onGetAllCodes(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessExtensionView.onGetAllCodes(ExtensionGetCodesResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {
            }

        })
    }

    fun onGetFirm() {
        addSubscription(businessExtensionApiService.reqGetFirm(), object : BaseObserver<GetFirmResponse>() {
            override fun onSuccess(model: GetFirmResponse) {
                iBusinessExtensionView.onGetFirm(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessExtensionView.onGetFirm(GetFirmResponse("1", "请稍后重试",null))
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * On failure nothing reaches the view, so the view gets no callback for a failed check.
     */
    fun checkResumeCode() {
        addSubscription(businessExtensionApiService.reqCheckCodes(), object : BaseObserver<CodeResumeCheckCodesResponse>() {
            override fun onSuccess(model: CodeResumeCheckCodesResponse) {
                iBusinessExtensionView.onCheckCode(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Same reqGetCodes call as onGetAllCodesOnExtension, but the result goes to the selected-code
     * view.
     */
    fun onGetCodes() {
        addSubscription(businessExtensionApiService.reqGetCodes(), object : BaseObserver<ExtensionGetCodesResponse>() {
            override fun onSuccess(model: ExtensionGetCodesResponse) {
                iExtensionSelectedCodeView.onGetCodes(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iExtensionSelectedCodeView.onGetCodes(ExtensionGetCodesResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * The fourth request argument is always null here. On failure only an empty debug log entry is
     * written, and the view gets nothing.
     */
    fun onGetChangAndResumePrice(eans: ArrayList<String>, rstype: String, upcs: ArrayList<String>, userId: String) {
        val getChangAndResumePriceRequest = GetChangAndResumePriceRequest(eans, rstype, upcs, null, userId)
        addSubscription(businessExtensionApiService.reqGetChangAndResumePrice(getChangAndResumePriceRequest), object : BaseObserver<GetChangAndResumePriceResponse>() {
            override fun onSuccess(model: GetChangAndResumePriceResponse) {
                iBusinessExtensionView.onGetChangAndResumePrice(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                Log.d("", "")
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Sends the same request as onGetChangAndResumePrice; only the receiving view differs, here
     * the check view.
     */
    fun onGetChangAndResumePriceForCheck(eans: ArrayList<String>, rstype: String, upcs: ArrayList<String>, userId: String) {
        val getChangAndResumePriceRequest = GetChangAndResumePriceRequest(eans, rstype, upcs, null, userId)
        addSubscription(businessExtensionApiService.reqGetChangAndResumePrice(getChangAndResumePriceRequest), object : BaseObserver<GetChangAndResumePriceResponse>() {
            override fun onSuccess(model: GetChangAndResumePriceResponse) {
                iBusinessExtensionCheckView.onGetChangAndResumePrice(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                Log.d("", "")
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Wraps the three detail params into one AddCodeResumeRequest; a failure reaches the view as a
     * status "1" response with a null payload.
     */
    fun onAddCodeResume(codeResumeDetailIO: CodeResumeDetailParam, getResumePriceDetailIO: GetResumePriceDetailParam, invoiceDetailIO: InvoiceDetailParam) {
        val addCodeResumeRequest = AddCodeResumeRequest(codeResumeDetailIO, getResumePriceDetailIO, invoiceDetailIO)
        addSubscription(businessExtensionApiService.reqAddCodeResume(addCodeResumeRequest), object : BaseObserver<AddCodeResumeResponse>() {
            override fun onSuccess(model: AddCodeResumeResponse) {
                iBusinessExtensionView.onAddCodeResume(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessExtensionView.onAddCodeResume(AddCodeResumeResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Same flow as onAddCodeResume, with sn added to the request and results sent to
     * onUpdateCodeResume.
     */
    fun onUpdateCodeResume(codeResumeDetailIO: CodeResumeDetailParam, getResumePriceDetailIO: GetResumePriceDetailParam, invoiceDetailIO: InvoiceDetailParam, sn: String) {
        val updateCodeResumeRequest = UpdateCodeResumeRequest(codeResumeDetailIO, getResumePriceDetailIO, invoiceDetailIO, sn)
        addSubscription(businessExtensionApiService.reqUpdateCodeResume(updateCodeResumeRequest), object : BaseObserver<UpdateCodeResumeResponse>() {
            override fun onSuccess(model: UpdateCodeResumeResponse) {
                iBusinessExtensionView.onUpdateCodeResume(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessExtensionView.onUpdateCodeResume(UpdateCodeResumeResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Uploads all local files except the remittance file, then uploads that file alone through
     * reqRegNewUploadFile. onlinePay is never sent to the server; it is only passed back to the
     * view with the result.
     */
    fun reqRegUploadFile(data: ArrayList<FileUploadEntity>, sn: String, onlinePay: Boolean, fileFolderPath: String) {
        // The remittance proof is uploaded separately once the other files succeeded
        var remittanceFile: FileUploadEntity? = null
        // An entry is held back only if its name matches and its url is not blank. If several
        // entries match, the last one wins and the others stay in data.
        data.filter { it.name == "汇款证明" && it.url.isNotBlank() }.forEach { remittanceFile = it }
        if (null != remittanceFile) {
            // This changes the caller's list, so after the call the caller's data no longer holds
            // that entry.
            data.remove(remittanceFile)
        }
        // The parts are built inside Observable.create, so image handling runs only on
        // subscription. Anything thrown in this block, for example from getZoomImage, is sent to
        // onError below.
        addSubscription(Observable.create(ObservableOnSubscribe<List<MultipartBody.Part>> { emitter ->
            val files = ArrayList<File>()
            for (fileUploadEntity in data) {
                val url = fileUploadEntity.url
                // Skips null or empty urls and any url containing "http" anywhere, so only local
                // paths are turned into upload parts.
                if (url.isNullOrEmpty() || url?.contains("http") != false) {
                    continue
                }

                // The target path is plain string concatenation, so fileFolderPath must end with a
                // separator: "/data/f/" + "licence" gives "/data/f/licence.jpg".
                val tempFile = File(fileFolderPath + fileUploadEntity.shortName + ".jpg")
                // If the url already equals the target path, that file is uploaded as is.
                // Otherwise the source and target paths go to PhotoUtil.getZoomImage, and the File
                // it returns is uploaded.
                if (fileUploadEntity.url == fileFolderPath + fileUploadEntity.shortName + ".jpg") {
                    files.add(tempFile)
                } else {
                    val zoomImage = PhotoUtil.getZoomImage(fileUploadEntity.url, fileFolderPath + fileUploadEntity.shortName + ".jpg")
                    files.add(zoomImage)
                }
            }
            // Every part uses the form field "file". A list is emitted even when every entry was
            // skipped, so the upload call is still made.
            emitter.onNext(mRetrofitClient.getMultiPartBodysFromFiles(files, "file"))
        }).flatMap { multipartBodys -> businessExtensionApiService.reqCodeResumeUploadFile(multipartBodys, RequestBody.create(MediaType.parse("multipart/form-data"), sn)) }
                , object : BaseObserver<CodeResumeUploadFileResponse>() {
            // When the first upload returns 200 and a remittance file was held back, the view's
            // callback comes from the second upload instead. Either way the view gets one
            // onUploadFileResponse per call. A null or non-200 result is reported directly, and
            // the remittance file is then not uploaded.
            override fun onSuccess(model: CodeResumeUploadFileResponse?) {
                if (model != null && model.status == 200 && null != remittanceFile) {
                    val list = arrayListOf<FileUploadEntity>()
                    // remittanceFile is a local var assigned inside a lambda, so Kotlin cannot
                    // smart-cast it and needs the explicit non-null assertion.
                    list.add(remittanceFile!!)
                    reqRegNewUploadFile(list, sn, onlinePay, fileFolderPath)
                } else {
                    iBusinessExtensionUploadView.onUploadFileResponse(model, onlinePay)
                }
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // Failures are reported as a response with status 300, which is not the 200
                // checked above.
                iBusinessExtensionUploadView.onUploadFileResponse(CodeResumeUploadFileResponse(300, "请稍后再试"), onlinePay)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Called only from reqRegUploadFile after a 200 result, and it uses the reqNewUploadOffineFile
     * endpoint. Unlike the first stage it skips only null or empty urls, not ones containing
     * "http".
     */
    private fun reqRegNewUploadFile(data: ArrayList<FileUploadEntity>, sn: String, onlinePay: Boolean, fileFolderPath: String) {
        addSubscription(Observable.create(ObservableOnSubscribe<List<MultipartBody.Part>> { emitter ->
            val files = ArrayList<File>()
            for (fileUploadEntity in data) {
                val url = fileUploadEntity.url
                if (url.isNullOrEmpty()) {
                    continue
                }

                val tempFile = File(fileFolderPath + fileUploadEntity.shortName + ".jpg")
                if (fileUploadEntity.url == fileFolderPath + fileUploadEntity.shortName + ".jpg") {
                    files.add(tempFile)
                } else {
                    val zoomImage = PhotoUtil.getZoomImage(fileUploadEntity.url, fileFolderPath + fileUploadEntity.shortName + ".jpg")
                    files.add(zoomImage)
                }
            }
            emitter.onNext(mRetrofitClient.getMultiPartBodysFromFiles(files, "file"))
        }).flatMap { multipartBodys -> businessExtensionApiService.reqNewUploadOffineFile(multipartBodys, RequestBody.create(MediaType.parse("multipart/form-data"), sn)) }
                , object : BaseObserver<CodeResumeUploadFileResponse>() {
            override fun onSuccess(model: CodeResumeUploadFileResponse?) {
                // The model is passed on unchanged, even when it is null.
                iBusinessExtensionUploadView.onUploadFileResponse(model, onlinePay)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessExtensionUploadView.onUploadFileResponse(CodeResumeUploadFileResponse(300, "请稍后再试"), onlinePay)
            }

            override fun onFinish() {
            }
        })
    }

    fun onGetPdfUrl(sn: String) {
        val getPdfUrlRequest = GetPdfUrlRequest(2, sn)
        addSubscription(businessExtensionApiService.getPdfUrl(getPdfUrlRequest), object : BaseObserver<GetPdfUrlResponse>() {
            override fun onSuccess(model: GetPdfUrlResponse) {
                iBusinessExtensionUploadView.onGetPdfUrl(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessExtensionUploadView.onGetPdfUrl(GetPdfUrlResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * With hasSucceed true (the default) the request goes to getPdfUrlForCheck. With false it goes
     * to the same getPdfUrl endpoint as onGetPdfUrl, but the result still goes to the check view.
     */
    fun onGetPdfUrlForCheck(sn: String, hasSucceed:Boolean = true) {
        val getPdfUrlRequest = GetPdfUrlRequest(2, sn)
        addSubscription(if (hasSucceed) businessExtensionApiService.getPdfUrlForCheck(getPdfUrlRequest) else businessExtensionApiService.getPdfUrl(getPdfUrlRequest), object : BaseObserver<GetPdfUrlResponse>() {
            override fun onSuccess(model: GetPdfUrlResponse) {
                iBusinessExtensionCheckView.onGetPdfUrl(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessExtensionCheckView.onGetPdfUrl(GetPdfUrlResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Builds a new RetrofitClient for DownloadApiService rather than using the shared client. The
     * body is written to disk in the overridden onNext; onSuccess does nothing.
     */
    fun downFile(saveFileAbsoultePath: String, url: String, downloadCallBack: DownloadCallBack) {
        addSubscription(RetrofitClient().createAPIService(DownloadApiService::class.java)
                .executeDownload("0", url), object : BaseObserver<ResponseBody>() {

            override fun onSuccess(body: ResponseBody) {

            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // Request failures reach the callback as the throwable's toString(), and no file
                // is touched.
                downloadCallBack.onError(e.toString())
            }

            override fun onFinish() {
            }

            override fun onNext(responseBody: ResponseBody) {
                var inputStream: InputStream? = null
                var fos: FileOutputStream? = null
                try {
                    inputStream = responseBody.byteStream()
                    // Creates the file, or truncates an existing one, at the given path. A missing
                    // parent directory raises an IOException, which is handled by the catch below.
                    fos = FileOutputStream(saveFileAbsoultePath)
                    // The 8192-byte buffer is filled by read, which returns the count read or -1
                    // at the end. Only len bytes are written each time, so a 10000-byte body is
                    // written as 8192 then 1808 bytes.
                    val temp = ByteArray(1024 * 8)
                    var len = 0
                    len = inputStream!!.read(temp)
                    while (len != -1) {
                        fos.write(temp, 0, len)
                        len = inputStream.read(temp)
                    }
                    fos.flush()
                    // Completion is signalled only after the whole stream has been copied and
                    // flushed.
                    downloadCallBack.onCompleted()

                } catch (e: IOException) {
                    e.printStackTrace()
                    // Removes the partly written file so no truncated copy stays at the path. The
                    // callback gets e.message, which can be null.
                    deleteFile(saveFileAbsoultePath)
                    downloadCallBack.onError(e.message)
                } finally {
                    // 关闭资源
                    if (inputStream != null)
                        // Both streams are closed on the success and the failure path alike.
                        inputStream.close()
                    if (fos != null)
                        fos.close()
                }
            }
        })
    }

    /**
     * 删除本地文件
     * @param appFileFolderPath 删除的文件路径
     */
    private fun deleteFile(appFileFolderPath: String) {
        // Does nothing if the path does not exist. The result of delete() is ignored, so a failed
        // delete is not reported.
        val appFileFolder = File(appFileFolderPath)
        if (appFileFolder.exists()) {
            appFileFolder.delete()
        }
    }

    /**
     * Detail for the main view; on failure the view gets no callback.
     */
    fun getCodeResumeDetail(sn: String) {
        val getCodeResumeDetailRequest = GetCodeResumeDetailRequest(sn)
        addSubscription(businessExtensionApiService.reqCodeResumeDetail(getCodeResumeDetailRequest), object : BaseObserver<GetCodeResumeDetailResponse>() {
            override fun onSuccess(model: GetCodeResumeDetailResponse) {
                iBusinessExtensionView.onGetCodeResumeDetail(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Same request as getCodeResumeDetail; the result goes to the check view and failures are
     * silent.
     */
    fun getCodeResumeDetailForCheck(sn: String) {
        val getCodeResumeDetailRequest = GetCodeResumeDetailRequest(sn)
        addSubscription(businessExtensionApiService.reqCodeResumeDetail(getCodeResumeDetailRequest), object : BaseObserver<GetCodeResumeDetailResponse>() {
            override fun onSuccess(model: GetCodeResumeDetailResponse) {
                iBusinessExtensionCheckView.onGetCodeResumeDetail(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * The request carries sn and the constant 2; the result goes to the upload view and failures
     * send nothing.
     */
    fun getCodeChangeFile(sn: String) {
        val getCodeChangeFileRequest = GetCodeChangeFileRequest(sn, 2)
        addSubscription(businessExtensionApiService.reqGetCodeChangeFile(getCodeChangeFileRequest), object : BaseObserver<GetCodeChangeFileResponse>() {
            override fun onSuccess(model: GetCodeChangeFileResponse) {
                iBusinessExtensionUploadView.onGetCodeChangeFileResponse(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Same request as getCodeChangeFile, with the result sent to the check view.
     */
    fun getCodeChangeFileForCheck(sn: String) {
        val getCodeChangeFileRequest = GetCodeChangeFileRequest(sn, 2)
        addSubscription(businessExtensionApiService.reqGetCodeChangeFile(getCodeChangeFileRequest), object : BaseObserver<GetCodeChangeFileResponse>() {
            override fun onSuccess(model: GetCodeChangeFileResponse) {
                iBusinessExtensionCheckView.onGetCodeChangeFileResponse(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * onDelSucceed is called on failure too, with a status "1" response, so the view must check
     * the status, not just the callback.
     */
    fun onDelMineUnderWayOrder(sn: String) {
        val delMineOrderRequest = DelMineOrderRequest(sn)
        addSubscription(businessExtensionApiService.reqDelPayOrder(delMineOrderRequest), object : BaseObserver<DelMineOrderResponse>() {
            override fun onSuccess(model: DelMineOrderResponse) {
                iBusinessExtensionCheckView.onDelSucceed(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessExtensionCheckView.onDelSucceed(DelMineOrderResponse("1", "请稍后重试"))
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Invoice PDF lookup for the check view; a failure becomes a status "1" response with a null
     * payload.
     */
    fun onGetDownloadInvoicePdf(sn: String) {
        val getDownloadInvoicePdfRequest = GetDownloadInvoicePdfRequest(sn)
        addSubscription(businessExtensionApiService.reqGetDownloadInvoicePdf(getDownloadInvoicePdfRequest), object : BaseObserver<GetDownloadInvoicePdfResponse>() {
            override fun onSuccess(model: GetDownloadInvoicePdfResponse) {
                iBusinessExtensionCheckView.onGetDownloadInvoicePdf(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessExtensionCheckView.onGetDownloadInvoicePdf(GetDownloadInvoicePdfResponse("1", "请稍后重试", null))
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * position is not sent to the server; it is only echoed back to the view, on success and on
     * failure, so the view can find the list item it refers to.
     */
    fun reqDeleteFileByName(fileName: String, sn: String, position: Int) {
        val deleteFileByNameRequest = DeleteFileByNameRequest(fileName, sn)
        addSubscription(businessExtensionApiService.reqDeleteFileByName(deleteFileByNameRequest), object : BaseObserver<DeleteFileByNameResponse>() {
            override fun onSuccess(model: DeleteFileByNameResponse?) {
                iBusinessExtensionUploadView.onDeleteFileByName(model, position)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessExtensionUploadView.onDeleteFileByName(DeleteFileByNameResponse("1", "请稍后重试"), position)
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Forwards the nullable model to the check view; on failure the view gets no callback.
     */
    fun reqBranchDetailBySnForCheck(sn: String) {
        val getBranchDetailBySnRequest = GetBranchDetailBySnRequest(sn)
        addSubscription(businessExtensionApiService.reqBranchDetailBySn(getBranchDetailBySnRequest), object : BaseObserver<GetBranchDetailBySnResponse>() {
            override fun onSuccess(model: GetBranchDetailBySnResponse?) {
                iBusinessExtensionCheckView.onGetBranchDetailBySn(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {

            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Same branch lookup as reqBranchDetailBySnForCheck, reported to the upload view.
     */
    fun reqBranchDetailBySn(sn: String) {
        val getBranchDetailBySnRequest = GetBranchDetailBySnRequest(sn)
        addSubscription(businessExtensionApiService.reqBranchDetailBySn(getBranchDetailBySnRequest), object : BaseObserver<GetBranchDetailBySnResponse>() {
            override fun onSuccess(model: GetBranchDetailBySnResponse?) {
                iBusinessExtensionUploadView.onGetBranchDetailBySn(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {

            }

            override fun onFinish() {
            }

        })
    }
}
