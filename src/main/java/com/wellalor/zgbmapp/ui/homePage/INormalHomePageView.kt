/*
 * Declares the callbacks through which HomePagePresenter delivers the notice list, business list
 * and marquee results to the normal home page; unlike the enterprise view it has no company info
 * callback.
 */
package com.wellalor.zgbmapp.ui.homePage

import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListResponse
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetRaceLampResponse
import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListResponse
import com.zendatro.netlib.baseUI.BaseView

interface INormalHomePageView:BaseView {
    fun onGetEnterpriseNoticeList(model:NewsGetBusinessNewsListResponse?)
    fun onGetBusinessList(model:GetNewBusinessListResponse?)
    fun onGetRaceLamp(model:GetRaceLampResponse?)
}
