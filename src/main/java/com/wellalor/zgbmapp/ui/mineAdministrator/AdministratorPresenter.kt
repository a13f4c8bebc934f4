/*
 * Sends the network requests behind the administrator screens and passes each parsed response to
 * the view interface that the constructing screen implements. The constructor attaches the view,
 * stores it in the single matching lateinit field and builds the API service. Because of this, a
 * method works only in a presenter whose view implements the interface that method reports to;
 * reading any unset field throws. Every request is wrapped in a BaseObserver and registered
 * through addSubscription. The two list requests share mPage and mIsRequestList, so only one page
 * request is in flight at a time.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemicActiveRequest
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemicActiveResponse
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemicCompanyRequest
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemicCompanyResponse
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemicProductRequest
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemicProductResponse
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemiceStatisticsInfoRequest
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemiceStatisticsInfoResponse
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetBranchListRequest
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetBranchListResponse
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetMissStatisticsRequest
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetMissStatisticsResponse
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetMonitorStatisticsRequest
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetMonitorStatisticsResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

class AdministratorPresenter(iView: BaseView) : BasePresenter<BaseView>() {

    lateinit var iMonitorStatisticsView: IMonitorStatisticsView
    lateinit var iMissStatisticsView: IMissStatisticsView
    lateinit var iAntiepidemicView: IAntiepidemicView
    lateinit var iAntiepidemiceCompanyView: IAntiepidemiceCompanyView
    lateinit var iAntiepidemiceProductView: IAntiepidemiceProductView
    lateinit var iAdministratorView: IAdministratorView
    /**
     * Built in init from the inherited retrofit client; every request method goes through it.
     */
    var mineAdministratorApiService: MineAdministratorApiService

    /**
     * Page index sent with each list request. This class never changes it, so a caller that pages
     * must set it before each call.
     */
    var mPage = 0
    /**
     * Shared by the company and product list requests. It is set before a request is sent and
     * cleared in onFinish. A call made while either list request is pending therefore returns
     * without sending anything.
     */
    var mIsRequestList = false
    /**
     * Number of rows requested per page, sent alongside mPage.
     */
    val PAGE_SIZE = 50

    init {
        super.attachView(iView)

        // Only the first matching branch runs. A view that implements several of these interfaces
        // is stored only in the earliest listed field, and the other fields stay uninitialized.
        when (iView) {
            is IMonitorStatisticsView -> this.iMonitorStatisticsView = iView
            is IMissStatisticsView -> this.iMissStatisticsView = iView
            is IAntiepidemicView -> this.iAntiepidemicView = iView
            is IAntiepidemiceCompanyView -> this.iAntiepidemiceCompanyView = iView
            is IAntiepidemiceProductView -> this.iAntiepidemiceProductView = iView
            is IAdministratorView -> this.iAdministratorView = iView
        }
        mineAdministratorApiService = mRetrofitClient.createAPIService(MineAdministratorApiService::class.java)

    }

    /**
     * Sends an empty request and passes the result to the missing-statistics view.
     */
    fun onGetLackOfStatResult() {
        val request = GetMissStatisticsRequest()
        addSubscription(mineAdministratorApiService.reqGetLackOfStatResult(request),
                object : BaseObserver<GetMissStatisticsResponse>() {
                    override fun onSuccess(model: GetMissStatisticsResponse) {
                        iMissStatisticsView.onGetLackOfStatResult(model)
                    }

                    override fun onFinish() {
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                        // On failure the view receives null in place of a response, so its handler
                        // must accept a null model.
                        iMissStatisticsView.onGetLackOfStatResult(null)
                    }
                })
    }

    /**
     * The branchCode, which may be null, is passed unchanged into the request body.
     */
    fun onGetMonitoringStatisticsResult(branchCode: String?) {
        val request = GetMonitorStatisticsRequest(branchCode)
        addSubscription(mineAdministratorApiService.reqGetMonitoringStatisticsResult(request),
                object : BaseObserver<GetMonitorStatisticsResponse>() {
                    override fun onSuccess(model: GetMonitorStatisticsResponse) {
                        iMonitorStatisticsView.onGetMonitoringStatisticsResult(model)
                    }

                    override fun onFinish() {
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                        // A failure is turned into a built response with code "1", a retry message
                        // and no data. The view then handles it along the same path as a server
                        // reply carrying that code.
                        iMonitorStatisticsView.onGetMonitoringStatisticsResult(GetMonitorStatisticsResponse("1", "请稍后重试...", null))
                    }
                })
    }

    /**
     * Only successful responses reach the antiepidemic view. Errors are dropped without a
     * callback.
     */
    fun reqBranchList() {
        val request = GetBranchListRequest()
        addSubscription(mineAdministratorApiService.reqBranchList(request),
                object : BaseObserver<GetBranchListResponse>() {
                    override fun onFinish() {
                    }

                    override fun onSuccess(model: GetBranchListResponse) {
                        iAntiepidemicView.onGetBranchList(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }
                })
    }

    /**
     * Triggered from the administrator screen's init. The result decides whether that screen's
     * antiepidemic row is shown.
     */
    fun reqAntiepidemicActive() {
        val request = GetAntiepidemicActiveRequest()
        addSubscription(mineAdministratorApiService.reqGetAntiepidemiceActive(request),
                object : BaseObserver<GetAntiepidemicActiveResponse>() {
                    override fun onFinish() {
                    }

                    override fun onSuccess(model: GetAntiepidemicActiveResponse) {
                        iAdministratorView.onGetEpidemicActive(model)
                    }

                    // No callback is made on error, so the row keeps whatever visibility the
                    // layout gave it.
                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }
                })
    }

    fun reqAntiepidemiceStatisticsInfo(branchCode: String?) {
        // The loading indicator appears before the request is sent and is dismissed in onFinish.
        iAntiepidemicView.showLoading("加载中，请稍后")
        val request = GetAntiepidemiceStatisticsInfoRequest(branchCode)
        addSubscription(mineAdministratorApiService.reqAntiepidemicStatisticsInfo(request),
                object : BaseObserver<GetAntiepidemiceStatisticsInfoResponse>() {
                    override fun onFinish() {
                        iAntiepidemicView.dimissLoading()
                    }

                    override fun onSuccess(model: GetAntiepidemiceStatisticsInfoResponse) {
                        iAntiepidemicView.onGetAntiepidemicStattisticsResult(model)
                    }

                    // Errors only end the loading indicator through onFinish; the view gets no
                    // result.
                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }
                })
    }

    /**
     * Builds one page of the company list for the given filters.
     */
    fun reqAntiepidemicCompanyList(branchCode: String, productType: String, type: String) {
        // Returns at once while another list request is pending. That pending request may also be
        // a product list request, because both share the flag.
        if (mIsRequestList)
            return
        mIsRequestList = true

        // The filters go in FormData, and PageData carries mPage and PAGE_SIZE, for example (0,
        // 50) while mPage is still at its initial value.
        val request = GetAntiepidemicCompanyRequest(
                GetAntiepidemicCompanyRequest.FormData(branchCode, productType, type),
                GetAntiepidemicCompanyRequest.PageData(mPage, PAGE_SIZE))
        addSubscription(mineAdministratorApiService.reqAntiepidemicCompanyList(request),
                object : BaseObserver<GetAntiepidemicCompanyResponse>() {
                    override fun onFinish() {
                        // Clearing the flag here lets the next page request go through.
                        mIsRequestList = false
                    }

                    override fun onSuccess(model: GetAntiepidemicCompanyResponse) {
                        iAntiepidemiceCompanyView.onGetAntiepidemicCompanyList(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }
                })
    }

    /**
     * Same flow as the company list, with firmId added to the filters so the results are narrowed
     * to one company.
     */
    fun reqAntiepidemicProductList(branchCode: String,firmId: String, productType: String, type: String) {
        if (mIsRequestList)
            return
        mIsRequestList = true

        val request = GetAntiepidemicProductRequest(
                GetAntiepidemicProductRequest.FormData(branchCode, firmId, productType, type),
                GetAntiepidemicProductRequest.PageData(mPage, PAGE_SIZE))
        addSubscription(mineAdministratorApiService.reqAntiepidemicProductList(request),
                object : BaseObserver<GetAntiepidemicProductResponse>() {
                    override fun onFinish() {
                        // Releases the shared flag so that either list request can run again.
                        mIsRequestList = false
                    }

                    override fun onSuccess(model: GetAntiepidemicProductResponse) {
                        iAntiepidemiceProductView.onGetAntiepidemicProductList(model)
                    }

                    override fun onError(e: ExceptionHandle.ResponeThrowable) {
                    }
                })
    }

}
