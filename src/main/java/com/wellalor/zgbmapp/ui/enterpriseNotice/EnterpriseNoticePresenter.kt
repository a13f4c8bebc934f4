/*
 * Builds paged notice-list requests and sends them through the home-page API service, delivering
 * successes to the attached list view. A request carries the class id, the current mPage and
 * PAGE_SIZE. The view owns page advancing by incrementing mPage itself. mIsRequestList drops
 * overlapping calls until the observer's onFinish clears it.
 */
package com.wellalor.zgbmapp.ui.enterpriseNotice

import com.wellalor.zgbmapp.ui.homePage.HomePageApiService
import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListRequest
import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class EnterpriseNoticePresenter(iView: BaseView) : BasePresenter<BaseView>(){
    /**
     * Set before subscribing and cleared in onFinish, so at most one list request runs per
     * presenter.
     */
    var mIsRequestList:Boolean=false
    var homePageApiService: HomePageApiService
    /**
     * Assigned only when the view is an IEnterpriseNoticeListView; reading it otherwise throws.
     */
    lateinit var iEnterpriseNoticeListView: IEnterpriseNoticeListView

    /**
     * Zero-based page index; stays unchanged here and is advanced by the fragment after each
     * successful page.
     */
    var mPage=0
    val PAGE_SIZE=50

    init {
        attachView(iView)
        homePageApiService=mRetrofitClient.createAPIService(
            HomePageApiService::class.java
        )
        if(iView is IEnterpriseNoticeListView) iEnterpriseNoticeListView=iView
    }

    fun onGetEnterpriseNoticeList(classId:String){
        // ignore new requests while one is still running
        if(mIsRequestList) return
        mIsRequestList=true
        // Sends whatever mPage holds right now: page 0 first, then 1 after one success.
        val request=NewsGetBusinessNewsListRequest(
            NewsGetBusinessNewsListRequest.FormData(
                classId
            ),
            NewsGetBusinessNewsListRequest.PageData(
                mPage,
                PAGE_SIZE
            )
        )
        addSubscription(
            homePageApiService.reqEnterpriseNoticeList(request),
            object : BaseObserver<NewsGetBusinessNewsListResponse>(){
                override fun onSuccess(model: NewsGetBusinessNewsListResponse) {
                    // Error replies also arrive here, so the view checks the response code.
                    iEnterpriseNoticeListView.onGetEnterpriseNoticeList(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {
                    mIsRequestList=false
                }

            }
        )
    }
}
