/*
 * Holds one notice's fields, with its read state stored as an Int.
 */
package com.wellalor.zgbmapp.ui.mineNotice.entity

class NoticeEntity(
    var branchName: String,
    var content: String,
    var id: String,
    var isRead: Int,
    var releaseTime: String,
    var title: String

)
