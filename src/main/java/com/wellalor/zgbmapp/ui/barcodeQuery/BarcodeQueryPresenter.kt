/*
 * Issues the barcode query network calls and hands each response to a view callback. The
 * constructor attaches the view, builds the API service, and stores the view in the first of five
 * lateinit fields whose interface it implements, checked in the order index, type, submit, hint,
 * detail. Every request method follows the same path: it builds a request object, passes the
 * service call and a BaseObserver to addSubscription, and forwards the success model to one of
 * those fields. An instance can therefore only serve methods whose callback field its view filled,
 * because reading an unset lateinit field throws UninitializedPropertyAccessException.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import com.wellalor.zgbmapp.ui.barcodeQuery.entity.AgainAskRequest
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.AgainAskResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.FindDetailByIdRequest
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.FindDetailByIdResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryListRequest
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryListResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryTypeRequest
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryTypeResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetFindQuestionListRequest
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetFindQuestionListResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetSaveBarcodeQueryRequest
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetSaveBarcodeQueryResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class BarcodeQueryPresenter : BasePresenter<BaseView> {
    /**
     * Set true when a list request starts and false in its onFinish, which lets callers see
     * whether a list request is in flight.
     */
    var mIsRequestList = false
    /**
     * Page index sent with each list request; nothing in this class advances it, so paging callers
     * must change it between calls.
     */
    var mPage = 0
    /**
     * Number of rows asked for per list page.
     */
    val PAGE_SIZE = 40

    lateinit var iBarcodeQueryIndexView: IBarcodeQueryIndexView
    lateinit var iBarcodeQueryTypeView: IBarcodeQueryTypeView
    lateinit var iBarcodeQuerySubmitView: IBarcodeQuerySubmitView
    lateinit var iBarcodeQueryHintView: IBarcodeQueryHintView
    lateinit var iBarcodeQueryDetailView: IBarcodeQueryDetailView

    var barcodeQueryApiService: BarcodeQueryApiService

    constructor(iView: BaseView) {
        attachView(iView)
        barcodeQueryApiService = mRetrofitClient.createAPIService(BarcodeQueryApiService::class.java)
        // Only one branch runs, so a view implementing several of these interfaces is registered
        // under the first match only.
        if (iView is IBarcodeQueryIndexView) {
            this.iBarcodeQueryIndexView = iView
        } else if (iView is IBarcodeQueryTypeView) {
            this.iBarcodeQueryTypeView = iView
        } else if (iView is IBarcodeQuerySubmitView) {
            this.iBarcodeQuerySubmitView = iView
        } else if (iView is IBarcodeQueryHintView) {
            this.iBarcodeQueryHintView = iView
        } else if (iView is IBarcodeQueryDetailView) {
            this.iBarcodeQueryDetailView = iView
        }
    }

    fun onGetBarcodeQueryList(code: String) {
        // The flag is raised before the request is built, and only onFinish lowers it.
        mIsRequestList = true
        val request: GetBarcodeQueryListRequest = GetBarcodeQueryListRequest(
                GetBarcodeQueryListRequest.FormData(code),
                GetBarcodeQueryListRequest.PageData(mPage, PAGE_SIZE)
        )
        addSubscription(
                barcodeQueryApiService.reqFindByUserId(request),
                object : BaseObserver<GetBarcodeQueryListResponse>() {
                    override fun onSuccess(model: GetBarcodeQueryListResponse) {
                        iBarcodeQueryIndexView.onGetBarcodeQueryList(model)
                    }

                    // Errors are dropped, so the index view gets no callback on failure.
                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }

                    override fun onFinish() {
                        mIsRequestList = false
                    }

                })
    }

    fun onGetBarcodeQueryType() {
        var request: GetBarcodeQueryTypeRequest = GetBarcodeQueryTypeRequest()
        addSubscription(barcodeQueryApiService.reqGetBarcodeQueryType(request),
                object : BaseObserver<GetBarcodeQueryTypeResponse>() {
                    override fun onSuccess(model: GetBarcodeQueryTypeResponse) {
                        iBarcodeQueryTypeView.onGetBarcodeQueryType(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }

                    override fun onFinish() {

                    }
                })
    }

    fun onGetSaveBarcodeQuery(contactWay: String, content: String, name: String, resultPerson: String,
                              resultPersonId: String, typeId: String) {
        val request: GetSaveBarcodeQueryRequest = GetSaveBarcodeQueryRequest(contactWay, content, name, resultPerson, resultPersonId, typeId)
        addSubscription(barcodeQueryApiService.reqGetSaveBarcodeQuery(request),
                object : BaseObserver<GetSaveBarcodeQueryResponse>() {
                    override fun onSuccess(model: GetSaveBarcodeQueryResponse) {
                        iBarcodeQuerySubmitView.onGetSaveBarcodeQuery(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                        // On failure a response is built locally with the code "1" and a retry
                        // message, so the submit view handles failure through the same callback as
                        // success.
                        iBarcodeQuerySubmitView.onGetSaveBarcodeQuery(GetSaveBarcodeQueryResponse("1", "请稍后重试"))
                    }

                    override fun onFinish() {

                    }

                })
    }

    fun onGetFindQuestionList(title: String) {
        // Always asks for page 0 with 15 rows, regardless of mPage and PAGE_SIZE.
        val request: GetFindQuestionListRequest = GetFindQuestionListRequest(GetFindQuestionListRequest.FormData(title,""), GetFindQuestionListRequest.PageData(0, 15))
        addSubscription(barcodeQueryApiService.reqGetFindQuestionList(request),
                object : BaseObserver<GetFindQuestionListResponse>() {
                    override fun onSuccess(model: GetFindQuestionListResponse) {
                        // The result goes to the hint view, not the index view.
                        iBarcodeQueryHintView.onGetBarcodeQueryList(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }

                    override fun onFinish() {

                    }

                })
    }

    fun onGetFindDetailById(id: String, title: String, typeId: String) {
        val request: FindDetailByIdRequest = FindDetailByIdRequest(id, title, typeId)
        addSubscription(barcodeQueryApiService.reqFindDetailById(request),
                object : BaseObserver<FindDetailByIdResponse>() {
                    override fun onSuccess(t: FindDetailByIdResponse) {
                        iBarcodeQueryDetailView.onGetQueryDetail(t)
                    }

                    // Failures are ignored, so the detail view gets no callback and keeps whatever
                    // it showed before.
                    override fun onError(e: ExceptionHandle.ResponeThrowable) {

                    }

                    override fun onFinish() {
                    }

                })
    }

    /**
     * The reply goes to the detail view, the same field onGetFindDetailById uses, so one detail
     * view serves both calls.
     */
    fun onAaginAsk(content: String, parentId: String, typeId: String) {
        val request: AgainAskRequest = AgainAskRequest(content, parentId, typeId)
        addSubscription(barcodeQueryApiService.reqAskAgain(request),
                object : BaseObserver<AgainAskResponse>() {
                    override fun onSuccess(t: AgainAskResponse) {
                        iBarcodeQueryDetailView.onAgainAskResult(t)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }

                    override fun onFinish() {
                    }

                })
    }

}
