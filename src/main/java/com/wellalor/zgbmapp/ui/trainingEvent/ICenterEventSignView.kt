/*
 * Defines callbacks for a view that signs up for an event. Three methods receive the possibly null
 * results of signing up, changing an existing sign-up, and cancelling one.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import com.wellalor.zgbmapp.ui.trainingEvent.entity.CancelSignUpResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.ModifySignUpResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.SignUpResponse
import com.zendatro.netlib.baseUI.BaseView

interface ICenterEventSignView : BaseView {
    fun onSignUpResult(model: SignUpResponse?)
    fun onModifySignUpResult(model: ModifySignUpResponse?)
    fun onCancleSignUpResult(model: CancelSignUpResponse?)
}
