/*
 * Fetches home page data over HomePageApiService and hands each successful response to a view. The
 * constructor keeps the view under one of two interfaces, normal or enterprise, and each fetch
 * method routes its result to one of them, so callers must only use methods that match the view
 * they passed in. Every fetch builds a request, passes the Observable and a BaseObserver to
 * addSubscription, and forwards the model from onSuccess; the error and finish callbacks do
 * nothing, so the view hears only of success.
 */
package com.wellalor.zgbmapp.ui.homePage

import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListRequest
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListResponse
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetRaceLampRequest
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetRaceLampResponse
import com.wellalor.zgbmapp.ui.homePage.entity.IndexGetCompanyInfoRequest
import com.wellalor.zgbmapp.ui.homePage.entity.IndexGetCompanyInfoResponse
import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListRequest
import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

/**
 * Only the field matching iView's interface is set; calling a method whose callback goes to the
 * other field throws UninitializedPropertyAccessException.
 */
class HomePagePresenter(iView:BaseView):BasePresenter<BaseView>() {
    lateinit var iNormalHomePageView:INormalHomePageView
    lateinit var iEnterpriseHomePageView:IEnterpriseHomePageView
    var homePageApiService: HomePageApiService

    init{
        attachView(iView)
        homePageApiService= mRetrofitClient.createAPIService(HomePageApiService::class.java)
        // The checks run in this order, so a view implementing both interfaces is stored only as
        // the normal view.
        if(iView is INormalHomePageView){
            iNormalHomePageView=iView
        }else if (iView is IEnterpriseHomePageView){
            iEnterpriseHomePageView=iView
        }
    }
    /**
     * The flag picks the receiver: true sends the list to the enterprise view, false to the normal
     * view.
     */
    fun onGetEnterpriseNoticeList(isForEnterpriseHomePage:Boolean){
        // The form and page values are fixed, so every call asks for the same data: form value "0"
        // with page arguments 0 and 5.
        val getEnterpriseNoticeListRequest=NewsGetBusinessNewsListRequest(NewsGetBusinessNewsListRequest.FormData("0"), NewsGetBusinessNewsListRequest.PageData(0,5))
        addSubscription(homePageApiService.reqEnterpriseNoticeList(getEnterpriseNoticeListRequest), object : BaseObserver<NewsGetBusinessNewsListResponse>() {
            override fun onSuccess(model: NewsGetBusinessNewsListResponse) {
                if(isForEnterpriseHomePage){
                    iEnterpriseHomePageView.onGetEnterpriseNoticeList(model)
                }else{
                    iNormalHomePageView.onGetEnterpriseNoticeList(model)
                }

            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {

            }

            override fun onFinish() {

            }
        })
    }
    /**
     * Sends the card number as the only request field and delivers the result to the enterprise
     * view only.
     */
    fun onGetCompanyInfo(cardNo:String){
        val getCompanyInfoRequest=IndexGetCompanyInfoRequest(cardNo)
        addSubscription(homePageApiService.reqIndexCompanyInfo(getCompanyInfoRequest), object : BaseObserver<IndexGetCompanyInfoResponse>() {
            override fun onSuccess(model: IndexGetCompanyInfoResponse) {
                iEnterpriseHomePageView.onGetCompanyInfo(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {

            }

            override fun onFinish() {

            }
        })
    }
    /**
     * Sends the same request as onGetBusinessListForEnterprise; only the receiving view differs.
     */
    fun onGetBusinessListForNormal(userId:String){
        val getCompanyInfoRequest=GetNewBusinessListRequest(userId)
        addSubscription(homePageApiService.reqBusinessList(getCompanyInfoRequest), object : BaseObserver<GetNewBusinessListResponse>() {
            override fun onSuccess(model: GetNewBusinessListResponse) {
                iNormalHomePageView.onGetBusinessList(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {

            }

            override fun onFinish() {

            }
        })
    }
    fun onGetBusinessListForEnterprise(userId:String){
        val getCompanyInfoRequest=GetNewBusinessListRequest(userId)
        addSubscription(homePageApiService.reqBusinessList(getCompanyInfoRequest), object : BaseObserver<GetNewBusinessListResponse>() {
            override fun onSuccess(model: GetNewBusinessListResponse) {
                iEnterpriseHomePageView.onGetBusinessList(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {

            }

            override fun onFinish() {

            }
        })
    }
    /**
     * Built with no arguments, so the marquee request carries no user data; this one reports to
     * the enterprise view and onGetRaceLampForNormal to the normal one.
     */
    fun onGetRaceLamp(){
        val request=GetRaceLampRequest()
        addSubscription(homePageApiService.reqRaceLamp(request), object : BaseObserver<GetRaceLampResponse>() {
            override fun onSuccess(model: GetRaceLampResponse) {
                iEnterpriseHomePageView.onGetRaceLamp(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {

            }

            override fun onFinish() {

            }
        })
    }
    fun onGetRaceLampForNormal(){
        val request=GetRaceLampRequest()
        addSubscription(homePageApiService.reqRaceLamp(request), object : BaseObserver<GetRaceLampResponse>() {
            override fun onSuccess(model: GetRaceLampResponse) {
                iNormalHomePageView.onGetRaceLamp(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {

            }

            override fun onFinish() {

            }
        })
    }
}
