/*
 * This presenter pages through bike code query results from CodeQueryApiService. Each call sends
 * the class id, the keyword, mPage and a fixed page size of 20. It forwards the response to the
 * result view, or on error a code "1" retry message. The caller advances mPage after each
 * successful page. mIsRequestList drops any call made while a request is still running.
 */
package com.wellalor.zgbmapp.ui.bicycleCode

import com.wellalor.zgbmapp.ui.bicycleCode.entity.GetBikeCodeQueryListRequest
import com.wellalor.zgbmapp.ui.bicycleCode.entity.GetBikeCodeQueryListResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class BicycleCodePresenter(iView: BaseView) : BasePresenter<BaseView>() {

    private var codeQueryApiService: CodeQueryApiService
    /**
     * Set only when the attached view implements IBicycleCodeResultView, so onGetBicyleResultList
     * must only be called from such a view.
     */
    private lateinit var iBicycleCodeResultView: IBicycleCodeResultView

    val PAGE_SIZE: Int = 20
    /**
     * Zero-based page index. This class never changes it; BicycleCodeResultActivity increments it
     * after each successful page.
     */
    var mPage: Int = 0
    var mIsRequestList: Boolean = false

    init {
        attachView(iView)
        codeQueryApiService = mRetrofitClient.createAPIService(CodeQueryApiService::class.java)
        if (iView is IBicycleCodeResultView) {
            iBicycleCodeResultView = iView
        }
    }

    fun onGetBicyleResultList(classid: String, keyword: String) {
        if (mIsRequestList) {
            return
        }
        mIsRequestList = true
        val formData = GetBikeCodeQueryListRequest.FormData(classid, keyword)
        val pageData = GetBikeCodeQueryListRequest.PageData(mPage, PAGE_SIZE)
        val request = GetBikeCodeQueryListRequest(formData, pageData)
        addSubscription(codeQueryApiService.reqBarcodeDetail(request), object :
            BaseObserver<GetBikeCodeQueryListResponse>() {
            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // The error becomes a response whose code is not "0", so the view's failure branch
                // shows the message and marks loading as failed.
                iBicycleCodeResultView.onGetBicycleResultList(GetBikeCodeQueryListResponse("1", "请稍后重试", ArrayList()))
            }

            override fun onFinish() {
                // Reopens the guard so the next load-more call can send a request.
                mIsRequestList = false
            }

            override fun onSuccess(model: GetBikeCodeQueryListResponse) {
                iBicycleCodeResultView.onGetBicycleResultList(model)
            }
        })
    }
}
