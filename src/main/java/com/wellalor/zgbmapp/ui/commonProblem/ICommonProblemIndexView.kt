/*
 * A view callback that receives the consult-type response; the model may be null, so
 * implementations must check it.
 */
package com.wellalor.zgbmapp.ui.commonProblem

import com.wellalor.zgbmapp.ui.commonProblem.entity.BarConsultTypeResponse
import com.zendatro.netlib.baseUI.BaseView

interface ICommonProblemIndexView : BaseView {
    fun onGetConsultTypes(model: BarConsultTypeResponse?)
}
