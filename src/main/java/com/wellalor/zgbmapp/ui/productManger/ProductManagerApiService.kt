/*
 * Declares the Retrofit endpoints for the product-management screens: product listing, deletion,
 * update and modification, GTIN checks and generation, GPC classification lookups, packaging and
 * net-content lists, statistics, and two card-activation calls about WeChat sharing. Retrofit
 * builds the implementation at runtime. Every method is a POST, and its single argument, where
 * present, becomes the request body through whatever converter the Retrofit instance has. Each
 * call returns an RxJava Observable, so an RxJava call adapter must be registered, and the request
 * is only sent once something subscribes.
 */
package com.wellalor.zgbmapp.ui.productManger

import com.wellalor.zgbmapp.ui.categroySearch.entity.GetGpcListByGpcNameClassRequest
import com.wellalor.zgbmapp.ui.categroySearch.entity.GetGpcListByGpcNameClassResponse
import com.wellalor.zgbmapp.ui.productManger.entity.CheckFourthGpcClassRequest
import com.wellalor.zgbmapp.ui.productManger.entity.CheckFourthGpcClassResponse
import com.wellalor.zgbmapp.ui.productManger.entity.CheckWeChatIsOpenRequest
import com.wellalor.zgbmapp.ui.productManger.entity.CheckWeChatIsOpenResponse
import com.wellalor.zgbmapp.ui.productManger.entity.GetProductGpcClassRequest
import com.wellalor.zgbmapp.ui.productManger.entity.GetProductGpcClassResponse
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentRequest
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentResponse
import com.wellalor.zgbmapp.ui.productManger.entity.OpenWeChatShareRequest
import com.wellalor.zgbmapp.ui.productManger.entity.OpenWeChatShareResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductCheckcodeByGtinRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductCheckcodeByGtinResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductDeleteByGtinRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductDeleteResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetGtinStatisInfoRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetGtinStatisInfoResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetPackageTypeListResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetRandomGtinRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetRandomGtinResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetTcCodeListInfosRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetTcCodeListInfosResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductModifyRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductModifyResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductUpdateRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductUpdateResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each Observable emits the decoded body once and completes. A non-2xx response or a network
 * failure arrives as onError, with HttpException for HTTP status errors, so subscribers need an
 * error handler.
 */
interface ProductManagerApiService {
    /**
     * Every path begins with a slash, so Retrofit resolves it against the host of the base URL and
     * discards any path segment the base URL carries. Moving the API under a different prefix
     * means editing these paths, not only the base URL.
     */
    @POST("/ancc/api/product/delProduct")
    fun delProduct(@Body productDeleteByGtinRequest: ProductDeleteByGtinRequest): Observable<ProductDeleteResponse>


    @POST("/ancc/api/product/getGpcListByGpcNameClass")
    fun getGpcListByGpcNameClass(@Body getGpcListByGpcNameClassRequest: GetGpcListByGpcNameClassRequest): Observable<GetGpcListByGpcNameClassResponse>


    @POST("/ancc/api/product/checkFourthGpcClass")
    fun reqCheckFourthGpcClass(@Body checkFourthGpcClassRequest: CheckFourthGpcClassRequest): Observable<CheckFourthGpcClassResponse>


    /**
     * This endpoint and openWeChatShare use the cardActivate path segment rather than product, but
     * they share this interface and so the same Retrofit client and base URL.
     */
    @POST("/ancc/api/cardActivate/checkWeChatIsOpen")
    fun reqCheckWeChatIsOpen(@Body checkWeChatIsOpenRequest: CheckWeChatIsOpenRequest): Observable<CheckWeChatIsOpenResponse>


    @POST("/ancc/api/product/checkcodeByGtin")
    fun reqCheckcodeByGtin(@Body productCheckcodeByGtinRequest: ProductCheckcodeByGtinRequest): Observable<ProductCheckcodeByGtinResponse>


    @POST("/ancc/api/product/getPackageTypeList")
    fun reqGetPackageTypeList(): Observable<ProductGetPackageTypeListResponse>


    @POST("/ancc/api/product/getRandomGtin")
    fun reqGetRandomGtin(@Body productGetRandomGtinRequest: ProductGetRandomGtinRequest): Observable<ProductGetRandomGtinResponse>


    @POST("/ancc/api/product/getTcCodeListInfos")
    fun reqGetTcCodeListInfos(@Body productGetTcCodeListInfosRequest: ProductGetTcCodeListInfosRequest): Observable<ProductGetTcCodeListInfosResponse>


    @POST("/ancc/api/product/modifyProduct")
    fun reqModifyProduct(@Body productModifyRequest: ProductModifyRequest): Observable<ProductModifyResponse>


    @POST("/ancc/api/product/getNetContent")
    fun reqNetContentList(@Body netContentRequest: NetContentRequest): Observable<NetContentResponse>


    @POST("/ancc/api/cardActivate/openWeChatShare")
    fun reqOpenWeChatShare(@Body openWeChatShareRequest: OpenWeChatShareRequest): Observable<OpenWeChatShareResponse>


    /**
     * ProductGetProductResponse is also the type whose nested ProductData list
     * ProductManagerAdapter renders, reading unspsc, cnName, enName and gtin from each item.
     */
    @POST("/ancc/api/product/getProduct")
    fun reqProductList(@Body productGetProductRequest: ProductGetProductRequest): Observable<ProductGetProductResponse>


    @POST("/ancc/api/product/getProductionGpcClass")
    fun reqProductionGpcClass(@Body getProductGpcClassRequest: GetProductGpcClassRequest): Observable<GetProductGpcClassResponse>


    @POST("/ancc/api/product/getGtinStatisInfo")
    fun reqStatisInfo(@Body productGetGtinStatisInfoRequest: ProductGetGtinStatisInfoRequest): Observable<ProductGetGtinStatisInfoResponse>


    @POST("/ancc/api/product/updateProduct")
    fun reqUpdateProduct(@Body productUpdateRequest: ProductUpdateRequest): Observable<ProductUpdateResponse>
}
