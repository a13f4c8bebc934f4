/*
 * Declares the HTTP endpoints for password and phone-code login, registration, password reset,
 * phone binding and agreement text as a Retrofit interface. The presenter obtains one
 * implementation and calls one method per user action. Each method posts its request object as the
 * @Body, so the converter configured on the Retrofit instance decides how it is encoded. Each
 * method returns an RxJava Observable of the parsed reply, which needs an RxJava call adapter on
 * that Retrofit instance. The interface holds no state, and no call depends on another having run
 * first.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister

import com.wellalor.zgbmapp.ui.loginAndRegister.entity.AgreementAndTermsRequest
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.AgreementAndTermsResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.BindMobilePhoneRequest
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.BindMobliePhoneResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.BindSendCodeRequest
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.BindSendCodeResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.PhoneSetPasswordRequest
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.SendLoginPhoneCodeRequest
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.SendLoginPhoneCodeResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserLoginRequest
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserLoginResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserPhoneLoginRequest
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserRegisterRequest
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserRegisterResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserSendCodeRequest
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserSendCodeResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserUpdatePasswordRequest
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserUpdatePasswordResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every path starts with "/", so Retrofit resolves it against the host root of the base URL and
 * drops any path segment the base URL carries.
 */
interface LoginAndRegisterApiService {
    //确认绑定手机号
    @POST("/ancc/api/codeManagement/bindMobilePhone")
    fun reqBindMobile(@Body request: BindMobilePhoneRequest): Observable<BindMobliePhoneResponse>

    //绑定手机号发送验证码
    @POST("/ancc/api/codeManagement/sendCode")
    fun reqBindSendCode(@Body bindSendCodeRequest: BindSendCodeRequest): Observable<BindSendCodeResponse>
    //获取协议
    @POST("/ancc/api/agreementAndTerms/getAgreementAndTerms")
    fun reqGetAgreement(@Body agreementAndTermsRequest: AgreementAndTermsRequest):Observable<AgreementAndTermsResponse>

    /**
     * This is the code request for phone-code login; its reply type differs from that of
     * reqUserSendCode, which the registration and reset flows use.
     */
    @POST("/ancc/api/user/sendLoginPhoneCode")
    fun reqLoginPhoneCode(@Body sendLoginPhoneCodeRequest: SendLoginPhoneCodeRequest):Observable<SendLoginPhoneCodeResponse>
    /**
     * This returns UserLoginResponse, the same type as reqUserLoginByPhone and reqUserLogin, so
     * the presenter can send all three results to the login view.
     */
    @POST("/ancc/api/user/registerPhone")
    fun reqPhoneRegister(@Body phoneSetPasswordRequest: PhoneSetPasswordRequest):Observable<UserLoginResponse>

    @POST("/ancc/api/user/loginByPhoneCode")
    fun reqUserLoginByPhone(@Body userPhoneLoginRequest: UserPhoneLoginRequest):Observable<UserLoginResponse>

    @POST("/ancc/api/user/updatePassword")
    fun reqUserUpdatePasword(@Body userUpdatePasswordRequest: UserUpdatePasswordRequest):Observable<UserUpdatePasswordResponse>
    /**
     * The presenter's registration and reset flows both call this endpoint with the phone and the
     * same literal "1".
     */
    @POST("/ancc/api/user/sendCode")
    fun reqUserSendCode(@Body userSendCodeRequest: UserSendCodeRequest):Observable<UserSendCodeResponse>
    @POST("/ancc/api/user/register")
    fun reqUserRegister(@Body userRegisterRequest: UserRegisterRequest):Observable<UserRegisterResponse>
    @POST("/ancc/api/user/login")
    fun reqUserLogin(@Body userLoginRequest : UserLoginRequest):Observable<UserLoginResponse>

}
