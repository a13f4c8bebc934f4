/*
 * Callback through which the presenter delivers a possibly null check-code reply.
 */
package com.wellalor.zgbmapp.ui.checkCodeCalculation

import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse
import com.zendatro.netlib.baseUI.BaseView

interface ICheckCodeCalculationView : BaseView {
    fun onGetCheckCodeByGtin(model: CheckCodeByGtinResponse?)
}
