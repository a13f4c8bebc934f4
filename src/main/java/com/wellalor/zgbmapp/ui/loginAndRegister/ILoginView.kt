/*
 * Login screen contract: besides the login, phone registration and code results, it lets the
 * caller show a loading indicator with a message and dismiss it again.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister

import com.wellalor.zgbmapp.ui.loginAndRegister.entity.SendLoginPhoneCodeResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserLoginResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * Callbacks for the login screen; each result may be null.
 */
interface ILoginView : BaseView {
    fun onLoginResult(userLoginResponse: UserLoginResponse?)
    fun showLoading(msg: String)
    fun dimissLoading()
    fun onPhoneRegister(userLoginResponse: UserLoginResponse?)
    fun onGetPhoneCodeResult(model: SendLoginPhoneCodeResponse?)
}
