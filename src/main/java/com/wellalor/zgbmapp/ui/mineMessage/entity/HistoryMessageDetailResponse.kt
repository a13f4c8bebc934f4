/*
 * Response body for one message: status code, message text and the message itself.
 */
package com.wellalor.zgbmapp.ui.mineMessage.entity

class HistoryMessageDetailResponse (
        var code: String,
        var msg: String,
        var data: MessageEntity
)
