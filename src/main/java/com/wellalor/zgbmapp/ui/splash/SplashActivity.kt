/*
 * Launch screen that decides where the app goes next. Users of type 0 wait two seconds and move
 * on. Other users first refresh their user info through SplashPresenter, have it saved on success,
 * and then take the same timed route. That route opens HomeActivity or IntroActivity depending on
 * a stored first-start flag. A token-expiry callback from the presenter's network client skips the
 * timer, clears login data and opens HomeActivity.
 */
package com.wellalor.zgbmapp.ui.splash

import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserLoginResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.util.SharedPreferencesUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class SplashActivity:MvpActivity<SplashPresenter>(),ISplashView {
    val TAG = "Splash"
    override fun createPresenter(): SplashPresenter {
        return SplashPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_splash
    }

    override fun init(savedInstanceState: Bundle?) {
        if (BusinessConst.getUserType(mActivity)==0){
            goPage()
        }else{
            // Success and failure both land in onUpdateUserInfoResult, which always goes on to
            // goPage.
            mPresenter.reqRefreshUserInfo()
        }
    }

    override fun onUpdateUserInfoResult(model: UserLoginResponse?) {
        // A null model from a failed request compares unequal here, so nothing is saved.
        if (model?.code.equals("0")){
            BusinessConst.saveUserLoginData(this, model?.data, model?.data?.loginName)
        }
        goPage()
    }

    private fun goPage(){
        // take with a two-second window completes the stream after two seconds, whatever interval
        // has emitted; only the completion matters, and addSubscription ties the stream to the
        // activity's subscriptions.
        addSubscription(Observable.interval(2000,TimeUnit.MILLISECONDS)
            .take(2,TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(object :Action{
                override fun run() {
                    val first = SharedPreferencesUtil.getPrefBool(this@SplashActivity,"SpTravlerFirstStart", true)
                    if (!first){
                        startActivity(Intent(mActivity,HomeActivity::class.java))
                        overridePendingTransition(0, 0)
                        finish()
                    }else{
                        startActivity(Intent(mActivity,IntroActivity::class.java))
                        finish()
                    }
                }
            })
            .subscribe())
    }

    override fun onTokenExpired() {
        Log.d(TAG,"----splash onTokenExpired---")
        BusinessConst.clearUserLoginData(mActivity)
        startActivity(Intent(mActivity,HomeActivity::class.java))
        overridePendingTransition(0, 0)
        finish()
    }
}
