package com.wellalor.zgbmapp.ui.loginAndRegister

import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserRegisterResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserSendCodeResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * Callbacks for the register screen. Both responses may be null.
 */
interface IRegisterView : BaseView {
    fun onRegisterResult(userRegisterResponse: UserRegisterResponse?)
    fun onGetCodeResult(userSendCodeResponse: UserSendCodeResponse?)
}
