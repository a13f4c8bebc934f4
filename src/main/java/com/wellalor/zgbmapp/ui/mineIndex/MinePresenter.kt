/*
 * Fetches product info and code info for a card number and passes successful responses to the
 * enterprise view. The constructor attaches the view and builds the API service from the inherited
 * Retrofit client. Each request runs through addSubscription with a BaseObserver, and failures are
 * only logged, so the view gets no callback on error.
 */
package com.wellalor.zgbmapp.ui.mineIndex

import android.util.Log

import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetProductInfoRequest
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetProductInfoResponse
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetTcCodeInfoRequest
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetTcCodeInfoResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class MinePresenter(iView: BaseView) : BasePresenter<BaseView>() {

    var mineApiService: MineApiService

    /**
     * Assigned only when the attached view implements IEnterpriseMineIndexView; with any other
     * view it stays uninitialized, and a successful response reaching either callback would throw
     * on access.
     */
    lateinit var iMineView: IEnterpriseMineIndexView

    init {
        attachView(iView)
        if (iView is IEnterpriseMineIndexView) {
            iMineView = iView
        }
        mineApiService = mRetrofitClient.createAPIService(MineApiService::class.java)
    }


    /**
     * The card number is wrapped in the request object before the call is subscribed.
     */
    fun onGetProductInfo(cardNo: String) {

        Log.e("insert", "==========1=======")
        val request = MineGetProductInfoRequest(cardNo)
        addSubscription(mineApiService.reqGetProductInfo(request), object : BaseObserver<MineGetProductInfoResponse>() {
            override fun onSuccess(model: MineGetProductInfoResponse) {
                iMineView.onGetProductInfo(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                Log.d("", "")
            }

            override fun onFinish() {

            }
        })
    }


    fun onGetTcCodeInfo(cardNo: String) {

        val request = MineGetTcCodeInfoRequest(cardNo)
        addSubscription(mineApiService.reqGetTcCodeInfo(request), object : BaseObserver<MineGetTcCodeInfoResponse>() {
            override fun onSuccess(model: MineGetTcCodeInfoResponse) {
                iMineView.onGetTcCodeInfo(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                Log.d("", "")
            }

            override fun onFinish() {

            }
        })
    }


}
