/*
 * Declares the home screen's backend calls as a Retrofit interface in which every method is a POST
 * that returns an RxJava Observable. HomePresenter gets an implementation through
 * mRetrofitClient.createAPIService and subscribes to each call via addSubscription. Three calls
 * send no body, and the rest post one request entity each. Nothing is sent until the returned
 * Observable is subscribed.
 */
package com.wellalor.zgbmapp.ui.home

import com.wellalor.zgbmapp.ui.home.entity.EventRequest
import com.wellalor.zgbmapp.ui.home.entity.EventResponse
import com.wellalor.zgbmapp.ui.home.entity.GetMyUnReadNumRequest
import com.wellalor.zgbmapp.ui.home.entity.GetMyUnReadNumResponse
import com.wellalor.zgbmapp.ui.home.entity.IsBindMobilePhoneResponse
import com.wellalor.zgbmapp.ui.home.entity.PayRecordRequest
import com.wellalor.zgbmapp.ui.home.entity.PayRecordResponse
import com.wellalor.zgbmapp.ui.home.entity.SaveJPushTokenRequest
import com.wellalor.zgbmapp.ui.home.entity.SaveJPushTokenResponse
import com.wellalor.zgbmapp.ui.home.entity.UserUpdateUserInfoRequest
import com.wellalor.zgbmapp.ui.home.entity.UserUpdateUserInofResponse
import com.wellalor.zgbmapp.ui.home.entity.VersionUpdateResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserLoginResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The two reqUpdateUserInfo overloads post to the same path. The no-argument form maps the reply
 * to UserLoginResponse, while the one HomePresenter uses sends a UserUpdateUserInfoRequest body
 * and maps the reply to UserUpdateUserInofResponse.
 */
interface HomeApiService {

    //首页版本更新
    @POST("/ancc/api/version/versionUpdate")
    fun reqVersionUpdate(): Observable<VersionUpdateResponse>

    //查询账号是否绑定手机号
    @POST("/ancc/api/codeManagement/isBindMobilePhone")
    fun reqIsAccountBind(): Observable<IsBindMobilePhoneResponse>

    //首页更新用户信息
    @POST("/ancc/api/user/updateUserInfo")
    fun reqUpdateUserInfo(): Observable<UserLoginResponse>

    //首页更新用户信息
    @POST("/ancc/api/user/updateUserInfo")
    fun reqUpdateUserInfo(@Body request: UserUpdateUserInfoRequest): Observable<UserUpdateUserInofResponse>

    //获取我的未读消息数量
    @POST("/ancc/api/notice/getMyUnReadNum")
    fun reqHomeUnReadNum(@Body request: GetMyUnReadNumRequest): Observable<GetMyUnReadNumResponse>

    //保存极光推送token
    @POST("/ancc/api/user/saveJPushToken")
    fun reqSaveJPushToken(@Body request: SaveJPushTokenRequest): Observable<SaveJPushTokenResponse>

    //支付提交数据到后台结果
    @POST("/ancc/api/pay/payRecord")
    fun reqPayRecord(@Body request: PayRecordRequest): Observable<PayRecordResponse>
    //事件上报
    @POST("/ancc/api/event/add")
    fun reqEventReport(@Body request: EventRequest): Observable<EventResponse>
}
