/*
 * Holds a code, a message and a list of notice entities as its data.
 */
package com.wellalor.zgbmapp.ui.mineNotice.entity

class NoticeListResponse (
    var code: String,
    var msg: String,
    var data: ArrayList<NoticeEntity>
)
