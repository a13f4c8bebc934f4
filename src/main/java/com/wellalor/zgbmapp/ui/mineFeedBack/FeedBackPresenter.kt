/*
 * Sends feedback content to the server and reports the outcome to the view. The constructor
 * attaches the view, keeps it as an IFeedBackView and obtains the API service. reqSubmitFeedBack
 * wraps the text in a request and subscribes through addSubscription, forwarding replies or errors
 * to the view.
 */
package com.wellalor.zgbmapp.ui.mineFeedBack

import com.wellalor.zgbmapp.ui.mineFeedBack.entity.AddFeedBackRequest
import com.wellalor.zgbmapp.ui.mineFeedBack.entity.AddFeedBackResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class FeedBackPresenter(iView: BaseView) : BasePresenter<BaseView>() {
    private val feedBackApiService: FeedBackApiService

    /**
     * Set only when the constructor's view implements IFeedBackView; otherwise reading it in a
     * callback throws.
     */
    private lateinit var iFeedBackView: IFeedBackView

    init {
        attachView(iView)
        if (iView is IFeedBackView) {
            this.iFeedBackView = iView
        }
        feedBackApiService = mRetrofitClient.createAPIService(FeedBackApiService::class.java)
    }

    fun reqSubmitFeedBack(content: String) {
        val request = AddFeedBackRequest(content)
        addSubscription(feedBackApiService.reqSubmitFeedBack(request), object : BaseObserver<AddFeedBackResponse>() {
            override fun onSuccess(model: AddFeedBackResponse?) {
                // The model is passed on unchanged, so the view judges success by its code.
                iFeedBackView.onSubmitFeedBackResult(model)
            }

            // On failure the view gets a code "1" result with a retry message.
            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                iFeedBackView.onSubmitFeedBackResult(AddFeedBackResponse("1", "请稍后重试"))
            }

            override fun onFinish() {

            }
        })
    }
}
