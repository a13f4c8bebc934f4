/*
 * Presenter shared by the splash and intro screens. The constructor keeps the view under its
 * matching interface and rebuilds the Retrofit client from the stored token, version name and
 * device id. Only after that does it create HomeApiService from the new client. Requests run
 * through addSubscription with BaseObserver. User-info results always reach the splash view, with
 * null on error, while event reports ignore every outcome.
 */
package com.wellalor.zgbmapp.ui.splash

import android.app.Activity
import android.provider.Settings

import com.wellalor.zgbmapp.ui.home.HomeApiService
import com.wellalor.zgbmapp.ui.home.entity.EventRequest
import com.wellalor.zgbmapp.ui.home.entity.EventResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserLoginResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle
import com.zendatro.netlib.net.RetrofitClient
import com.zendatro.netlib.util.SharedPreferencesUtil
import com.zendatro.netlib.util.VersionUtil

class SplashPresenter : BasePresenter<BaseView> {
    private var iIntroView:IIntroView? = null
    private var iSplashView:ISplashView? = null
    private val homeApiService: HomeApiService
    constructor(iView:BaseView){
        attachView(iView)
        // A view implementing neither interface leaves both fields null, so its callbacks are
        // silently skipped.
        when (iView){
            is  ISplashView -> iSplashView = iView
            is IIntroView -> iIntroView = iView
        }
        // Must come before createAPIService, which reads the mRetrofitClient this call replaces.
        reInitRetrofit(iView)
        homeApiService = mRetrofitClient.createAPIService(HomeApiService::class.java)
    }

    private fun reInitRetrofit(iView: BaseView){
        // Casts the view to Activity, so only Activity views are accepted; a missing token yields
        // an empty string.
        val token = SharedPreferencesUtil.getPrefString(iView as Activity, "SpToken", "")
        val versionName = VersionUtil.getVerName(iView)
        val androidId = Settings.System.getString(iView.contentResolver, Settings.Secure.ANDROID_ID)
        mRetrofitClient = RetrofitClient(token,versionName,"1",androidId){
            // Only the splash view handles expiry; the intro view has no such callback.
            iSplashView?.onTokenExpired()
        }
    }

    fun reqRefreshUserInfo(){
        addSubscription(homeApiService.reqUpdateUserInfo(), object : BaseObserver<UserLoginResponse>() {
            override fun onSuccess(model: UserLoginResponse) {
                iSplashView?.onUpdateUserInfoResult(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                iSplashView?.onUpdateUserInfoResult(null)
            }

            override fun onFinish() {
            }
        })
    }

    fun reqUploadEvent(eventId: String) {
        // Fire-and-forget: success and failure are both ignored.
        addSubscription(homeApiService.reqEventReport(EventRequest(eventId)),object : BaseObserver<EventResponse>() {
            override fun onSuccess(model: EventResponse) {
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {
            }
        })
    }
}
