/*
 * Callbacks for the two bind steps: the SMS code request result and the final bind result, either
 * possibly null.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister

import com.wellalor.zgbmapp.ui.loginAndRegister.entity.BindMobliePhoneResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.BindSendCodeResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBindAccountView: BaseView {
    fun onSendCodeResult(model: BindSendCodeResponse?)
    fun onBindAccountResult(model: BindMobliePhoneResponse?)
}
