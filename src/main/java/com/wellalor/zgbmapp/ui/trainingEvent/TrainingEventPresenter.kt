/*
 * Sends training-event, sign-up, training-plan and file requests through one Retrofit-built
 * service and hands each parsed response to a view callback. The constructor attaches the single
 * view it is given and stores it in whichever of seven typed fields matches its interface first.
 * Every request method later reads one of those fields, so a method is only usable on a presenter
 * built with the matching kind of view. Each call is registered with addSubscription and a
 * BaseObserver whose onSuccess forwards the model. The two list requests share the mIsRequestList
 * busy flag and the mPage/PAGE_SIZE paging values, and downloadPdf streams a response body into a
 * file.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import android.util.Log

import com.wellalor.zgbmapp.ui.trainingEvent.entity.CancelSignUpRequest
import com.wellalor.zgbmapp.ui.trainingEvent.entity.CancelSignUpResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetCenterEventListRequest
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetCenterEventListResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetEcrEventListRequest
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetEcrEventListResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetEventFileListRequest
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetEventFileListResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetSignUpInfoRequest
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetSignUpInfoResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetTrainPlanDetailRequest
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetTrainPlanDetailResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetTrainPlanListRequest
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetTrainPlanListResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.ModifySignUpRequest
import com.wellalor.zgbmapp.ui.trainingEvent.entity.ModifySignUpResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.SignUpRequest
import com.wellalor.zgbmapp.ui.trainingEvent.entity.SignUpResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.DownloadCallBack
import com.zendatro.netlib.net.ExceptionHandle.ResponeThrowable
import com.zendatro.netlib.net.RetrofitClient

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import okhttp3.ResponseBody

/**
 * One instance can serve any of the trainingEvent screens, and the view type passed here decides
 * which callbacks it can reach.
 */
class TrainingEventPresenter(iView: BaseView) : BasePresenter<BaseView>() {

    /**
     * Created once in init from the base class's mRetrofitClient and used by every request method
     * except downloadPdf.
     */
    private var iTraingEventApiService: TrainingEventApiService
    /**
     * Only the field that matches the constructor's view is ever assigned. Reading any other field
     * throws UninitializedPropertyAccessException, and that would happen inside the observer when
     * the response arrives.
     */
    private lateinit var iCenterEventListView: ICenterEventListView
    private lateinit var iEcrEventListView: IEcrEventListView
    private lateinit var iEcrEventDetailView: IEcrEventDetailView
    private lateinit var iCenterEventSignView: ICenterEventSignView
    private lateinit var iCenterEventDetailView: ICenterEventDetailView
    private lateinit var iTrainingPlanListView: ITrainingPlanListView
    private lateinit var iCenterEventSignListView: ICenterEventSignListView

    /**
     * Page index sent with both list requests; this class never changes it, so paging depends on
     * code outside it setting the value.
     */
    var mPage: Int = 0
    /**
     * Fixed page size of 50, sent alongside mPage in both list requests.
     */
    val PAGE_SIZE = 50

    /**
     * Busy flag shared by onGetCenterEventList and onGetEcrEventList: while either request is in
     * flight, a call to either method returns at once and is dropped, not queued.
     */
    var mIsRequestList: Boolean = false

    init {
        attachView(iView)
        iTraingEventApiService = mRetrofitClient.createAPIService(TrainingEventApiService::class.java)
        // The if/else chain stops at the first interface that matches, so a view implementing two
        // of these interfaces only gets the first one's field set.
        if (iView is ICenterEventListView) {
            iCenterEventListView = iView
        } else if (iView is IEcrEventListView) {
            iEcrEventListView = iView
        } else if (iView is ICenterEventSignView) {
            iCenterEventSignView = iView
        } else if (iView is IEcrEventDetailView) {
            iEcrEventDetailView = iView
        } else if (iView is ICenterEventDetailView) {
            iCenterEventDetailView = iView
        } else if (iView is ITrainingPlanListView) {
            iTrainingPlanListView = iView
        } else if (iView is ICenterEventSignListView) {
            iCenterEventSignListView = iView
        }
    }


    /**
     * status is nullable and passed into the form data unchanged; code, title and type are
     * required.
     */
    fun onGetCenterEventList(code: String, title: String, type: String, status: String?) {
        if (mIsRequestList) {
            return
        }
        mIsRequestList = true
        val getEventListRequest = GetCenterEventListRequest(
                GetCenterEventListRequest.FormData(code, title, type, status),
                GetCenterEventListRequest.PageData(mPage, PAGE_SIZE)
        )
        // The response goes only to iCenterEventListView, and onError is empty, so a failed
        // request gives the view no callback at all.
        addSubscription(iTraingEventApiService.reqCenterEventList(getEventListRequest),
                object : BaseObserver<GetCenterEventListResponse>() {

                    override fun onSuccess(model: GetCenterEventListResponse?) {
                        iCenterEventListView.onGetCenterEventList(model)
                    }

                    // The busy flag is cleared only here; onSuccess and onError leave it set.
                    override fun onFinish() {
                        mIsRequestList = false
                    }

                    override fun onError(e: ResponeThrowable?) {

                    }
                })

    }

    /**
     * Sends empty form data, so only mPage and PAGE_SIZE shape the request; it shares the busy
     * flag with onGetCenterEventList.
     */
    fun onGetEcrEventList() {
        if (mIsRequestList) {
            return
        }
        mIsRequestList = true
        val getEventListRequest = GetEcrEventListRequest(GetEcrEventListRequest.FormData(),
                GetEcrEventListRequest.PageData(mPage, PAGE_SIZE))
        addSubscription(iTraingEventApiService.reqECRList(getEventListRequest),
                object : BaseObserver<GetEcrEventListResponse>() {
                    override fun onSuccess(model: GetEcrEventListResponse?) {
                        iEcrEventListView.onGetEcrEventList(model)
                    }


                    override fun onFinish() {
                        mIsRequestList = false
                    }

                    override fun onError(e: ResponeThrowable?) {
                    }
                })
    }

    fun reqSignUp(signUpRequest: SignUpRequest) {
        // The API takes a list of sign-ups, so the single request is wrapped in a one-element
        // list.
        val signUpRequestList = ArrayList<SignUpRequest>()
        signUpRequestList.add(signUpRequest)
        addSubscription(iTraingEventApiService.reqSignUp(signUpRequestList),
                object : BaseObserver<SignUpResponse>() {

                    override fun onSuccess(model: SignUpResponse?) {
                        iCenterEventSignView.onSignUpResult(model)
                    }

                    override fun onError(e: ResponeThrowable?) {
                        // On failure a locally built SignUpResponse with code "1" and a
                        // retry-later message is delivered, so the sign view gets a result
                        // callback on error as well as on success.
                        iCenterEventSignView.onSignUpResult(SignUpResponse("1", "请稍后重试"))
                    }

                    override fun onFinish() {
                    }

                })

    }

    /**
     * The result goes to the sign view; on error nothing is delivered.
     */
    fun reqModifySignUp(modifySignUpRequest: ModifySignUpRequest) {
        addSubscription(iTraingEventApiService.reqModifySignUp(modifySignUpRequest),
                object : BaseObserver<ModifySignUpResponse>() {

                    override fun onSuccess(model: ModifySignUpResponse?) {
                        iCenterEventSignView.onModifySignUpResult(model)
                    }

                    override fun onError(e: ResponeThrowable?) {

                    }

                    override fun onFinish() {
                    }

                })

    }

    /**
     * Loads the sign-up entries for the given id into the sign list view; errors produce no
     * callback.
     */
    fun reqGetSignUpInfoList(id: String) {
        val request = GetSignUpInfoRequest(id)
        addSubscription(iTraingEventApiService.reqGetSignUpInfo(request), object : BaseObserver<GetSignUpInfoResponse>() {
            override fun onSuccess(model: GetSignUpInfoResponse?) {
                iCenterEventSignListView.onGetSignList(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {
            }

        })


    }

    /**
     * Calls the same reqCancelSignUp endpoint as reqCancelSignUp but reports to the sign list view
     * instead of the sign view, so the right method depends on which screen owns the presenter.
     */
    fun reqDeleteSignUp(id: String?) {
        val request = CancelSignUpRequest(id)
        addSubscription(iTraingEventApiService.reqCancelSignUp(request),

                object : BaseObserver<CancelSignUpResponse>() {

                    override fun onSuccess(model: CancelSignUpResponse?) {
                        iCenterEventSignListView.onDeleteSignResult(model)
                    }

                    override fun onError(e: ResponeThrowable?) {

                    }

                    override fun onFinish() {
                    }
                })
    }

    //取消报名
    fun reqCancelSignUp(id: String?) {
        // Sends the same request as reqDeleteSignUp; only the view that receives the result
        // differs.
        val request = CancelSignUpRequest(id)
        addSubscription(iTraingEventApiService.reqCancelSignUp(request), object : BaseObserver<CancelSignUpResponse>() {
            override fun onSuccess(model: CancelSignUpResponse?) {
                iCenterEventSignView.onCancleSignUpResult(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {
            }

        })

    }

    /**
     * The file list goes to the center event detail view; errors produce no callback.
     */
    fun reqEventFileList(id: String) {
        val request = GetEventFileListRequest(id)
        addSubscription(iTraingEventApiService.reqGetEventFiles(request),
                object : BaseObserver<GetEventFileListResponse>() {
                    override fun onSuccess(model: GetEventFileListResponse?) {
                        iCenterEventDetailView.onGetEventFileList(model)
                    }

                    override fun onError(e: ResponeThrowable?) {
                    }

                    override fun onFinish() {
                    }

                })

    }

    /**
     * Sends an empty request, and the returned list goes to the training plan view.
     */
    fun reqTrainingPlanList() {
        val request = GetTrainPlanListRequest()
        addSubscription(iTraingEventApiService.reqTrainingPlanList(request), object : BaseObserver<GetTrainPlanListResponse>() {
            override fun onSuccess(model: GetTrainPlanListResponse?) {
                iTrainingPlanListView.onGetTrainingPlanList(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {

            }

        })


    }


    /**
     * Reports to the same iTrainingPlanListView as reqTrainingPlanList, so one presenter on that
     * view serves both the plan list and the detail for a branch and quarter.
     */
    fun reqTrainingPlanDetail(branchCode: String, quarter: String) {
        val request = GetTrainPlanDetailRequest(branchCode, quarter)
        addSubscription(iTraingEventApiService.reqTrainingPlanDetail(request),
                object : BaseObserver<GetTrainPlanDetailResponse>() {
                    override fun onSuccess(model: GetTrainPlanDetailResponse?) {
                        iTrainingPlanListView.onGetTrainingPlanDetail(model)
                    }

                    override fun onError(e: ResponeThrowable?) {
                    }

                    override fun onFinish() {
                    }

                }
        )

    }

    /**
     * Downloads url into saveFileAbsoultePath and reports through downloadCallBack. Any existing
     * file at that path is replaced, because FileOutputStream opens without append.
     */
    fun downloadPdf(range: Long, saveFileAbsoultePath: String, url: String, fileName: String, downloadCallBack: DownloadCallBack) {
        // Builds a fresh RetrofitClient instead of using mRetrofitClient, so this download gets
        // its own client instance.
        val service = RetrofitClient().createAPIService(DownLoadApiService::class.java)
        addSubscription(service.executeDownload(url),
                object : BaseObserver<ResponseBody>() {
                    // Records whether the write succeeded. It starts true, so onFinish reports
                    // completion unless onNext or onError has set it to false.
                    private var mWriteOk = true

                    override fun onSuccess(model: ResponseBody?) {
                    }

                    override fun onError(e: ResponeThrowable?) {
                        mWriteOk = false
                        downloadCallBack.onError(e.toString())
                    }

                    // Completion is reported only while mWriteOk is true, so a failed write or a
                    // network error never also produces onCompleted.
                    override fun onFinish() {
                        if (mWriteOk) {
                            downloadCallBack.onCompleted()
                        }
                    }

                    // The file is written here from the raw body; onSuccess does nothing. onFinish
                    // reports completion only if writeFileToSDCard succeeded; a failed write is
                    // reported here and its partial file removed.
                    override fun onNext(responseBody: ResponseBody) {
                        mWriteOk = writeFileToSDCard(responseBody, saveFileAbsoultePath)
                        if (!mWriteOk) {
                            File(saveFileAbsoultePath).delete()
                            downloadCallBack.onError("write file failed")
                        }
                    }

                })


    }

    /**
     * Copies the body's byte stream to fileSavePath and returns true after flushing. It returns
     * false if opening, reading, writing or closing throws IOException.
     */
    private fun writeFileToSDCard(body: ResponseBody, fileSavePath: String): Boolean {
        try {
            val file = File(fileSavePath)
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                // Copies in chunks of at most 4096 bytes. For example, a 10,000-byte body takes at
                // least three reads, such as 4096 + 4096 + 1808, and the loop ends when read
                // returns -1.
                val fileReader = ByteArray(4096)
                // Used only in the log line; OkHttp reports -1 when the length is unknown, so the
                // log can read "of -1".
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0

                inputStream = body.byteStream()
                outputStream = FileOutputStream(file)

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
                // The finally block still closes both streams before false is returned; the
                // partial file stays on disk until onNext deletes it.
                return false
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            // Catches an IOException thrown by close in the inner finally, which would otherwise
            // replace the inner return value and escape the method.
            return false
        }

    }


}
