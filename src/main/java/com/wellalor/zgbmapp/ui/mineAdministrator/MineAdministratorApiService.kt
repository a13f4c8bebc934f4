/*
 * Declares Retrofit endpoints for the administrator statistics screens. Each of the seven methods
 * is a POST that sends its request object as the body and returns an RxJava Observable of the
 * matching response type. The view interfaces in this package take these same response types as
 * nullable parameters.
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
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface MineAdministratorApiService {


    /**
     * Paths begin with a slash, so Retrofit resolves them against the host of the base URL and
     * drops any path the base URL carries. The response type is the one
     * IAntiepidemicView.onGetBranchList takes.
     */
    @POST("/ancc/api/statistics/getBranchList")
    fun reqBranchList(@Body getBranchListRequest: GetBranchListRequest) : Observable<GetBranchListResponse>


    /**
     * Its response type is the one IAntiepidemicView.onGetAntiepidemicStattisticsResult takes.
     */
    @POST("/ancc/api/statistics/getProductStatisticsInfo")
    fun reqAntiepidemicStatisticsInfo(@Body request: GetAntiepidemiceStatisticsInfoRequest) : Observable<GetAntiepidemiceStatisticsInfoResponse>

    /**
     * Firm list; IAntiepidemiceCompanyView.onGetAntiepidemicCompanyList takes this response type.
     */
    @POST("/ancc/api/statistics/getFirmList")
    fun reqAntiepidemicCompanyList(@Body request: GetAntiepidemicCompanyRequest) :Observable<GetAntiepidemicCompanyResponse>

    /**
     * Product list that AntiepidemicProductActivity pages through; a Retrofit Observable sends its
     * request only when subscribed, and again on each new subscription.
     */
    @POST("/ancc/api/statistics/getProductList")
    fun reqAntiepidemicProductList(@Body request: GetAntiepidemicProductRequest) :Observable<GetAntiepidemicProductResponse>

    /**
     * 防控办理码激活统计
     */
    @POST("/ancc/api/statistics/getActiveState")
    fun reqGetAntiepidemiceActive(@Body request: GetAntiepidemicActiveRequest):Observable<GetAntiepidemicActiveResponse>


    /**
     * 缺号统计
     */
    @POST("/ancc/api/statistics/getLackOfStatResult")
    fun reqGetLackOfStatResult(@Body request: GetMissStatisticsRequest):Observable<GetMissStatisticsResponse>

    /**
     * 监管码统计
     */
    @POST("/ancc/api/statistics/getMonitoringStatisticsResult")
    fun reqGetMonitoringStatisticsResult(@Body request: GetMonitorStatisticsRequest):Observable<GetMonitorStatisticsResponse>
}
