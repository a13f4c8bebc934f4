/*
 * One presenter class serves both the index activity and the detail fragment, fetching entry lists
 * and single entries through the API service. The constructor attaches the view and stores it
 * under whichever view interface it implements. The other lateinit reference stays unset, so
 * onGetTabs must only be called for an index view and onGetKnowledgeDetail only for a detail view.
 * Both requests go through addSubscription, and results reach the view only in onSuccess.
 */
package com.wellalor.zgbmapp.ui.barcodeDetection

import com.wellalor.zgbmapp.ui.barcodeKnowledge.BarcodeKnowledgeApiService
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeDetailRequest
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeDetailResponse
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeListRequest
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeListResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class BarcodeDetectionPresenter(iView: BaseView) : BasePresenter<BaseView>() {

    var barcodeKnowledgeApiService : BarcodeKnowledgeApiService
    private lateinit var iBarcodeDetectionIndexView : IBarcodeDetectionIndexView
    private lateinit var iBarcodeDetectionView : IBarcodeDetectionView

    init {
        attachView(iView)
        barcodeKnowledgeApiService = mRetrofitClient.createAPIService(BarcodeKnowledgeApiService::class.java)
        // The index check comes first, so a view that implements both interfaces is stored only as
        // the index view.
        if (iView is IBarcodeDetectionIndexView) {
            iBarcodeDetectionIndexView = iView
        } else if (iView is IBarcodeDetectionView){
            iBarcodeDetectionView = iView
        }
    }

    fun onGetTabs(type:String){
        val parma = BarcodeKnowledgeListRequest(type)
        addSubscription(barcodeKnowledgeApiService.reqKnowledgeList(parma), object : BaseObserver<BarcodeKnowledgeListResponse>(){
            override fun onSuccess(model: BarcodeKnowledgeListResponse?) {
                iBarcodeDetectionIndexView.onGetTabs(model)
            }

            // Nothing is passed to the view on failure, so no toast or retry starts from here.
            override fun onError(e: ExceptionHandle.ResponeThrowable) {

            }

            override fun onFinish() {

            }

        })
    }

    fun onGetKnowledgeDetail(id:String){
        val parma = BarcodeKnowledgeDetailRequest(id)
        addSubscription(barcodeKnowledgeApiService.reqKnowledgeDetail(parma), object : BaseObserver<BarcodeKnowledgeDetailResponse>(){
            override fun onSuccess(model: BarcodeKnowledgeDetailResponse?) {
                iBarcodeDetectionView.onGetDetail(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {

            }

            override fun onFinish() {

            }

        })
    }
}
