/*
 * These are the callbacks the presenter uses to hand network results to the payment screen. Both
 * responses are nullable, and the view checks their code for "0".
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.pay

import com.wellalor.zgbmapp.ui.businessInfoChange.pay.entity.BusinessPayResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBusinessPayView: BaseView {
    fun onWxPay(model: BusinessPayResponse?)
    fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?)
}
