/*
 * Serves the training-course screens by sending their requests through a Retrofit service and
 * passing each result back to the attached view. Each request goes through addSubscription with a
 * BaseObserver whose onSuccess, onError and onFinish forward results to one specific view
 * interface, so a method works only when the attached view implements that interface. The two list
 * requests share mIsRequestList, mPage and PAGE_SIZE. downloadPdf streams a response body to a
 * file and reports through a DownloadCallBack.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import android.util.Log

import com.wellalor.zgbmapp.ui.trainingCourse.entity.CourseCollectRequest
import com.wellalor.zgbmapp.ui.trainingCourse.entity.CourseCollectResponse
import com.wellalor.zgbmapp.ui.trainingCourse.entity.CourseTypeRequest
import com.wellalor.zgbmapp.ui.trainingCourse.entity.CourseTypeResponse
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindCourseListRequest
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindCourseListResponse
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindCourseStatusRequest
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindCourseStatusResponse
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindVideoByIdRequest
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindVideoByIdResponse
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindVideoListRequest
import com.wellalor.zgbmapp.ui.trainingCourse.entity.FindVideoListResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.DownloadCallBack
import com.zendatro.netlib.net.ExceptionHandle
import com.zendatro.netlib.net.RetrofitClient

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import okhttp3.ResponseBody

/**
 * The constructor attaches the view and builds the API service before any request method can be
 * called.
 */
class TrainingCoursePresenter(iView: BaseView) : BasePresenter<BaseView>() {

    /**
     * Number of items asked for per page by both list requests.
     */
    val PAGE_SIZE = 50
    /**
     * Assigned in init from the Retrofit client inherited from BasePresenter.
     */
    private var trainingCourseApiService: TrainingCourseApiService
    /**
     * These lateinit view references are set only in init, and only the one matching the attached
     * view; touching an unset one throws UninitializedPropertyAccessException.
     */
    private lateinit var iTrainingCourseVideoListView: ITrainingCourseVideoListView
    private lateinit var iTrainingCourseDocView: ITrainingCourseDocView
    private lateinit var iTrainingCourseDocListView: ITrainingCourseDocListView
    private lateinit var iTrainingCourseVideoDetailView: ITrainingCourseVideoDetailView
    private lateinit var iTrainingCourseDetailView: ITrainingCourseDetailView

    /**
     * True while a list request is in flight, so repeated calls are dropped rather than queued.
     * Both list requests clear it in onFinish.
     */
    var mIsRequestList = false
    /**
     * Page index sent with PAGE_SIZE in each list request; this class only reads it.
     */
    var mPage = 0

    init {
        attachView(iView)
        trainingCourseApiService = mRetrofitClient.createAPIService(TrainingCourseApiService::class.java)
        // Only the view interface the attached view implements gets bound
        when (iView) {
            is ITrainingCourseVideoListView -> iTrainingCourseVideoListView = iView
            is ITrainingCourseDocView -> iTrainingCourseDocView = iView
            is ITrainingCourseDocListView -> iTrainingCourseDocListView = iView
            is ITrainingCourseVideoDetailView -> iTrainingCourseVideoDetailView = iView
            is ITrainingCourseDetailView -> iTrainingCourseDetailView = iView
        }
    }


    /**
     * Builds a paged video-list request for the given type and hands the result to the video-list
     * view.
     */
    fun getVideoList(type: String) {
        // Calling again while a request is pending does nothing, so it cannot send two requests
        // for the same page.
        if (mIsRequestList) return
        mIsRequestList = true
        val formData = FindVideoListRequest.FormData("", type)
        val pageData = FindVideoListRequest.PageData(mPage, PAGE_SIZE)
        val videoListRequest = FindVideoListRequest(formData, pageData)
        addSubscription(
            trainingCourseApiService.reqVideoList(videoListRequest),
            object : BaseObserver<FindVideoListResponse>() {
                override fun onSuccess(model: FindVideoListResponse?) {
                    iTrainingCourseVideoListView.onGetVideoList(model)
                }

                // A failed request becomes a response with code "1" and an empty list, so the view
                // handles success and failure in one callback.
                override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                    iTrainingCourseVideoListView.onGetVideoList(FindVideoListResponse("1", "请稍后重试", ArrayList()))
                }

                // Clearing the flag here, not in onSuccess, lets the next request run after both
                // success and failure.
                override fun onFinish() {
                    mIsRequestList = false
                }
            }
        )
    }

    /**
     * Same guarded, paged flow as getVideoList, but for course documents filtered by company code,
     * type and type id; it shares the same busy flag, so a pending video list also blocks it.
     */
    fun getCourseDocList(companyCode: String, type: String, typeId: String) {
        if (mIsRequestList) return
        mIsRequestList = true
        val formData = FindCourseListRequest.FormData(companyCode, null, null, null, type, typeId)
        val pageData = FindCourseListRequest.PageData(mPage, PAGE_SIZE)
        val courseListRequest = FindCourseListRequest(formData, pageData)
        addSubscription(
            trainingCourseApiService.reqCourseList(courseListRequest),
            object : BaseObserver<FindCourseListResponse>() {
                override fun onSuccess(model: FindCourseListResponse?) {
                    iTrainingCourseDocListView.onGetDocList(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                    iTrainingCourseDocListView.onGetDocList(FindCourseListResponse("1", "请稍后重试", ArrayList()))
                }

                override fun onFinish() {
                    mIsRequestList = false
                }
            }
        )
    }

    /**
     * Loads the document tab types; on failure the view gets no callback.
     */
    fun getCourseDocTabs() {
        addSubscription(
            trainingCourseApiService.reqGetCourseTabs(CourseTypeRequest()),
            object : BaseObserver<CourseTypeResponse>() {
                override fun onSuccess(model: CourseTypeResponse?) {
                    iTrainingCourseDocView.onGetCourseDocTabs(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable?) {}

                override fun onFinish() {}
            }
        )
    }

    /**
     * Fetches one video's details by release id for whichever video view is bound.
     */
    fun getVideoDetailById(releaseId: String) {
        addSubscription(
            trainingCourseApiService.reqVideoDetail(FindVideoByIdRequest(releaseId)),
            object : BaseObserver<FindVideoByIdResponse>() {
                override fun onSuccess(model: FindVideoByIdResponse?) {
                    // The video list asks too; its result goes back to the list, which opens the player.
                    if (::iTrainingCourseVideoDetailView.isInitialized) iTrainingCourseVideoDetailView.onGetVideoDetail(model)
                    else iTrainingCourseVideoListView.onGetVideoDetail(model)
                }

                // Failures are dropped here, so the view gets no callback.
                override fun onError(e: ExceptionHandle.ResponeThrowable?) {}

                override fun onFinish() {}
            }
        )
    }

    /**
     * Sends a collect request for studyId and passes the response to the course-detail view;
     * errors are ignored.
     */
    fun reqCollect(studyId: String) {
        addSubscription(
            trainingCourseApiService.reqCollect(CourseCollectRequest(studyId)),
            object : BaseObserver<CourseCollectResponse>() {
                override fun onSuccess(model: CourseCollectResponse?) {
                    iTrainingCourseDetailView.onCollectResult(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable?) {}

                override fun onFinish() {}
            }
        )
    }

    /**
     * Asks for a course's status and passes the response to the course-detail view; errors are
     * ignored.
     */
    fun reqCourseStatus(companyCode: String, id: String) {
        addSubscription(
            trainingCourseApiService.reqCourseStatus(FindCourseStatusRequest(companyCode, id)),
            object : BaseObserver<FindCourseStatusResponse>() {
                override fun onSuccess(model: FindCourseStatusResponse?) {
                    iTrainingCourseDetailView.onGetCourseStatus(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable?) {}

                override fun onFinish() {}
            }
        )
    }

    // Streams the body to fileSavePath; a partially written file is deleted on failure
    private fun writeFileToSDCard(body: ResponseBody, fileSavePath: String) :Boolean {
        // The outer catch picks up an IOException thrown by close() in the inner finally and
        // returns false.
        try {
            val file = File(fileSavePath)
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                // Each read fills at most 4096 bytes; a 10,000-byte body could arrive as 4096,
                // 4096 and 1808 bytes, and then read returns -1.
                val fileReader = ByteArray(4096)
                // Used only in the log line; OkHttp reports -1 when the length is unknown.
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0
                inputStream = body.byteStream()
                outputStream = FileOutputStream(file)
                while (true) {
                    val read: Int = inputStream!!.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read
                    Log.d("test", "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                // True only once the stream reached its end and the buffered bytes were flushed.
                return true
            } catch (e: IOException) {
                // A read or write error removes the partial file, so no truncated file stays at
                // that path.
                deleteFile(fileSavePath)
                return false
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            return false
        }
    }

    /**
     * The body is written to saveFileAbsoultePath inside onNext. downloadCallBack gets onError
     * when the request or the write fails, and otherwise onCompleted from onFinish.
     */
    fun downloadPdf(range: Long, saveFileAbsoultePath: String, url: String, fileName: String, downloadCallBack: DownloadCallBack) {
        // Uses a new RetrofitClient instance, not the presenter's, for the download service.
        addSubscription(
            RetrofitClient().createAPIService(DownloadApiService::class.java).executeDownload(url),
            object : BaseObserver<ResponseBody>() {
                // Records a failure so that onFinish, when it runs after one, does not also report
                // completion.
                private var mWriteFailed = false

                // The body is written here, not in onSuccess, so the stream is read as it arrives.
                override fun onNext(responseBody: ResponseBody) {
                    if (!writeFileToSDCard(responseBody, saveFileAbsoultePath)) {
                        mWriteFailed = true
                        downloadCallBack.onError("write file failed: $saveFileAbsoultePath")
                    }
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                    mWriteFailed = true
                    downloadCallBack.onError(e.toString())
                }

                override fun onFinish() {
                    if (!mWriteFailed) downloadCallBack.onCompleted()
                }

                // Left empty because onNext already handles the body.
                override fun onSuccess(model: ResponseBody?) {}
            }
        )
    }

    /**
     * Removes the file at the given path if one exists; the delete result is not checked.
     */
    private fun deleteFile(appFileFolderPath: String) {
        val file = File(appFileFolderPath)
        if (file.exists()) {
            file.delete()
        }
    }
}
