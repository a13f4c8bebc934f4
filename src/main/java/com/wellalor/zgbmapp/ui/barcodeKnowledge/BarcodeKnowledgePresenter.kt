/*
 * Fetches barcode-knowledge lists and item details through an API service built from the base
 * presenter's Retrofit client, and passes each successful response to the matching view callback.
 * The constructor attaches the view, creates the service and stores the view under whichever of
 * the two view interfaces it implements. Each request method wraps its argument in a request
 * entity and subscribes through addSubscription, and that observer calls the stored view on
 * success.
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge

import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeDetailRequest
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeDetailResponse
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeListRequest
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeListResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class BarcodeKnowledgePresenter(iView: BaseView) : BasePresenter<BaseView>() {

    /**
     * Created once in init; both request methods go through this instance.
     */
    var barcodeKnowledgeApiService: BarcodeKnowledgeApiService

    /**
     * Only one of these two fields is assigned in init, chosen by the view's type, and reading an
     * unassigned lateinit field throws.
     */
    lateinit var iBarcodeKnowledgeListView: IBarcodeKnowledgeListView
    lateinit var iBarcodeKnowledgeDetailView: IBarcodeKnowledgeDetailView

    init {
        attachView(iView)
        barcodeKnowledgeApiService = mRetrofitClient.createAPIService(BarcodeKnowledgeApiService::class.java)

        // The detail branch is an else-if, so a view implementing both interfaces is stored only
        // as the list view.
        if (iView is IBarcodeKnowledgeListView) {
            iBarcodeKnowledgeListView = iView
        } else if (iView is IBarcodeKnowledgeDetailView) {
            iBarcodeKnowledgeDetailView = iView
        }
    }

    /**
     * 条码知识库列表
     */
    fun onGetKnowledgeList(type: String) {
        val barcodeKnowledgeListRequest = BarcodeKnowledgeListRequest(type)

        // The type string goes out unchanged inside the request entity.
        addSubscription(barcodeKnowledgeApiService.reqKnowledgeList(barcodeKnowledgeListRequest),
                object : BaseObserver<BarcodeKnowledgeListResponse>() {
                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }

                    override fun onFinish() {
                    }

                    override fun onSuccess(model: BarcodeKnowledgeListResponse) {
                        iBarcodeKnowledgeListView.onGetBarcodeKnowledgeList(model)
                    }
                })
    }

    /**
     * 条码知识库详情
     */
    fun onGetKnowledgeDetail(id: String) {
        val barcodeKnowledgeDetailRequest = BarcodeKnowledgeDetailRequest(id)

        // Same flow as the list request, keyed by id, and the result goes to the detail view.
        addSubscription(barcodeKnowledgeApiService.reqKnowledgeDetail(barcodeKnowledgeDetailRequest),
                object : BaseObserver<BarcodeKnowledgeDetailResponse>() {
                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }

                    override fun onFinish() {
                    }

                    override fun onSuccess(model: BarcodeKnowledgeDetailResponse) {
                        iBarcodeKnowledgeDetailView.onGetBarcodeKnowledgeDetail(model)
                    }
                })
    }

}
