/*
 * Presenter that runs paged short-code searches and reports each outcome to a result view. The
 * constructor attaches the view and keeps it for callbacks when it implements
 * IShortCodeQueryResultView. mIsRequestList blocks overlapping searches until onFinish clears it.
 */
package com.wellalor.zgbmapp.ui.shortCodeQuery

import com.wellalor.zgbmapp.ui.shortCodeQuery.entity.ShortCodeQueryRequest
import com.wellalor.zgbmapp.ui.shortCodeQuery.entity.ShortCodeQueryResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class ShortCodeQueryPresenter(iView: BaseView) : BasePresenter<BaseView>() {
    private lateinit var codeQueryApiService: ShortCodeQueryApiService
    private lateinit var iShortCodeQueryResultView: IShortCodeQueryResultView
    var mPage = 0
    var mIsRequestList = false
    /**
     * Page size sent with every request, paired with the current mPage.
     */
    val PAGE_SIZE = 20


    init {
        attachView(iView)
        codeQueryApiService = mRetrofitClient.createAPIService(ShortCodeQueryApiService::class.java)
        if (iView is IShortCodeQueryResultView) {
            iShortCodeQueryResultView = iView
        }
    }


    fun onGetShortCodeResultList(classid: String, keyword: String) {
        // A call made while a request is in flight is dropped, not queued.
        if (mIsRequestList) {
            return
        }
        mIsRequestList = true
        addSubscription(codeQueryApiService.reqShortCodeResultList(ShortCodeQueryRequest(
                ShortCodeQueryRequest.FormData(classid, keyword),
                ShortCodeQueryRequest.PageData(mPage, PAGE_SIZE))), object : BaseObserver<ShortCodeQueryResponse>() {

            override fun onSuccess(model: ShortCodeQueryResponse) {
                iShortCodeQueryResultView.onGetShortCodeResultList(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                // A failure becomes a response with code "1", a retry message and an empty list,
                // so the view handles both outcomes through one callback.
                iShortCodeQueryResultView.onGetShortCodeResultList(ShortCodeQueryResponse("1", "请稍后重试", ArrayList()))
            }

            override fun onFinish() {
                mIsRequestList = false
            }
        })
    }
}
