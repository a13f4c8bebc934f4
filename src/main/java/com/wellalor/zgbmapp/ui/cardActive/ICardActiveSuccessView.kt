/*
 * Hooks driven by CardActivePresenter.reqUpdateUserInfo: showLoading before the request,
 * dismissLoading in onFinish, and the result callback.
 */
package com.wellalor.zgbmapp.ui.cardActive

import com.wellalor.zgbmapp.ui.home.entity.UserUpdateUserInofResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * 激卡成功页面
 */
interface ICardActiveSuccessView : BaseView{
    fun onUpdateUserInfoResult(model: UserUpdateUserInofResponse?)
    fun showLoading()
    fun dismissLoading()
}
