/*
 * Sends value-added-service network requests through a Retrofit-built ValueAddApiService and
 * passes each successful response to one of five view interfaces. The constructor attaches the
 * given view and stores it in the field for the first interface it implements. Each request
 * method's success callback therefore works only when the presenter was built from the matching
 * screen. Every call goes through addSubscription with an anonymous BaseObserver. Only the
 * mini-station request keeps state between calls: a flag that blocks a resubmission until its
 * observer's onFinish runs.
 */
package com.wellalor.zgbmapp.ui.valueAddedService

import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetPayOrderRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetPayOrderResponse
import com.wellalor.zgbmapp.ui.valueAddedService.entity.AddMiniStationRequest
import com.wellalor.zgbmapp.ui.valueAddedService.entity.AddMiniStationResponse
import com.wellalor.zgbmapp.ui.valueAddedService.entity.GetValueAddServiceDetailRequest
import com.wellalor.zgbmapp.ui.valueAddedService.entity.GetValueAddServiceDetailResponse
import com.wellalor.zgbmapp.ui.valueAddedService.entity.GetValueAddServiceListRequest
import com.wellalor.zgbmapp.ui.valueAddedService.entity.GetValueAddServiceListResponse
import com.wellalor.zgbmapp.ui.valueAddedService.entity.OpenFreeServiceRequest
import com.wellalor.zgbmapp.ui.valueAddedService.entity.OpenFreeServiceResponse
import com.wellalor.zgbmapp.ui.valueAddedService.entity.RecordMiniStationOrderRequest
import com.wellalor.zgbmapp.ui.valueAddedService.entity.RecordMiniStationOrderResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class ValueAddedServicePresenter(iView: BaseView) : BasePresenter<BaseView>() {

    private lateinit var iValueAddedServiceIndexView: IValueAddedServiceIndexView
    private lateinit var iValueAddedServiceDetailView: IValueAddedServiceDetailView
    private lateinit var iValueAddedServiceReadAgreementView: IValueAddedServiceReadAgreementView
    private lateinit var iOpenServiceView:IOpenServiceView
    private lateinit var iServicePayView:IServicePayView

    /**
     * Created once in init, right after attachView, and shared by every request method below.
     */
    private val valueAddApiService: ValueAddApiService

    init {
        attachView(iView)
        valueAddApiService = mRetrofitClient.createAPIService(ValueAddApiService::class.java)
        // The chain checks the index view first, so a view that implements several interfaces is
        // stored only in the earliest matching field. The other lateinit fields stay unset, and
        // reading one throws UninitializedPropertyAccessException.
        if (iView is IValueAddedServiceIndexView) {
            iValueAddedServiceIndexView = iView
        } else if (iView is IValueAddedServiceDetailView) {
            iValueAddedServiceDetailView = iView
        }else if(iView is IValueAddedServiceReadAgreementView){
            iValueAddedServiceReadAgreementView=iView
        }else if(iView is IOpenServiceView){
            iOpenServiceView=iView
        }
        else if(iView is IServicePayView){
            iServicePayView=iView
        }
    }

    /**
     * Fetches the list for userId and forwards it to the index view. onError and onFinish are
     * empty, so a failed call produces no view callback.
     */
    fun reqValueAddServiceList(userId: String) {
        addSubscription(valueAddApiService.reqValueAddServiceList(GetValueAddServiceListRequest(userId)),
                object : BaseObserver<GetValueAddServiceListResponse>() {
                    override fun onSuccess(model: GetValueAddServiceListResponse) {
                        iValueAddedServiceIndexView.onGetValueAddServiceList(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }

                    override fun onFinish() {
                    }
                })
    }

    /**
     * Uses the same endpoint and request type as reqValueAddServiceDetail; only the receiver
     * differs, here the index view's onGetServiceDetailForOpen.
     */
    fun reqValueAddServiceDetailForOpen(id: String) {
        addSubscription(valueAddApiService.reqValueAddServiceDetail(GetValueAddServiceDetailRequest(id)),
                object : BaseObserver<GetValueAddServiceDetailResponse>() {
                    override fun onSuccess(model: GetValueAddServiceDetailResponse) {
                        iValueAddedServiceIndexView.onGetServiceDetailForOpen(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }

                    override fun onFinish() {
                    }
                })
    }

    fun reqValueAddServiceDetail(id: String) {
        addSubscription(valueAddApiService.reqValueAddServiceDetail(GetValueAddServiceDetailRequest(id)),
                object : BaseObserver<GetValueAddServiceDetailResponse>() {
                    override fun onSuccess(model: GetValueAddServiceDetailResponse) {
                        iValueAddedServiceDetailView.onGetServiceDetail(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }

                    override fun onFinish() {
                    }
                })
    }

    /**
     * The response goes unchanged to the read-agreement view's onOpenServcieResult, which checks
     * the code itself; this presenter does not inspect it.
     */
    fun reqOpenFreeService(id: String) {
        addSubscription(valueAddApiService.reqOpenFreeService(OpenFreeServiceRequest(id)),
                object : BaseObserver<OpenFreeServiceResponse>() {
                    override fun onSuccess(model: OpenFreeServiceResponse) {
                        iValueAddedServiceReadAgreementView.onOpenServcieResult(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }

                    override fun onFinish() {
                    }
                })
    }

    /**
     * Set while an add-mini-station request is in flight. A second reqOpenMircroStation call made
     * before onFinish returns immediately and sends nothing, so a double tap yields one request.
     */
    private var mIsRequestSubmit=false
    fun reqOpenMircroStation(request:AddMiniStationRequest){
        if(mIsRequestSubmit){
            return
        }
        mIsRequestSubmit=true
        addSubscription(valueAddApiService.reqAddMiniStation(request),object :BaseObserver<AddMiniStationResponse>(){
            override fun onSuccess(model: AddMiniStationResponse) {
                iOpenServiceView.onAddMiniStationResponse(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            // The flag is cleared only here, so if onFinish is never reached, every later call
            // keeps returning early.
            override fun onFinish() {
                mIsRequestSubmit=false
            }
        })
    }

    /**
     * Passes the four arguments to GetPayOrderRequest in the same order and forwards the order
     * response to the pay view. There is no submit guard, so repeated calls each send a request.
     */
    fun reqServicePay(businessType:Int,price:String,payType:Int,sn:String){
        val request=GetPayOrderRequest(businessType,price,payType,sn)
        addSubscription(valueAddApiService.reqPayOrder(request),object : BaseObserver<GetPayOrderResponse>(){
            override fun onSuccess(model: GetPayOrderResponse) {
                iServicePayView.onPayResult(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            override fun onFinish() {
            }
        })
    }

    fun reqRecordMiniStataionOrder(sn:String,money:String){
        // The constructor receives money before sn, the reverse of this method's parameter order.
        val request=RecordMiniStationOrderRequest(money,sn)
        addSubscription(valueAddApiService.reqRecordMiniStationOrder(request),object : BaseObserver<RecordMiniStationOrderResponse>(){
            // The response goes to no view.
            override fun onSuccess(model: RecordMiniStationOrderResponse) {
                //已记录订单信息
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {
            }

            override fun onFinish() {
            }
        })
    }
}
