/*
 * Fetches and saves a user's business list through BusinessEnteranceApiService and forwards each
 * result to the attached IBusinessEnteranceView. Construction attaches the view first and then
 * builds the service from mRetrofitClient. Each public method builds a request and passes its
 * Observable, together with a BaseObserver, to addSubscription. The observer's onSuccess then
 * hands the parsed model to the view.
 */
package com.wellalor.zgbmapp.ui.businessEnterance

import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListRequest
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListResponse
import com.wellalor.zgbmapp.ui.businessEnterance.entity.UpdateBusinessListRequest
import com.wellalor.zgbmapp.ui.businessEnterance.entity.UpdateBusinessListResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class BusinessEnterancePresenter(iView: IBusinessEnteranceView) : BasePresenter<IBusinessEnteranceView>() {
    /**
     * Holds the same view that was attached. It is set in init, so it is ready before any request
     * is made.
     */
    lateinit var iBusinessEnteranceView: IBusinessEnteranceView

    init {
        attachView(iView)
        iBusinessEnteranceView = iView
    }

    /**
     * Created after the init block, because property initializers and init blocks run in
     * declaration order and attachView builds mRetrofitClient.
     */
    var businessEnteranceApiService: BusinessEnteranceApiService =
        mRetrofitClient.createAPIService(BusinessEnteranceApiService::class.java)

    fun onGetBusinessList(userId: String){
        val getNewBusinessListRequest = GetNewBusinessListRequest(userId)
        // Calls the new-list endpoint, whose response holds BusinessEntity objects rather than
        // plain name strings.
        addSubscription(businessEnteranceApiService.reqNewBusinessList(getNewBusinessListRequest),
            object : BaseObserver<GetNewBusinessListResponse>(){
                override fun onSuccess(model: GetNewBusinessListResponse) {
                    iBusinessEnteranceView.onGetBusinessList(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {
                }

            })
    }

    fun onUpdateBusinessList(commonBusinessList:List<String>, seldomBusinessList:List<String>){
        // Both arguments must be ArrayList instances at runtime, because any other List
        // implementation makes these casts throw ClassCastException.
        val updateBusinessListRequest = UpdateBusinessListRequest(commonBusinessList as ArrayList<String>,
            seldomBusinessList as ArrayList<String>)
        addSubscription(businessEnteranceApiService.reqUpdateBusinessList(updateBusinessListRequest),
            object :BaseObserver<UpdateBusinessListResponse>(){
                override fun onSuccess(model: UpdateBusinessListResponse) {
                    iBusinessEnteranceView.onUpdateBusinessList(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    // Turns a failure into a response with code "1" and a fixed failure message,
                    // so the view gets onUpdateBusinessList on both success and error.
                    iBusinessEnteranceView.onUpdateBusinessList(UpdateBusinessListResponse(
                        code = "1", msg = "更新失败"
                    ))
                }

                override fun onFinish() {
                }

            })
    }

}
