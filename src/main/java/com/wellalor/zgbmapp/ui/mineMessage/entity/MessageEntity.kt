/*
 * One message as returned by the list and detail calls, including its read flag.
 */
package com.wellalor.zgbmapp.ui.mineMessage.entity

class MessageEntity (
        var content: String,
        var createTime: String,
        var id: String,
        var isRead: String         // 是否已读
)
