/*
 * One presenter class serves both the list screen and the detail screen. The constructor attaches
 * the given view, builds the API service from the inherited Retrofit client and stores the view in
 * whichever typed field it implements. The list screen may call only reqNoticeList and the detail
 * screen only reqNoticeDetail, because the other field stays uninitialised. The list paging state,
 * mPage and PAGE_SIZE, lives here, but the list screen advances mPage after each successful page.
 */
package com.wellalor.zgbmapp.ui.mineNotice

import com.wellalor.zgbmapp.ui.mineNotice.entity.IMineNoticeListView
import com.wellalor.zgbmapp.ui.mineNotice.entity.NoticeDetailRequest
import com.wellalor.zgbmapp.ui.mineNotice.entity.NoticeDetailResponse
import com.wellalor.zgbmapp.ui.mineNotice.entity.NoticeListRequest
import com.wellalor.zgbmapp.ui.mineNotice.entity.NoticeListResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class MineNoticePresenter constructor(iView: BaseView) : BasePresenter<BaseView>() {

    private var mineNoticeApiService: MineNoticeApiService

    private lateinit var iMineNoticeListView: IMineNoticeListView
    private lateinit var iMineNoticeDetailView: IMineNoticeDetailView

    /**
     * Set while a list request is in flight, so repeated load-more callbacks do not send the same
     * page twice; cleared in onFinish.
     */
    var mIsRequestList = false
    var mPage = 0
    val PAGE_SIZE = 50

    init {
        attachView(iView)
        mineNoticeApiService = mRetrofitClient.createAPIService(MineNoticeApiService::class.java)
        if (iView is IMineNoticeListView) {
            iMineNoticeListView = iView
        } else if (iView is IMineNoticeDetailView) {
            iMineNoticeDetailView = iView
        }
    }

    // 查询通知公告列表
    fun reqNoticeList() {
        if (mIsRequestList) {
            return
        }
        mIsRequestList = true

        val formData = NoticeListRequest.FormData("", "", "")
        // mPage is read when the request is built, so it must already hold the page the screen
        // wants next.
        val pageData = NoticeListRequest.PageData(mPage, PAGE_SIZE)
        val model = NoticeListRequest(formData, pageData)
        addSubscription(mineNoticeApiService.reqNoticeList(model), object : BaseObserver<NoticeListResponse>() {
            override fun onSuccess(model: NoticeListResponse) {
                iMineNoticeListView.onGetNoticeList(model)
            }

            override fun onFinish() {
                mIsRequestList = false
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }
        })
    }

    // 查询通知公告详情
    fun reqNoticeDetail(id: String) {
        val model = NoticeDetailRequest(id)
        addSubscription(mineNoticeApiService.reqNoticeDetail(model), object : BaseObserver<NoticeDetailResponse>() {
            override fun onSuccess(model: NoticeDetailResponse) {
                iMineNoticeDetailView.onGetNoticeDetail(model)
            }

            override fun onFinish() {
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }
        })
    }

}
