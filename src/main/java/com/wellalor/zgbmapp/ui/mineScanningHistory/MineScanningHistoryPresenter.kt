/*
 * Loads one page of the user's scan history from the server and hands the response to the attached
 * view. A flag blocks a second call while a request is in flight. The observer's finish callback
 * clears that flag, so the next call starts a new request for the page held in mPage.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory

import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanHistoryListRequest
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanHistoryListResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class
MineScanningHistoryPresenter(iView: BaseView) : BasePresenter<BaseView>() {
    val PAGE_SIZE = 20
    var mPage = 0

    private lateinit var iMineScanningHistoryView: IMineScanningHistoryView

    var mIsRequestList = false

    init {
        this.attachView(iView)
        // Only a view that implements IMineScanningHistoryView is stored here. The success
        // callback reads this field, so the view passed in must implement that interface.
        if (iView is IMineScanningHistoryView) {
            iMineScanningHistoryView = iView
        }
    }

    private var scanApiService =
        mRetrofitClient.createAPIService(ScanApiService::class.java)

    fun onGetScanningHistoryList(){
        // A call made while a request is still pending returns at once and is not queued.
        if (mIsRequestList) {
            return
        }
        mIsRequestList = true

        //请求服务器
        var formData = GetScanHistoryListRequest.FormData()
        var pageData = GetScanHistoryListRequest.PageData(mPage, PAGE_SIZE)
        var getScanHistoryListRequest = GetScanHistoryListRequest(formData, pageData)

        addSubscription(
            scanApiService.getScanHistoryList(getScanHistoryListRequest),
            object : BaseObserver<GetScanHistoryListResponse>() {
                override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                }

                override fun onSuccess(model: GetScanHistoryListResponse?) {
                    iMineScanningHistoryView.onGetScanHistoryList(model)
                }

                override fun onFinish() {
                    mIsRequestList = false
                }
            }
        )
    }
}
