/*
 * View callbacks for enterprise user registration, one for the YYZZ info response and one for the
 * registration data; both models are nullable.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeRegisterResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetYYZZInfoResponse
import com.zendatro.netlib.baseUI.BaseView

interface IEnterpriseUserRegisterView : BaseView {
    fun getYYZZInfo(mode: GetYYZZInfoResponse?)
    fun onGetCodeRegisterData(model: GetCodeRegisterResponse?)
}
