/*
 * Declares the callbacks HomePagePresenter uses to deliver notice list, company info, business
 * list and marquee results to the enterprise home page.
 */
package com.wellalor.zgbmapp.ui.homePage

import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListResponse
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetRaceLampResponse
import com.wellalor.zgbmapp.ui.homePage.entity.IndexGetCompanyInfoResponse
import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * Parameters are nullable, though the presenter passes only the non-null model it gets in
 * onSuccess.
 */
interface IEnterpriseHomePageView:BaseView {
    fun onGetEnterpriseNoticeList(model:NewsGetBusinessNewsListResponse?)
    fun onGetCompanyInfo(mode:IndexGetCompanyInfoResponse?)
    fun onGetBusinessList(model: GetNewBusinessListResponse?)
    fun onGetRaceLamp(model: GetRaceLampResponse?)
}
