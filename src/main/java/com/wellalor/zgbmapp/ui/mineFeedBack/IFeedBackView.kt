/*
 * Callback the feedback presenter uses to deliver a submit outcome, real or built locally.
 */
package com.wellalor.zgbmapp.ui.mineFeedBack

import com.wellalor.zgbmapp.ui.mineFeedBack.entity.AddFeedBackResponse
import com.zendatro.netlib.baseUI.BaseView

interface IFeedBackView : BaseView {
    fun onSubmitFeedBackResult(model: AddFeedBackResponse?)
}
