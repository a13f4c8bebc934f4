/*
 * Callback contract delivering a nullable OpenFreeServiceResponse to its implementer, beyond what
 * BaseView declares.
 */
package com.wellalor.zgbmapp.ui.valueAddedService

import com.wellalor.zgbmapp.ui.valueAddedService.entity.OpenFreeServiceResponse
import com.zendatro.netlib.baseUI.BaseView

interface IValueAddedServiceReadAgreementView : BaseView {
    fun onOpenServcieResult(model: OpenFreeServiceResponse?)
}
