/*
 * Retrofit endpoints for training courses. Apart from the streaming download, each call POSTs a
 * request entity as the body to a fixed path. Each returns an Observable of the matching response
 * entity, so nothing is sent until it is subscribed.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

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
import com.wellalor.zgbmapp.ui.trainingCourse.entity.UploadReleaseRecordRequest
import com.wellalor.zgbmapp.ui.trainingCourse.entity.UploadReleaseRecordResponse

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface TrainingCourseApiService {
    @Streaming
    @GET
    fun executeDownload(@Url url:String): Observable<ResponseBody>

    /**
     * Fetches course type tabs; the response type matches
     * ITrainingCourseDocView.onGetCourseDocTabs.
     */
    @POST("/ancc/api/trainCourse/type")
    fun reqGetCourseTabs(@Body courserRequest: CourseTypeRequest):Observable<CourseTypeResponse>

    @POST("/ancc/api/trainCourse/findCourseList")
    fun reqCourseList(@Body data: FindCourseListRequest) :Observable<FindCourseListResponse>

    @POST("/ancc/api/trainCourse/findVideoList")
    fun reqVideoList(@Body data: FindVideoListRequest) :Observable<FindVideoListResponse>

    @POST("/ancc/api/trainCourse/findVideoById")
    fun reqVideoDetail(@Body data: FindVideoByIdRequest) :Observable<FindVideoByIdResponse>

    /**
     * Returns whether the user has collected a course; TrainingCourseDetailActivity reads
     * isCollect from its data.
     */
    @POST("/ancc/api/trainCourse/findCourseStatus")
    fun reqCourseStatus(@Body data: FindCourseStatusRequest) :Observable<FindCourseStatusResponse>

    /**
     * Collects a course; the detail screen calls it only while its right text shows the
     * uncollected label.
     */
    @POST("/ancc/api/trainCourse/collect")
    fun reqCollect(@Body data: CourseCollectRequest) :Observable<CourseCollectResponse>

    //上传发布记录
    @POST("/ancc/api/trainCourse/updateReleaseRecord")
    fun reqUploadReleaseRecord(@Body data: UploadReleaseRecordRequest) :Observable<UploadReleaseRecordResponse>

}
