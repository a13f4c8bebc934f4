/*
 * View callback for the message detail screen, handed the detail response, which may be null.
 */
package com.wellalor.zgbmapp.ui.mineMessage

import com.wellalor.zgbmapp.ui.mineMessage.entity.HistoryMessageDetailResponse
import com.zendatro.netlib.baseUI.BaseView

interface IMineMessageDetailView : BaseView {
    fun onGetMessageDetail(model: HistoryMessageDetailResponse?)
}
