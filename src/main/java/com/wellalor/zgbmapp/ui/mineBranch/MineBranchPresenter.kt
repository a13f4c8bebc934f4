/*
 * Fetches the branch list or one branch's detail and hands each response to whichever screen
 * created the presenter. The constructor attaches the view, keeps it as IMineBranchView or
 * IMineBranchDetailView and builds the API service from the inherited Retrofit client. Each
 * request goes through addSubscription with a BaseObserver whose onSuccess forwards the response
 * to the view.
 */
package com.wellalor.zgbmapp.ui.mineBranch

import com.wellalor.zgbmapp.ui.mineBranch.entity.GetBranchDetailRequest
import com.wellalor.zgbmapp.ui.mineBranch.entity.GetBranchDetailResponse
import com.wellalor.zgbmapp.ui.mineBranch.entity.GetBranchListRequest
import com.wellalor.zgbmapp.ui.mineBranch.entity.GetBranchListResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class MineBranchPresenter(iView: BaseView): BasePresenter<BaseView>() {

    /**
     * Only the field matching the view's type is set, so each screen must call only its own
     * request method.
     */
    private lateinit var iMineBranchView: IMineBranchView
    private lateinit var iMineBranchDetailView: IMineBranchDetailView
    private val mineBranchApiService: MineBranchApiService

    init {
        attachView(iView)
        if (iView is IMineBranchView) {
            iMineBranchView = iView
        } else if (iView is IMineBranchDetailView) {
            iMineBranchDetailView = iView
        }

        mineBranchApiService = mRetrofitClient.createAPIService(MineBranchApiService::class.java)
    }

    fun onGetBranchList() {
        val request = GetBranchListRequest()
        addSubscription(
            mineBranchApiService.reqGetBranchList(request),
            object : BaseObserver<GetBranchListResponse?>() {
                override fun onSuccess(model: GetBranchListResponse?) {
                    iMineBranchView.onGetBranchList(model)
                }

                // Errors and completion are not passed on to the view.
                override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                }

                override fun onFinish() {
                }
            })
    }

    fun onGetBranchDetail(id: String) {
        // The request is built from the branch id alone.
        val request = GetBranchDetailRequest(id)
        addSubscription(
            mineBranchApiService.reqGetBranchDetail(request),
            object : BaseObserver<GetBranchDetailResponse?>() {
                override fun onSuccess(model: GetBranchDetailResponse?) {
                    iMineBranchDetailView.onGetBranchDetail(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable?) {
                }

                override fun onFinish() {
                }
            })
    }
}
