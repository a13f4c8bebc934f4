/*
 * Callback contract through which a view receives a notice list response, which may be null.
 */
package com.wellalor.zgbmapp.ui.mineNotice.entity

import com.zendatro.netlib.baseUI.BaseView

interface IMineNoticeListView :BaseView{
    fun onGetNoticeList(model:NoticeListResponse?)
}
