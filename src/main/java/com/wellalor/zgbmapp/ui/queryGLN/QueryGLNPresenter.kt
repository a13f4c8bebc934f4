/*
 * Presenter that turns a GLN string into a request and subscribes to the API call through
 * addSubscription. It sends the server response to the view's onGetGLNDetail, then calls
 * onFinishQuery from onFinish. The API service is created once, from the inherited Retrofit
 * client, when the presenter is built.
 */
package com.wellalor.zgbmapp.ui.queryGLN

import com.wellalor.zgbmapp.ui.queryGLN.entity.GetGLNCodeDetailRequest
import com.wellalor.zgbmapp.ui.queryGLN.entity.GetGLNCodeDetailResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class QueryGLNPresenter(iView: BaseView) : BasePresenter<BaseView>() {

    private val queryGLNApiService: QueryGLNApiService
    /**
     * Assigned only when the view passed in implements IQueryGLNView.
     */
    private lateinit var iQueryGLNView: IQueryGLNView

    init {
        attachView(iView)
        // attachView runs first, then the service is built from the mRetrofitClient inherited from
        // BasePresenter.
        queryGLNApiService = mRetrofitClient.createAPIService(QueryGLNApiService::class.java)

        if (iView is IQueryGLNView) {
            iQueryGLNView = iView
        }
    }

    fun onGetGLNDetail(keyValue: String) {
        val request = GetGLNCodeDetailRequest(keyValue)
        addSubscription(queryGLNApiService.reqQueryGLNDetail(request), object :
            BaseObserver<GetGLNCodeDetailResponse>() {
            // Errors make no call to the view here.
            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            override fun onSuccess(model: GetGLNCodeDetailResponse?) {
                // The model is passed on unchanged, and the view decides between success and
                // failure by its code.
                iQueryGLNView.onGetGLNDetail(model)
            }

            override fun onFinish() {
                iQueryGLNView.onFinishQuery()
            }
        })
    }


}
