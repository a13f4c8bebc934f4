/*
 * Declares the Retrofit endpoints for training activities, plans, event files and sign-ups, plus a
 * raw file download. Each POST method sends its request object as the body through the configured
 * converter. It returns an RxJava Observable that emits the parsed response, and nothing is sent
 * until that Observable is subscribed. Paths beginning with "/" resolve against the host root of
 * the base URL and replace any path the base URL holds.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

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
import io.reactivex.Observable
import java.util.ArrayList
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface TrainingEventApiService {
    @POST("/ancc/api/trainActivity/findActivity")
    fun reqCenterEventList(@Body getCenterEventListRequest: GetCenterEventListRequest): Observable<GetCenterEventListResponse>

    @POST("/ancc/api/trainActivity/getECRList")
    fun reqECRList(@Body getEcrEventListRequest: GetEcrEventListRequest): Observable<GetEcrEventListResponse>

    @POST("/ancc/api/trainActivity/findFileList")
    fun reqGetEventFiles(@Body getCenterEventFileListRequest: GetEventFileListRequest): Observable<GetEventFileListResponse>

    @POST("/ancc/api/trainActivity/getTrainPlanList")
    fun reqTrainingPlanList(@Body getTrainPlanListRequest: GetTrainPlanListRequest): Observable<GetTrainPlanListResponse>

    @POST("/ancc/api/trainActivity/getTrainPlanDownLoadUrl")
    fun reqTrainingPlanDetail(@Body getTrainingPlanDetailRequest: GetTrainPlanDetailRequest): Observable<GetTrainPlanDetailResponse>

    /**
     * Takes a list, so several sign-up entries travel in one request body.
     */
    @POST("/ancc/api/trainActivity/signUp")
    fun reqSignUp(@Body signUpRequest: ArrayList<SignUpRequest>): Observable<SignUpResponse>

    @POST("/ancc/api/trainActivity/getMySignUpInfo")
    fun reqGetSignUpInfo(@Body getSignUpInfoRequest: GetSignUpInfoRequest): Observable<GetSignUpInfoResponse>

    @POST("/ancc/api/trainActivity/modifySignUpInfo")
    fun reqModifySignUp(@Body modifySignUpRequest: ModifySignUpRequest): Observable<ModifySignUpResponse>

    /**
     * Modifying and cancelling a sign-up each take a single request object, unlike reqSignUp.
     */
    @POST("/ancc/api/trainActivity/cancelSignUp")
    fun reqCancelSignUp(@Body cancelSignUpRequest: CancelSignUpRequest): Observable<CancelSignUpResponse>

    @Streaming
    @GET
    fun executeDownload(@Url url: String): Observable<ResponseBody>

}
