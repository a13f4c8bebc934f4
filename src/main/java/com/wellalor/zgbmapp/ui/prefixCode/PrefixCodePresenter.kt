/*
 * Fetches the prefix list for the view. The constructor attaches the view and builds the API
 * service from the inherited Retrofit client, and onGetPrefixList subscribes to the request.
 * Successful responses go to the view unchanged, and the view decides success by the response
 * code.
 */
package com.wellalor.zgbmapp.ui.prefixCode

import com.wellalor.zgbmapp.ui.prefixCode.entity.CategoryPrefixListRequest
import com.wellalor.zgbmapp.ui.prefixCode.entity.CategoryPrefixListResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class PrefixCodePresenter(iView: BaseView) : BasePresenter<BaseView>() {

    private var iPrefixCodeView: IPrefixCodeView
    private var prefixCodeApiService: PrefixCodeApiService

    init {
        attachView(iView)
        prefixCodeApiService = mRetrofitClient.createAPIService(PrefixCodeApiService::class.java)
        // The view passed in must also implement IPrefixCodeView, or this cast throws
        // ClassCastException during construction.
        iPrefixCodeView = iView as IPrefixCodeView
    }

    fun onGetPrefixList() {

        val request = CategoryPrefixListRequest()// 获取前缀列表

        // The view is called only from onSuccess, with the model exactly as received, including a
        // non-zero code.
        addSubscription(prefixCodeApiService.reqKnowledgeList(request), object : BaseObserver<CategoryPrefixListResponse>() {

            override fun onSuccess(model: CategoryPrefixListResponse?) {
                iPrefixCodeView.onGetPrefixList(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            override fun onFinish() {
            }
        })
    }
}
