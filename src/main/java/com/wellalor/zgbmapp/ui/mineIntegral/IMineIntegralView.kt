/*
 * View callback the presenter calls with each integral-list response, or with a substitute failure
 * response when the request errors.
 */
package com.wellalor.zgbmapp.ui.mineIntegral

import com.wellalor.zgbmapp.ui.mineIntegral.entity.GetIntegralResponse
import com.zendatro.netlib.baseUI.BaseView

interface IMineIntegralView : BaseView
{
    fun onGetIntegralList(model: GetIntegralResponse?)
}
