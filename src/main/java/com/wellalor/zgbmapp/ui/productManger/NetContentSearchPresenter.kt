/*
 * Presenter that loads the net-content list and hands it to a NetContentSearchView. The
 * constructor attaches the view, builds the API service and keeps a typed reference to the view. A
 * call to reqNetContentListForProductAdd then sends an empty NetContentRequest and, on success,
 * passes the response to onGetNetContentList.
 */
package com.wellalor.zgbmapp.ui.productManger

import com.wellalor.zgbmapp.ui.productManger.entity.NetContentRequest
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class NetContentSearchPresenter(iView: BaseView) : BasePresenter<BaseView>() {
    var productManagerApiService: ProductManagerApiService
    /**
     * Same object as the attached view, held with the narrower type to reach onGetNetContentList.
     */
    var iNetContentSearchView: NetContentSearchView
    init {
        //因为调用这里的方法时需要传入一个BaseView接口的子对象 所以这里 iView 就是 BaseView接口
        attachView(iView)
        productManagerApiService=mRetrofitClient.createAPIService(ProductManagerApiService::class.java)
        // The cast throws ClassCastException when the view passed in does not implement
        // NetContentSearchView.
        iNetContentSearchView=iView as NetContentSearchView
    }

    /**
     * 获取净含量列表(用于商品添加)
     */
    fun reqNetContentListForProductAdd(){
        // addSubscription ties the request to this presenter, and the request carries no filter
        // fields.
        addSubscription(productManagerApiService.reqNetContentList(NetContentRequest()),
                object : BaseObserver<NetContentResponse>() {
                    override fun onSuccess(model: NetContentResponse) {
                        iNetContentSearchView.onGetNetContentList(model)
                    }
                    // On error no view callback is made.
                    override fun onError(e: ExceptionHandle.ResponeThrowable) {

                    }
                    override fun onFinish() {
                    }
                }
        )
    }
}
