/*
 * Callbacks for resetting a password: first the result of requesting a verification code, then the
 * result of submitting the new password.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister

import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserSendCodeResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserUpdatePasswordResponse
import com.zendatro.netlib.baseUI.BaseView

interface IResetPasswordView : BaseView {
    fun onGetCodeResult(userSendCodeResponse: UserSendCodeResponse?)
    fun onResetPasswordResult(userUpdatePasswordResponse: UserUpdatePasswordResponse?)
}
