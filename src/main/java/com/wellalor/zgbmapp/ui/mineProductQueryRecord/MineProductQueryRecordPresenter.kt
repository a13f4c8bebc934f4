/*
 * Builds a paged product query request and sends it through the Retrofit service. The result goes
 * to the search view's callback. A flag stops a second request from starting while one is running.
 * A network error is turned into a locally built response, so the view handles both outcomes in
 * the same callback.
 */
package com.wellalor.zgbmapp.ui.mineProductQueryRecord

import com.wellalor.zgbmapp.ui.mineProductQueryRecord.entity.MineProductQueryRequest
import com.wellalor.zgbmapp.ui.mineProductQueryRecord.entity.MineProductQueryResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class MineProductQueryRecordPresenter(iView: BaseView): BasePresenter<BaseView>() {
    private var mineProductQueryRecordApiService: MineProductQueryRecordApiService
    private lateinit var iMineProductQueryRecrodSearchView: IMineProductQueryRecrodSearchView
    init {
        attachView(iView)
        mineProductQueryRecordApiService =
            mRetrofitClient.createAPIService(MineProductQueryRecordApiService::class.java)

        // Only a search view is stored here, and both result callbacks call this field, so the
        // view passed in must implement that interface.
        if (iView is IMineProductQueryRecrodSearchView) {
            iMineProductQueryRecrodSearchView = iView
        }
    }

    /**
     * 分页查询
     */
    var mPage = 0
    val PAGE_SIZE = 50
    var mIsRequestList = false
    fun reqQueryRecordList(code: String, creatTime: String, endTime: String) {
        // A call made while a request is running is dropped, not queued. onFinish clears the flag.
        if (mIsRequestList) {
            return
        }


        mIsRequestList = true
        val formData = MineProductQueryRequest.FormData(code, creatTime, endTime,"")
        // Nothing here advances mPage, so with its start value 0 and PAGE_SIZE 50 each call asks
        // for the first 50 records.
        val pageData = MineProductQueryRequest.PageData(mPage, PAGE_SIZE)

        val apiQueryProductRecord = MineProductQueryRequest(formData,pageData)
        addSubscription(mineProductQueryRecordApiService.reqQueryProductRecord(apiQueryProductRecord),
            object : BaseObserver<MineProductQueryResponse>() {
                override fun onSuccess(model: MineProductQueryResponse) {
                    iMineProductQueryRecrodSearchView.onGetQueryRecord(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    // The error becomes a response with code "1", a retry-later message and an
                    // empty list.
                    iMineProductQueryRecrodSearchView.onGetQueryRecord(MineProductQueryResponse("1", "请稍后重试", ArrayList()))
                }

                override fun onFinish() {
                    mIsRequestList = false
                }
            })
    }
}
