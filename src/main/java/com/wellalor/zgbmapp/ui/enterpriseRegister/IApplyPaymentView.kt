/*
 * View callbacks for the payment step: one takes the GetBranchDetailBySn response and onWxPay
 * takes a BusinessPayResponse. Either model may be null.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import com.wellalor.zgbmapp.ui.businessInfoChange.pay.entity.BusinessPayResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.zendatro.netlib.baseUI.BaseView

interface IApplyPaymentView:BaseView {
    fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?)
    fun onWxPay(model: BusinessPayResponse?)
}
