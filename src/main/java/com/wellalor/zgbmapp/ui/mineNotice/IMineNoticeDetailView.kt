/*
 * Callback the notice detail screen implements to receive the presenter's detail reply.
 */
package com.wellalor.zgbmapp.ui.mineNotice

import com.wellalor.zgbmapp.ui.mineNotice.entity.NoticeDetailResponse
import com.zendatro.netlib.baseUI.BaseView

interface IMineNoticeDetailView : BaseView {

    fun onGetNoticeDetail(model: NoticeDetailResponse?)

}
