/*
 * Drives the login, phone-login, registration, password-reset, agreement and account-binding
 * screens. A screen builds this presenter with itself, and the constructor keeps it as whichever
 * of five view interfaces it implements. Each public method sends one request through
 * LoginAndRegisterApiService and reports back through that typed view. Every request is passed to
 * addSubscription together with a BaseObserver: its onSuccess forwards the response model, and its
 * onError forwards null, forwards a locally built failure response, or does nothing. Only the
 * methods that report to ILoginView show a loading indicator, and they hide it in onFinish.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister

import android.util.Log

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
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle.ResponeThrowable

class LoginAndRegisterPresenter(iView: BaseView) : BasePresenter<BaseView>() {

/**
 * The init block assigns at most one of these five view fields. Reading any other one throws
 * UninitializedPropertyAccessException at the point where the method or its callback first touches
 * it. For example, onLogin on a presenter built with an IRegisterView fails before sending, while
 * onRegister on one built with an ILoginView fails only in its callback.
 */
private lateinit var iLoginView: ILoginView
    private lateinit var iRegisterView: IRegisterView
    private lateinit var iResetPasswordView: IResetPasswordView
    private lateinit var iAgreementView: IAgreementView
    private lateinit var iBindAccountView: IBindAccountView
    private lateinit var loginAndRegisterApiService: LoginAndRegisterApiService

    init {
        // The view is attached under the generic BaseView type first; the when below then keeps a
        // typed reference to the same object.
        attachView(iView)
        // The when takes the first matching branch, so a view that implements both ILoginView and
        // IRegisterView is stored only as iLoginView. A view that matches none of the interfaces
        // leaves all five fields unset.
        when (iView) {
            is ILoginView -> this.iLoginView = iView
            is IRegisterView -> this.iRegisterView = iView
            is IResetPasswordView -> this.iResetPasswordView = iView
            is IAgreementView -> this.iAgreementView = iView
            is IBindAccountView -> this.iBindAccountView = iView
        }
        // mRetrofitClient is inherited from BasePresenter; the service is created once per
        // presenter and shared by every request method below.
        loginAndRegisterApiService = mRetrofitClient.createAPIService(LoginAndRegisterApiService::class.java)
    }

    /**
     * 登陆
     */
    fun onLogin(deviceCode: String, loginName: String, passWord: String) {
        iLoginView.showLoading("登录中，请稍后...")
        // The request carries deviceCode, the literal "1", the login name and the password, in
        // constructor order; the two other login-view requests put the same literal in the same
        // position.
        val request = UserLoginRequest(deviceCode, "1", loginName, passWord)
        addSubscription(loginAndRegisterApiService.reqUserLogin(request), object : BaseObserver<UserLoginResponse>() {
            override fun onSuccess(model: UserLoginResponse?) {
                iLoginView.onLoginResult(model)
            }

            override fun onError(e: ResponeThrowable?) {
                // With a null e, code.toString() yields the text "null" and errorMsg is empty. The
                // failure is logged and the view gets a null result.
                var errorCode = e?.code.toString()
                var errorMsg = e?.toString() ?: ""
                Log.d("LoginPre", "---errorCode---$errorCode" + "---errorMsg---" + errorMsg)
                iLoginView.onLoginResult(null)
            }

            override fun onFinish() {
                // Hiding the loading indicator is left to onFinish, so neither onSuccess nor
                // onError hides it.
                iLoginView.dimissLoading()
            }
        })

    }

    /**
     * 手机号登录
     */
    fun onLoginByPhone(deviceCode: String, phone: String, code: String) {
        iLoginView.showLoading("登录中，请稍后...")
        val request = UserPhoneLoginRequest(deviceCode, "1", phone, code)
        addSubscription(loginAndRegisterApiService.reqUserLoginByPhone(request), object : BaseObserver<UserLoginResponse>() {
            override fun onSuccess(model: UserLoginResponse?) {
                iLoginView.onLoginResult(model)
            }

            // A failed request passes a null result to the view, as in onLogin.
            override fun onError(e: ResponeThrowable?) {
                iLoginView.onLoginResult(null)
            }

            override fun onFinish() {
                iLoginView.dimissLoading()
            }
        })
    }

    /**
     * 手机号注册
     */
    fun onLoginByPhoneRegister(deviceCode: String, phone: String, password: String) {
        iLoginView.showLoading("注册中，请稍后...")
        val request = PhoneSetPasswordRequest(deviceCode, "1", phone, password)
        addSubscription(loginAndRegisterApiService.reqPhoneRegister(request), object : BaseObserver<UserLoginResponse>() {
            override fun onSuccess(model: UserLoginResponse?) {
                // Phone registration reports through onPhoneRegister, not onLoginResult, although
                // its reply type is the same UserLoginResponse.
                iLoginView.onPhoneRegister(model)
            }

            override fun onError(e: ResponeThrowable?) {
                iLoginView.onPhoneRegister(null)
            }

            override fun onFinish() {
                iLoginView.dimissLoading()
            }
        })
    }

    /**
     * 手机号登录，发送验证码
     */
    fun onSendCodeForPhoneLogin(phone :String) {
        var request = SendLoginPhoneCodeRequest(phone)
        // Unlike onSendCode, onSendCodeForBind and onSendCodeForReset, this code request shows a
        // loading indicator, which onFinish hides.
        iLoginView.showLoading("获取验证码...")
        addSubscription(loginAndRegisterApiService.reqLoginPhoneCode(request), object : BaseObserver<SendLoginPhoneCodeResponse>() {
            override fun onSuccess(model: SendLoginPhoneCodeResponse?) {
                iLoginView.onGetPhoneCodeResult(model)
            }

            override fun onError(e: ResponeThrowable?) {
            }

            override fun onFinish() {
                iLoginView.dimissLoading()
            }
        })
    }

    /**
     * 注册，发送验证码
     */
    fun onSendCode(phone: String) {
        // This uses the same endpoint and the same literal "1" as onSendCodeForReset; only the
        // view that receives the result differs.
        val request = UserSendCodeRequest(phone, "1")
        addSubscription(loginAndRegisterApiService.reqUserSendCode(request), object : BaseObserver<UserSendCodeResponse>() {
            override fun onError(e: ResponeThrowable?) {

            }

            override fun onSuccess(model: UserSendCodeResponse?) {
                iRegisterView.onGetCodeResult(model)
            }

            override fun onFinish() {

            }

        })

    }

    /**
     * 绑定账号，发送验证码
     */
    fun onSendCodeForBind(phone: String) {
        // Binding uses its own endpoint and puts the literal "2" where the other code requests put
        // "1".
        val request = BindSendCodeRequest(phone, "2")
        addSubscription(loginAndRegisterApiService.reqBindSendCode(request), object : BaseObserver<BindSendCodeResponse>() {
            override fun onError(e: ResponeThrowable?) {

            }

            override fun onSuccess(model: BindSendCodeResponse?) {
                iBindAccountView.onSendCodeResult(model)
            }

            override fun onFinish() {

            }

        })

    }

    /**
     * 重置密码、发送验证码
     */
    fun onSendCodeForReset(phone: String) {
        val request = UserSendCodeRequest(phone, "1")
        addSubscription(loginAndRegisterApiService.reqUserSendCode(request), object : BaseObserver<UserSendCodeResponse>() {
            override fun onError(e: ResponeThrowable?) {

            }

            override fun onSuccess(model: UserSendCodeResponse?) {
                iResetPasswordView.onGetCodeResult(model)
            }

            override fun onFinish() {

            }

        })

    }

    /**
     * 注册
     */
    fun onRegister(phone: String, code: String, password: String) {
        val request = UserRegisterRequest(phone, code, password)
        addSubscription(loginAndRegisterApiService.reqUserRegister(request), object : BaseObserver<UserRegisterResponse>() {
            override fun onError(e: ResponeThrowable?) {
                // On error the view receives a UserRegisterResponse built here from "1" and a
                // retry message, so onRegisterResult gets an object on failure. onSuccess forwards
                // the model as it is, and its nullable type allows null.
                iRegisterView.onRegisterResult(UserRegisterResponse("1", "请稍后重试"))
            }

            override fun onSuccess(model: UserRegisterResponse?) {
                iRegisterView.onRegisterResult(model)
            }

            override fun onFinish() {

            }

        })

    }

    /**
     * 重置密码
     */
    fun onResetPassword(phone: String, code: String, password: String) {
        val request = UserUpdatePasswordRequest(phone, code, password)
        addSubscription(loginAndRegisterApiService.reqUserUpdatePasword(request), object : BaseObserver<UserUpdatePasswordResponse>() {
            override fun onError(e: ResponeThrowable?) {
                // As in onRegister, an error becomes a locally built UserUpdatePasswordResponse
                // made from the same two values.
                iResetPasswordView.onResetPasswordResult(UserUpdatePasswordResponse("1", "请稍后重试"))
            }

            override fun onSuccess(model: UserUpdatePasswordResponse?) {
                iResetPasswordView.onResetPasswordResult(model)
            }

            override fun onFinish() {

            }

        })
    }
    /**
     * 获取协议
     */
    fun onGetAgreement(type:Int) {
        // type is passed unchanged as the sole constructor argument of AgreementAndTermsRequest,
        // and the result goes to iAgreementView.
        addSubscription(loginAndRegisterApiService.reqGetAgreement(AgreementAndTermsRequest(type)), object : BaseObserver<AgreementAndTermsResponse>() {
            override fun onError(e: ResponeThrowable?) {

            }

            override fun onSuccess(model: AgreementAndTermsResponse?) {
                iAgreementView.onGetAgreement(model)
            }

            override fun onFinish() {

            }

        })
    }

    /**
     * 绑定账号，绑定账号
     */
    fun onReqBindAccount(phonenum:String,code:String,password:String) {
        // The phone number, code and password go to BindMobilePhoneRequest in that order.
        addSubscription(loginAndRegisterApiService.reqBindMobile(BindMobilePhoneRequest(phonenum,code,password)),object :BaseObserver<BindMobliePhoneResponse>(){
            override fun onError(e: ResponeThrowable?) {
                // An error produces the same locally built "1" and retry-message response as
                // onRegister and onResetPassword, here as a BindMobliePhoneResponse.
                iBindAccountView.onBindAccountResult(BindMobliePhoneResponse("1", "请稍后重试"))
            }

            override fun onSuccess(model: BindMobliePhoneResponse?) {
                iBindAccountView.onBindAccountResult(model)
            }

            override fun onFinish() {
            }

        })
    }
}
