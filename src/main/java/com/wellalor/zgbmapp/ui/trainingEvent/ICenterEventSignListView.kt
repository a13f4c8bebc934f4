/*
 * Defines callbacks for a view showing sign-ups. One receives the possibly null sign-up info, and
 * the other receives the result of deleting a sign-up.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import com.wellalor.zgbmapp.ui.trainingEvent.entity.CancelSignUpResponse
import com.wellalor.zgbmapp.ui.trainingEvent.entity.GetSignUpInfoResponse
import com.zendatro.netlib.baseUI.BaseView

interface ICenterEventSignListView : BaseView {
    fun onGetSignList(model: GetSignUpInfoResponse?)
    fun onDeleteSignResult(model: CancelSignUpResponse?)
}
