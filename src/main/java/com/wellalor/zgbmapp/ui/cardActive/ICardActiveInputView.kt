/*
 * Callbacks through which CardActivePresenter returns send-code, activation and enterprise-lookup
 * results to the form screen.
 */
package com.wellalor.zgbmapp.ui.cardActive

import com.wellalor.zgbmapp.ui.cardActive.entity.CardActiveResponse
import com.wellalor.zgbmapp.ui.cardActive.entity.EnterpriseInfoByCardResponse
import com.wellalor.zgbmapp.ui.cardActive.entity.SendCodeResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * 激卡的填写页面View
 */
interface ICardActiveInputView : BaseView{
    /**
     * Also receives a code "1" response built by the presenter when the request fails.
     */
    fun onSendCodeResult(model: SendCodeResponse?)
    fun onActiveUserResult(model: CardActiveResponse?)

    fun onGetEnterpriseInfoResult(model: EnterpriseInfoByCardResponse?)

}
