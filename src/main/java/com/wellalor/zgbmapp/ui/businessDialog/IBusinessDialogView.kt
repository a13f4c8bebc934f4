/*
 * Callbacks through which the presenter delivers each request's result on the main thread. The
 * parameters are nullable, and for the binding, underway-order and delete calls a failure arrives
 * as a locally built response rather than through a separate error method.
 */
package com.wellalor.zgbmapp.ui.businessDialog

import com.wellalor.zgbmapp.ui.businessDialog.entity.DelPayOrderResponse
import com.wellalor.zgbmapp.ui.businessDialog.entity.GetUnderWayOrderResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.home.entity.IsBindMobilePhoneResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBusinessDialogView : BaseView {
    fun onGetUnderWayOrder(model:GetUnderWayOrderResponse?)
    fun onDelPayOrder(model:DelPayOrderResponse?)
    fun onGetBranchDetailBySn(model:GetBranchDetailBySnResponse?)
    fun onGetPdfUrlAddress(model:GetPdfUrlResponse?)
    fun onAccountIsBindResult(model: IsBindMobilePhoneResponse?)
}
