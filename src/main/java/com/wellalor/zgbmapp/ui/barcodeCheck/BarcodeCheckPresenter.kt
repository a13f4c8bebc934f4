/*
 * Presenter for both the barcode search screen and its result list. The constructor looks at the
 * view's type and keeps one typed view reference. onGetCodeCheckResultList posts a paged search
 * and passes either the response or a built error response to the result view. It uses a busy flag
 * to drop repeated calls. getScanInfo looks up a scanned EAN-13 code and gives the result to the
 * search view.
 */
package com.wellalor.zgbmapp.ui.barcodeCheck

import com.wellalor.zgbmapp.ui.barcodeCheck.entity.GetInlandCodeQueryListRequest
import com.wellalor.zgbmapp.ui.barcodeCheck.entity.GetInlandCodeQueryListResponse
import com.wellalor.zgbmapp.ui.bicycleCode.CodeQueryApiService
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanInfoRequest
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanInfoResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class BarcodeCheckPresenter(iView: BaseView) : BasePresenter<BaseView>() {

    /**
     * Only the field matching the view passed in is set. onGetCodeCheckResultList needs a
     * presenter built with an IBarcodeCheckResultView, and getScanInfo needs one built with an
     * IBarcodeCheckView.
     */
    private lateinit var iBarcodeCheckView: IBarcodeCheckView
    private lateinit var iBarcodeCheckResultView: IBarcodeCheckResultView
    /**
     * mPage and PAGE_SIZE make up the PageData of each list request.
     */
    var mPage = 0
    /**
     * Set while a list request is in flight and cleared in onFinish.
     */
    var mIsRequestList = false
    val PAGE_SIZE = 20

    init {
        attachView(iView)
        // The result view is checked first, so a view implementing both interfaces is treated as
        // the result view.
        if (iView is IBarcodeCheckResultView) {
            iBarcodeCheckResultView = iView
        } else if (iView is IBarcodeCheckView) {
            iBarcodeCheckView = iView
        }
    }

    /**
     * Created from the base class's mRetrofitClient when the presenter is constructed.
     */
    private val codeQueryApiService: CodeQueryApiService =
        mRetrofitClient.createAPIService(CodeQueryApiService::class.java)

    fun onGetCodeCheckResultList(classid: String, keyword: String) {
        // Calls made while a request is pending are dropped, not queued.
        if (mIsRequestList) {
            return
        }
        mIsRequestList = true
        val formData = GetInlandCodeQueryListRequest.FormData(classid, keyword)
        val pageData = GetInlandCodeQueryListRequest.PageData(mPage, PAGE_SIZE)

        val request = GetInlandCodeQueryListRequest(formData, pageData)
        addSubscription(codeQueryApiService.reqCheckCodeResultList(request),
            object : BaseObserver<GetInlandCodeQueryListResponse>() {
                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    // A failure becomes a response with code "1", the message "please try again
                    // later" and an empty list. The view handles it the same way as a real
                    // response.
                    iBarcodeCheckResultView.onGetCodeResultList(GetInlandCodeQueryListResponse("1", "请稍后重试", ArrayList()))
                }

                override fun onSuccess(t: GetInlandCodeQueryListResponse) {
                    iBarcodeCheckResultView.onGetCodeResultList(t)
                }

                override fun onFinish() {
                    mIsRequestList = false
                }

            })
    }

    fun getScanInfo(
        gtin: String, address: String,
        latitude: String, longitude: String, userId: String
    ) {
        // The format is always "EAN_13". The arguments are reordered to fit GetScanInfoRequest:
        // format, gtin, userId, latitude, longitude, address.
        val request = GetScanInfoRequest("EAN_13", gtin, userId, latitude, longitude, address)
        addSubscription(codeQueryApiService.getScanInfo(request),
            object : BaseObserver<GetScanInfoResponse>() {
                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onSuccess(model: GetScanInfoResponse) {
                    // Only a successful response reaches the view.
                    iBarcodeCheckView.onGetProductInfoByGtin(model)
                }

                override fun onFinish() {

                }

            })
    }
}
