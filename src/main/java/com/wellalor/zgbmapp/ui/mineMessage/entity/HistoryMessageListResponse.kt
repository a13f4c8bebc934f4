/*
 * Response body for a message list: status code, message text and the messages.
 */
package com.wellalor.zgbmapp.ui.mineMessage.entity

import java.util.ArrayList

class HistoryMessageListResponse (
        var code: String,
        var msg: String,
        var data: ArrayList<MessageEntity>
)
