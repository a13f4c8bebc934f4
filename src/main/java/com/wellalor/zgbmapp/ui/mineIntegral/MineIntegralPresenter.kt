/*
 * Presenter that builds paged integral-list requests, sends them through the Retrofit service and
 * hands each result, or a substitute failure response, to the view. A busy flag allows only one
 * request at a time and is cleared in onFinish. The page number sent is read here but advanced by
 * the activity after a successful page.
 */
package com.wellalor.zgbmapp.ui.mineIntegral

import com.wellalor.zgbmapp.ui.mineIntegral.entity.GetIntegralRequest
import com.wellalor.zgbmapp.ui.mineIntegral.entity.GetIntegralResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class MineIntegralPresenter(iView: BaseView) : BasePresenter<BaseView>()
{
    /**
     * Blocks overlapping requests; it is set before sending and reset in onFinish.
     */
    var mIsRequestList = false
    var mPage: Int = 0
    val PAGE_SIZE = 40
    private var mineInterApiService: MineIntegralApiService
    private lateinit var iMineIntegralView: IMineIntegralView

    init
    {
        attachView(iView)
        mineInterApiService = mRetrofitClient.createAPIService(MineIntegralApiService::class.java)
        // Results go to this typed reference, which is assigned only when the given view
        // implements IMineIntegralView.
        if (iView is IMineIntegralView)
            iMineIntegralView = iView
    }

    /**
     * 积分列表
     */
    fun onGetIntegralList()
    {
        if (mIsRequestList)
        {
            return
        }
        mIsRequestList = true
        val formData = GetIntegralRequest.FormData()
        // Sends the current page index and a fixed size of 40 rows.
        val pageData = GetIntegralRequest.PageData(mPage, PAGE_SIZE)
        val request = GetIntegralRequest(formData, pageData)
        /**
         * 封装统一的请求
         */
        val storeAuthApiServiceObservable = mineInterApiService.reqIntegralList(request)
        addSubscription(storeAuthApiServiceObservable, object : BaseObserver<GetIntegralResponse>()
        {
            override fun onSuccess(model: GetIntegralResponse?)
            {
                iMineIntegralView.onGetIntegralList(model)
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable?)
            {
                // An error becomes a response with code "1", an empty list and total 0, so the
                // view takes its failure branch and shows this message.
                iMineIntegralView.onGetIntegralList(GetIntegralResponse("1", "请稍后重试", GetIntegralResponse.IntegralResponseData(0, ArrayList())))
            }

            override fun onFinish()
            {
                mIsRequestList = false
            }
        })
    }
}
