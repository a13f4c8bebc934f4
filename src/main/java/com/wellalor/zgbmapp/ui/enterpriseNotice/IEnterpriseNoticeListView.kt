/*
 * Contract for the presenter to hand each fetched page to the list screen.
 */
package com.wellalor.zgbmapp.ui.enterpriseNotice

import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IEnterpriseNoticeListView : BaseView {
    fun onGetEnterpriseNoticeList(model:NewsGetBusinessNewsListResponse?)
}
