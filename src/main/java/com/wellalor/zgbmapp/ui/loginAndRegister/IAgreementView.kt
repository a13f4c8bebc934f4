/*
 * Callback through which the presenter hands the fetched agreement, possibly null, to its screen.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister

import com.wellalor.zgbmapp.ui.loginAndRegister.entity.AgreementAndTermsResponse
import com.zendatro.netlib.baseUI.BaseView

interface IAgreementView: BaseView {
    fun onGetAgreement(model: AgreementAndTermsResponse?)
}
