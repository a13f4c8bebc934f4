/*
 * Callbacks that HomePresenter uses to hand results back to the home screen. onVersionUpdate
 * receives non-null data and is only called for a newer build. The other four take nullable
 * models, although the presenter passes each reply as received.
 */
package com.wellalor.zgbmapp.ui.home

import com.wellalor.zgbmapp.ui.home.entity.GetMyUnReadNumResponse
import com.wellalor.zgbmapp.ui.home.entity.IsBindMobilePhoneResponse
import com.wellalor.zgbmapp.ui.home.entity.UserUpdateUserInofResponse
import com.wellalor.zgbmapp.ui.home.entity.VersionUpdateResponse
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetTcCodeInfoResponse
import com.zendatro.netlib.baseUI.BaseView

interface IHomeView : BaseView {
    fun onVersionUpdate(data: VersionUpdateResponse.VersionData)

    fun onUpdateUserInfoResult(model: UserUpdateUserInofResponse?)

    fun onAccountIsBindResult(model: IsBindMobilePhoneResponse?)

    fun onGetMyUnReadNum(model: GetMyUnReadNumResponse?)

    fun onGetTcCodeInfo(mineGetTcCodeInfoResponse: MineGetTcCodeInfoResponse?)
}
