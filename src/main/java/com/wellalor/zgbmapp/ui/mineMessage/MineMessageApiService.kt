/*
 * Declares the Retrofit calls for the message screens. Each call POSTs its request object as the
 * JSON-style body to a path under /ancc/api/message. Each call returns an RxJava Observable of the
 * matching response type, covering the history page, marking a message read, and a single
 * message's detail.
 */
package com.wellalor.zgbmapp.ui.mineMessage

import com.wellalor.zgbmapp.ui.mineMessage.entity.HistoryMessageDetailRequest
import com.wellalor.zgbmapp.ui.mineMessage.entity.HistoryMessageDetailResponse
import com.wellalor.zgbmapp.ui.mineMessage.entity.HistoryMessageListRequest
import com.wellalor.zgbmapp.ui.mineMessage.entity.HistoryMessageListResponse
import com.wellalor.zgbmapp.ui.mineMessage.entity.SetMessageReadRequest
import com.wellalor.zgbmapp.ui.mineMessage.entity.SetMessageReadResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface MineMessageApiService {

    @POST("/ancc/api/message/historyMessage")
    fun reqMessageList(@Body historyMessageListRequest: HistoryMessageListRequest):
            Observable<HistoryMessageListResponse>

    @POST("/ancc/api/message/setMessageIsRead")
    fun reqSetMesageRead(@Body setMessageReadRequest: SetMessageReadRequest):
            Observable<SetMessageReadResponse>

    @POST("/ancc/api/message/getMessagePushDetail")
    fun reqMessageDetail(@Body messageDetailRequest: HistoryMessageDetailRequest):
            Observable<HistoryMessageDetailResponse>
}
