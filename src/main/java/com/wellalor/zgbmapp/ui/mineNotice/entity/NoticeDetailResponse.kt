/*
 * Holds a code, a message and a single notice entity as its data.
 */
package com.wellalor.zgbmapp.ui.mineNotice.entity

class NoticeDetailResponse (
    var code: String,
    var msg: String,
    var data: NoticeEntity
)
