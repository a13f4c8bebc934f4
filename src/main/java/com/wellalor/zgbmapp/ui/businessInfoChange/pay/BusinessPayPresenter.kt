/*
 * The presenter runs the two network calls for the payment screen and passes their results to the
 * view. onWxPay sends the client IP and order number to create a pay order. reqBranchDetailBySn
 * looks up the branch for the same number. Both calls are subscribed through addSubscription and
 * reported back through iBusinessPayView.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.pay

import com.wellalor.zgbmapp.ui.businessInfoChange.pay.entity.BusinessPayRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.pay.entity.BusinessPayResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnRequest
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class BusinessPayPresenter(iView: BaseView):BasePresenter<BaseView>(){
    /**
     * Created on first use from the inherited mRetrofitClient.
     */
    private val businessPayApiService by lazy { mRetrofitClient.createAPIService(BusinessPayApiService::class.java) }
    private lateinit  var iBusinessPayView:IBusinessPayView
    init {
        this.attachView(iView)
        // Results are delivered through this field, so the view passed in is expected to implement
        // IBusinessPayView.
        if(iView is IBusinessPayView){
            iBusinessPayView = iView
        }
    }
    fun onWxPay(
            ip:String,
            sn:String){
        val request =BusinessPayRequest(ip, sn)
        addSubscription(businessPayApiService.reqCodeManagePayOrder(request),object: BaseObserver<BusinessPayResponse>(){
            override fun onSuccess(model: BusinessPayResponse) {
                iBusinessPayView.onWxPay(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                // The error becomes a normal response with code "1", so the view takes its non-"0"
                // branch: it dismisses the progress dialog and shows 请稍后重试.
                iBusinessPayView.onWxPay(BusinessPayResponse("1","请稍后重试",null))
            }

            override fun onFinish() {

            }

        })
    }
    //从接口获取分支机构数据
    fun reqBranchDetailBySn(
            sn:String){
        val request =GetBranchDetailBySnRequest(sn)
        addSubscription(businessPayApiService.reqBranchDetailBySn(request),object: BaseObserver<GetBranchDetailBySnResponse>(){
            override fun onSuccess(model: GetBranchDetailBySnResponse) {
                iBusinessPayView.onGetBranchDetailBySn(model)
            }
            // Errors are dropped, so the activity's branch data stays null and a successful
            // payment closes the screen without the branch dialog.
            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            override fun onFinish() {

            }

        })
    }
}
