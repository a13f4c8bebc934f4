/*
 * View callbacks for the basic-info step, which receive the YYZZ info response and the
 * registration type response; both arguments may be null.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetRegTypeResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetYYZZInfoResponse
import com.zendatro.netlib.baseUI.BaseView

interface IApplyStepBasicInfoView : BaseView {
    fun getYYZZInfo(mode: GetYYZZInfoResponse?)
    fun onGetRegType(model: GetRegTypeResponse?)
}
