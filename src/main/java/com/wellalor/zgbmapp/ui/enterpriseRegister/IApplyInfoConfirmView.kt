/*
 * View callback that receives the system member registration result, and that result may be null.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.SystemMemberRegisterResponse
import com.zendatro.netlib.baseUI.BaseView

interface IApplyInfoConfirmView:BaseView {
    fun onSysytemMembmerRegisterResult(model: SystemMemberRegisterResponse?)
}
