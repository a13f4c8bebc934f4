/*
 * Callbacks the splash presenter uses to report refreshed user info and token expiry.
 */
package com.wellalor.zgbmapp.ui.splash

import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserLoginResponse
import com.zendatro.netlib.baseUI.BaseView

interface ISplashView:BaseView {
    fun onUpdateUserInfoResult(model: UserLoginResponse?)
    //token失效
    fun onTokenExpired()
}
