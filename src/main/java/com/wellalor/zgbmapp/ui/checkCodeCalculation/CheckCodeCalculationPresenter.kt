/*
 * Builds a check-code request from a package code and an entry, posts it through the Retrofit
 * service and reports every outcome to the attached view. Kotlin runs the init block and the
 * property initializers in declaration order. So attachView runs before the service is created
 * from mRetrofitClient.
 */
package com.wellalor.zgbmapp.ui.checkCodeCalculation

import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinRequest
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class CheckCodeCalculationPresenter(
        var iView: ICheckCodeCalculationView
) : BasePresenter<ICheckCodeCalculationView>() {

    init {
        attachView(iView)
    }

    private val checkCodeByGtinApiService = mRetrofitClient.createAPIService(CheckCodeByGtinApiService::class.java)

    fun onGetCheckCode(code: String,gtin:String) {
        // The package code and the entry are passed positionally in that order.
        val checkCodeByGtinRequest = CheckCodeByGtinRequest(code,gtin)
        // onSuccess forwards the reply, which may be null; on error the view receives a code "1" reply
        // with a retry message.
        addSubscription(checkCodeByGtinApiService.reqCheckCode(checkCodeByGtinRequest),
                object : BaseObserver<CheckCodeByGtinResponse>() {
                    override fun onSuccess(model: CheckCodeByGtinResponse?) {
                        iView.onGetCheckCodeByGtin(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                        iView.onGetCheckCodeByGtin(CheckCodeByGtinResponse("1", "请稍后重试", CheckCodeByGtinResponse.CheckData("")))
                    }

                    // Left empty, so nothing runs after success or error beyond the view callback
                    // above.
                    override fun onFinish() {
                    }
                }
        )
    }

}
