/*
 * Retrofit declarations for the two notice endpoints. Each POSTs its request object as the body
 * and returns the reply as an RxJava Observable, which the presenter subscribes to through
 * addSubscription.
 */
package com.wellalor.zgbmapp.ui.mineNotice

import com.wellalor.zgbmapp.ui.mineNotice.entity.NoticeDetailRequest
import com.wellalor.zgbmapp.ui.mineNotice.entity.NoticeDetailResponse
import com.wellalor.zgbmapp.ui.mineNotice.entity.NoticeListRequest
import com.wellalor.zgbmapp.ui.mineNotice.entity.NoticeListResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * description: 我的通知公告接口
 */
interface MineNoticeApiService {

    @POST("/ancc/api/notice/noticeList")
    fun reqNoticeList(@Body noticeListRequest: NoticeListRequest): Observable<NoticeListResponse>

    @POST("/ancc/api/notice/noticeDetail")
    fun reqNoticeDetail(@Body noticeDetailRequest: NoticeDetailRequest): Observable<NoticeDetailResponse>

}
