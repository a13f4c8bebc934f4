/*
 * Attaches the given view as soon as it is built and creates the bind API service from
 * mRetrofitClient. For each request it wraps the four fields into a BindGDSRequest and subscribes
 * through addSubscription. Only successful replies reach the view, because onError and onFinish do
 * nothing.
 */
package com.wellalor.zgbmapp.ui.mineBindGDS

import com.wellalor.zgbmapp.ui.mineBindGDS.entity.BindGDSRequest
import com.wellalor.zgbmapp.ui.mineBindGDS.entity.BindGDSResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class BindGDSPresenter(var iView: IBindGDSView) : BasePresenter<IBindGDSView>() {

    init {
        attachView(iView)
    }

    /**
     * Kotlin runs initializers in declaration order, so this runs after attachView above.
     */
    private val bindGDSApiService = mRetrofitClient.createAPIService(BindGDSApiService::class.java)

    fun reqBindGDS(gdsCode: String, password: String, gdsPassword: String, phone: String) {
        val request = BindGDSRequest(gdsCode, password, gdsPassword, phone)
        addSubscription(bindGDSApiService.reqBindGDS(request), object : BaseObserver<BindGDSResponse>() {
            override fun onSuccess(model: BindGDSResponse) {
                iView.onBindGDSResult(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {
            }
        })
    }



}
