/*
 * Callback through which CardActivePresenter delivers the agreement loaded by reqAgreement.
 */
package com.wellalor.zgbmapp.ui.cardActive

import com.wellalor.zgbmapp.ui.loginAndRegister.entity.AgreementAndTermsResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * 激卡协议页的View
 */
interface ICardActiveReadView : BaseView{
    fun onGetAgreement(model: AgreementAndTermsResponse?)
}
