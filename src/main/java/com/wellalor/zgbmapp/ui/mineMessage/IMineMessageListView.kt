/*
 * View callback for the message list screen, handed each history page response, possibly null.
 */
package com.wellalor.zgbmapp.ui.mineMessage

import com.wellalor.zgbmapp.ui.mineMessage.entity.HistoryMessageListResponse
import com.zendatro.netlib.baseUI.BaseView

interface IMineMessageListView : BaseView {
    fun onGetMessageList(model: HistoryMessageListResponse?)
}
