/*
 * Presenter that sends requests through BusinessAddApiService and passes each result to whichever
 * of two view interfaces the constructor received. Each call is wrapped with addSubscription and a
 * BaseObserver, and on error it builds a response holding a failure code and a retry message, so
 * the view gets the same callback either way. onGetFirm, onGetChangAndResumePrice and onAddCode
 * report to iBusinessAddView, while the upload and PDF methods report to iBusinessAddUploadView. A
 * method whose view was never assigned throws when it reaches that lateinit field. downFile is
 * separate: it writes a response body to disk and reports through a DownloadCallBack.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add

import android.util.Log
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.AddCodeRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.AddCodeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.AddCodeUploadFileResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetAddChangAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.FileUploadEntity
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
import kotlin.random.Random
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

class BusinessAddPresenter constructor(iView: BaseView)
    : BasePresenter<BaseView>() {
    private lateinit var businessAddApiService: BusinessAddApiService
    private lateinit var iBusinessAddView: IBusinessAddView
    private lateinit var iBusinessAddUploadView: IBusinessAddUploadView
    /**
     * Only one view field is filled here. Because of the else-if, a view that implements both
     * interfaces is stored only as iBusinessAddView.
     */
    init {
        attachView(iView)
        businessAddApiService = mRetrofitClient
            .createAPIService(BusinessAddApiService::class.java)
        //初始化具体的view
        if (iView is IBusinessAddView) {
            iBusinessAddView = iView;
        } else if (iView is IBusinessAddUploadView) {
            iBusinessAddUploadView = iView
        }
    }

    fun onGetFirm() {
        addSubscription(businessAddApiService.reqGetFirm(), object : BaseObserver<GetFirmResponse>() {
            override fun onSuccess(model: GetFirmResponse) {
                iBusinessAddView.onGetFirm(model);
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // A failure is turned into a GetFirmResponse with code "1" and a null payload, so
                // the view handles it in onGetFirm like any other result.
                iBusinessAddView.onGetFirm(GetFirmResponse("1","请稍后重试", null));
            }

            override fun onFinish() {

            }

        })
    }

    fun onGetChangAndResumePrice() {
        addSubscription(businessAddApiService.reqGetChangAndResumePrice(),
            object : BaseObserver<GetAddChangAndResumePriceResponse>() {
            override fun onSuccess(model: GetAddChangAndResumePriceResponse) {
                iBusinessAddView.onGetChangAndResumePrice(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                Log.d("", "")
                iBusinessAddView.onGetChangAndResumePrice(GetAddChangAndResumePriceResponse("1", "请稍后重试", ""))
            }

            override fun onFinish() {

            }

        })
    }

    /**
     * Both detail objects are wrapped into a single AddCodeRequest body. On error the view gets an
     * AddCodeResponse with code "1" instead of the exception.
     */
    fun onAddCode(codeAddDetailIO : AddCodeRequest.CodeAddDetailParam,
                  invoiceDetailIO : AddCodeRequest.InvoiceDetailParam) {
        var addCodeRequest: AddCodeRequest = AddCodeRequest(codeAddDetailIO, invoiceDetailIO)
        addSubscription(businessAddApiService.reqAddCode(addCodeRequest),
            object : BaseObserver<AddCodeResponse>() {
                override fun onSuccess(model: AddCodeResponse) {
                    iBusinessAddView.onAddCode(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessAddView.onAddCode(AddCodeResponse("1", "请稍后重试", null))
                }

                override fun onFinish() {
                }
            })
    }



    /**
     * This is a two-stage upload. The entry named 汇款证明 is removed from the caller's list, which
     * mutates data. The remaining images are compressed and sent with sn, and only after that
     * succeeds is the removed entry sent by onAddCodeNewUploadFile. If several entries match, the
     * loop keeps the last one, so only that one is removed and the earlier ones stay in data.
     */
    fun onAddCodeUploadFile(data: ArrayList<FileUploadEntity>, sn: String, onlinePay: Boolean,
                            fileFolderPath: String)  {
        //汇款证明从列表中取出,其余文件上传成功后再单独上传
        var needDownLoadEntity: FileUploadEntity? = null
        for (entity in data) {
            if ("汇款证明" == entity.name && entity.url.isNotBlank()) {
                needDownLoadEntity = entity
            }
        }
        if (null != needDownLoadEntity) {
            data.remove(needDownLoadEntity)
        }
        // Compression and multipart building run inside the Observable, so they happen when
        // addSubscription subscribes, not when this method is called. Entries with a blank url are
        // skipped, so an empty file list can still be sent.
        addSubscription(Observable.create(ObservableOnSubscribe<List<MultipartBody.Part>> { emitter ->
            //把图片资料压缩归档起来
            var fileList: ArrayList<File> = ArrayList<File>();
            for (extraEntity in data) {
                if (extraEntity.url.isNotBlank()) {
                    // fileFolderPath is concatenated directly, so it must end with a separator.
                    // The random suffix in 0..999999 keeps entries with the same name from sharing
                    // a path, for example name "证件" may become "<folder>证件48213.jpg".
                    val newFile = PhotoUtil.getZoomImage(extraEntity.url, "${fileFolderPath}${extraEntity.name}${Random.nextInt(1000000)}.jpg")
                    fileList.add(newFile)
                }
            }
            var multiparts = mRetrofitClient.getMultiPartBodysFromFiles(fileList, "file")
            emitter.onNext(multiparts)
        }).flatMap { t ->
            businessAddApiService.reqAddCodeUploadFile(t, RequestBody.create(MediaType.parse("multipart/form-data"), sn))
        }, object : BaseObserver<AddCodeUploadFileResponse>() {
            // When a remittance entry was held back, the view is not called here.
            // onAddCodeNewUploadFile reports instead, and onlinePay is passed along unchanged.
            override fun onSuccess(model: AddCodeUploadFileResponse) {
                //再单独上传汇款证明
                if (null != needDownLoadEntity) {
                    val needDownList = ArrayList<FileUploadEntity>()
                    needDownList.add(needDownLoadEntity)
                    onAddCodeNewUploadFile(needDownList, sn, onlinePay, fileFolderPath)
                } else {
                    iBusinessAddUploadView.onAddCodeUploadFile(model, onlinePay)
                }

            }

            // If the first upload fails, the held-back entry is never uploaded, and the view
            // receives code 300.
            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessAddUploadView.onAddCodeUploadFile(
                    AddCodeUploadFileResponse(300, "请稍后再试"), onlinePay)
            }

            override fun onFinish() {

            }

        })
    }


    /**
     * Uploads the single held-back entry to a different endpoint than the first stage. Both its
     * success and its failure end in the same view callback as onAddCodeUploadFile.
     */
    private fun onAddCodeNewUploadFile(data: ArrayList<FileUploadEntity>, sn: String, onlinePay: Boolean,
                           fileFolderPath: String) {
        addSubscription(Observable.create(ObservableOnSubscribe<List<MultipartBody.Part>> { emitter ->
            //把图片资料压缩归档起来
            var fileList: ArrayList<File> = ArrayList<File>();
            for (extraEntity in data) {
                if (extraEntity.url.isNotBlank()) {
                    // Unlike the first stage, there is no random suffix, so an existing file at
                    // "<folder><name>.jpg" is overwritten.
                    val newFile = PhotoUtil.getZoomImage(extraEntity.url, "${fileFolderPath}${extraEntity.name}.jpg")
                    fileList.add(newFile)
                }
            }
            var multiparts = mRetrofitClient.getMultiPartBodysFromFiles(fileList, "file")
            emitter.onNext(multiparts)
        }).flatMap { t ->
            businessAddApiService.reqAddCodeNewUploadOffineFile(t, RequestBody.create(MediaType.parse("multipart/form-data"), sn))
        }, object : BaseObserver<AddCodeUploadFileResponse>() {
            override fun onSuccess(model: AddCodeUploadFileResponse) {
                iBusinessAddUploadView.onAddCodeUploadFile(model, onlinePay)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iBusinessAddUploadView.onAddCodeUploadFile(
                    AddCodeUploadFileResponse(300, "请稍后再试"), onlinePay)
            }

            override fun onFinish() {

            }

        })
    }


    /**
     * The request pairs the constant 3 with sn. On error the view gets code "1" with a null
     * payload.
     */
    fun onGetPdfUrl(sn: String) {
        var getPdfUrlRequest = GetPdfUrlRequest(3, sn)
        addSubscription(businessAddApiService.getPdfUrl(getPdfUrlRequest),
            object : BaseObserver<GetPdfUrlResponse>() {
                override fun onSuccess(model: GetPdfUrlResponse) {
                    iBusinessAddUploadView.onGetPdfUrl(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    iBusinessAddUploadView.onGetPdfUrl(GetPdfUrlResponse("1","请稍后重试", null));
                }

                override fun onFinish() {

                }
            })
    }


    /**
     * Uses a new RetrofitClient rather than mRetrofitClient, and reports only through
     * downloadCallBack, never through the views. Writing happens in the onNext override, and
     * onSuccess is left empty.
     */
    fun downFile(saveFileAbsoultePath: String,
                 url: String, downloadCallBack: DownloadCallBack) {
        addSubscription(RetrofitClient().createAPIService(DownloadApiService::class.java)
            .executeDownload("0", url),
            object : BaseObserver<ResponseBody>(){
                override fun onSuccess(t: ResponseBody) {

                }

                override fun onNext(t: ResponseBody) {
                    // The streams are nullable so that the finally block can close whichever ones
                    // were actually opened before a failure.
                    var `is`: InputStream? = null
                    val buf = ByteArray(8192)
                    var len = 0
                    var fos: FileOutputStream? = null

                    try {
                        `is` = t.byteStream()
                        fos = FileOutputStream(saveFileAbsoultePath)
                        // Kotlin assignment is not an expression, so the lambda stores the read
                        // count in len and returns it. For example, a 20000-byte body might be
                        // read as 8192, 8192 and 3616 bytes, and the loop ends when read returns
                        // -1.
                        while ({len = `is`!!.read(buf); len}() != -1) {
                            fos!!.write(buf, 0, len)
                        }
                        fos!!.flush()
                        downloadCallBack.onCompleted()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        //下载中间崩溃会出现,删除下载到一半的文件
                        deleteFile(saveFileAbsoultePath)
                        downloadCallBack.onError(e.message)
                    } finally {
                        `is`?.close()
                        fos?.close()
                    }
                }

                // Request failures reach the callback as the exception's string form. No file is
                // deleted on this path.
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    downloadCallBack?.onError(e.toString())
                }

                override fun onFinish() {

                }

            })
    }

    /**
     * Deletes only when the file exists, and the result of delete is ignored.
     */
    private fun deleteFile(appFileFolderPath: String) {
        val file = File(appFileFolderPath)
        if (file.exists()) {
            file.delete()
        }
    }
}
