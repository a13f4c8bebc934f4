/*
 * Response with a code, a message and nullable unread counts: total, messages and notices.
 */
package com.wellalor.zgbmapp.ui.home.entity

class GetMyUnReadNumResponse(var code: String, var msg: String, var data: UnReadNumData?) {
    class UnReadNumData(var totalNum: Int, var messageNum: Int, var noticeNum: Int)
}
