/*
 * Declares the Retrofit calls for category lookups: global, UN, product and customs tariff
 * classifications. Each call POSTs a request object as the body and returns an RxJava Observable
 * of the matching response type. The presenter builds the service through createAPIService and
 * subscribes with addSubscription, and nothing is sent until the Observable is subscribed. The
 * paths begin with a slash, so Retrofit resolves them against the host of the client's base URL
 * and drops any path the base URL has.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import com.wellalor.zgbmapp.ui.categroySearch.entity.GetGlobalCategroyRequest
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetGlobalCategroyResponse
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetTaxCategoryDataRequest
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetTaxCategoryDataResponse
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetUNCategoryDataRequest
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetUNCategoryDataResponse
import com.wellalor.zgbmapp.ui.categroySearch.entity.ProductGetProductClassRequest
import com.wellalor.zgbmapp.ui.categroySearch.entity.ProductGetProductClassResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface CategorySearchApiService {
    /**
     * Searches by description or code, with an optional parent code and paging, as built in
     * onGetGlboalCategoryData.
     */
    @POST("/ancc/api/productClassification/newQueryGlobalProductClassListOfDescriptionOrCode")
    fun reqGlobalCategoryList(@Body getGlobalCategroyRequest: GetGlobalCategroyRequest): Observable<GetGlobalCategroyResponse>

    @POST("/ancc/api/productClassification/getUNSPSCProductionClassList")
    fun reqUNCategoryList(@Body getUNCategoryDataRequest: GetUNCategoryDataRequest): Observable<GetUNCategoryDataResponse>

    @POST("/ancc/api/product/getProductionClass")
    fun reqProductCategoryList(@Body productGetProductClassRequest: ProductGetProductClassRequest): Observable<ProductGetProductClassResponse>

    /**
     * Searches by tariff item or class name, with paging.
     */
    @POST("/ancc/api/productClassification/queryTariffLabelListOfTariffItemOrClassName")
    fun reqTaxCategoryList(@Body getTaxCategoryDataRequest: GetTaxCategoryDataRequest):Observable<GetTaxCategoryDataResponse>
}
