/*
 * Backs the message list and message detail screens. The constructor attaches the given view,
 * builds the API service from mRetrofitClient and stores the view under whichever view interface
 * it implements. reqMessageList sends a paged list request to the list view, and reqMessageDetail
 * fetches one message by id for the detail view. reqSetMeesageRead marks a message as read. Each
 * call is registered through addSubscription with a BaseObserver callback.
 */
package com.wellalor.zgbmapp.ui.mineMessage

import com.wellalor.zgbmapp.ui.mineMessage.entity.HistoryMessageDetailRequest
import com.wellalor.zgbmapp.ui.mineMessage.entity.HistoryMessageDetailResponse
import com.wellalor.zgbmapp.ui.mineMessage.entity.HistoryMessageListRequest
import com.wellalor.zgbmapp.ui.mineMessage.entity.HistoryMessageListResponse
import com.wellalor.zgbmapp.ui.mineMessage.entity.SetMessageReadRequest
import com.wellalor.zgbmapp.ui.mineMessage.entity.SetMessageReadResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class MineMessagePresenter(iView: BaseView) : BasePresenter<BaseView>() {
    /**
     * Page number sent as currentPage with each list request, so callers set it before calling
     * reqMessageList.
     */
    var mPage = 0
    val PAGE_SIZE = 50

    private lateinit var mineMessageApiService: MineMessageApiService

    private lateinit var iMineMessageListView: IMineMessageListView
    private lateinit var iMineMessageDetailView: IMineMessageDetailView

    init {
        attachView(iView)
        mineMessageApiService = mRetrofitClient.createAPIService(MineMessageApiService::class.java)
        // Only one view field gets set, and the list interface is checked first. Calling a method
        // whose view field was never set throws UninitializedPropertyAccessException.
        if (iView is IMineMessageListView) {
            iMineMessageListView = iView
        } else if(iView is IMineMessageDetailView){
            iMineMessageDetailView = iView
        }
    }

    /**
     * Set before a list request and cleared in onFinish, so a call made while one is pending
     * returns at once.
     */
    var mIsRequestList = false

    fun reqMessageList(){
        if (mIsRequestList){
            return
        }
        mIsRequestList = true
        var msgRequestData = HistoryMessageListRequest.FormData()
        // For example, mPage 2 asks for page 2 with 50 items per page, and the empty FormData adds
        // no filter.
        var msgRequestPage = HistoryMessageListRequest.PageData(mPage, PAGE_SIZE)
        var historyMsgRequest = HistoryMessageListRequest(msgRequestData, msgRequestPage)
        addSubscription(mineMessageApiService.reqMessageList(historyMsgRequest), object : BaseObserver<HistoryMessageListResponse>() {
            override fun onSuccess(model: HistoryMessageListResponse?) {
                iMineMessageListView.onGetMessageList(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {

            }

            override fun onFinish() {
                mIsRequestList = false
            }
        })
    }

    /**
     * The presenter must have been built with a detail view, because the result goes to
     * iMineMessageDetailView.
     */
    fun reqMessageDetail(id: String){
        addSubscription(mineMessageApiService.reqMessageDetail(HistoryMessageDetailRequest(id)), object : BaseObserver<HistoryMessageDetailResponse>(){
            override fun onSuccess(model: HistoryMessageDetailResponse?) {
                iMineMessageDetailView.onGetMessageDetail(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {

            }

            override fun onFinish() {

            }
        })
    }

    fun reqSetMeesageRead(id: String){
        addSubscription(mineMessageApiService.reqSetMesageRead(SetMessageReadRequest(id)), object : BaseObserver<SetMessageReadResponse>(){
            override fun onSuccess(model: SetMessageReadResponse?) {

            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?) {

            }

            override fun onFinish() {

            }
        })
    }

}
