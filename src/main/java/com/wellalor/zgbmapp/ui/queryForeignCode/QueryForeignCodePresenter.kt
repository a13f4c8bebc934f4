/*
 * Turns a barcode string into a lookup request and routes the outcome back to the view. The
 * constructor attaches the view and builds the API client from the inherited Retrofit client.
 * Because of that, onGetForeignCodeDetail can be called right after construction.
 */
package com.wellalor.zgbmapp.ui.queryForeignCode

import com.wellalor.zgbmapp.ui.queryGLN.entity.GetForeignCodeDetailRequest
import com.wellalor.zgbmapp.ui.queryGLN.entity.GetForeignCodeDetailResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class QueryForeignCodePresenter(iView: IQueryForeignCodeView): BasePresenter<IQueryForeignCodeView>() {

    var iView: IQueryForeignCodeView;

    private var queryForeignCodeApiService: QueryForeignCodeApiService;
    init {
        this.iView = iView;
        attachView(iView)
        queryForeignCodeApiService = mRetrofitClient.createAPIService(QueryForeignCodeApiService::class.java);
    }


    fun onGetForeignCodeDetail(keyValue: String) {
        val getForeignCodeDetailRequest = GetForeignCodeDetailRequest(keyValue);
        // On success the response, possibly null, goes to the view, and onFinish lets the view
        // close its progress dialog.
        addSubscription(queryForeignCodeApiService.reqForeignCodeDetail(getForeignCodeDetailRequest),
                object : BaseObserver<GetForeignCodeDetailResponse>(){

                    override fun onSuccess(model: GetForeignCodeDetailResponse?) {
                        iView.onGetForeignCodeDetail(model);
                    }

                    override fun onFinish() {
                        iView.onFinishQuery();
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable?) {

                    };
                })
    }

}
