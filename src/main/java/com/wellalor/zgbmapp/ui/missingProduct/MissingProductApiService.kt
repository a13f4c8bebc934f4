/*
 * Declares the Retrofit endpoints for the missing-product screens. Each method POSTs its request
 * object as the body and returns an RxJava Observable that emits the parsed response.
 * MissingProductPresenter gets an implementation from its retrofit client and subscribes to these
 * observables through addSubscription.
 */
package com.wellalor.zgbmapp.ui.missingProduct

import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectGetCorrectListRequest
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectGetCorrectListResponse
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectModifyCorrectGtinRequest
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectModifyCorrectGtinResponse
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectModifyProductRequest
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectModifyProductResponse
import com.wellalor.zgbmapp.ui.productManger.entity.CheckWeChatIsOpenRequest
import com.wellalor.zgbmapp.ui.productManger.entity.CheckWeChatIsOpenResponse
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentRequest
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface MissingProductApiService {
    /**
     * Called only after the presenter has filled the request's img field with the comma-joined
     * Base64 images.
     */
    @POST("/ancc//api/correct/modifyProduct")
    fun reqModifyProduct(@Body request: CorrectModifyProductRequest):
            Observable<CorrectModifyProductResponse>

    @POST("/ancc/api/correct/getCorrectList")
    fun reqCorrectList(@Body request: CorrectGetCorrectListRequest):
            Observable<CorrectGetCorrectListResponse>

    /**
     * The net-content and WeChat-check calls reuse request and response types from the
     * productManger package, so changing those entities affects both features.
     */
    @POST("/ancc/api/product/getNetContent")
    fun reqNetContentList(@Body request: NetContentRequest): Observable<NetContentResponse>

    @POST("/ancc/api/correct/modifyCorrectGtin")
    fun reqModifyCorrectGtin(@Body request: CorrectModifyCorrectGtinRequest): Observable<CorrectModifyCorrectGtinResponse>

    @POST("/ancc/api/cardActivate/checkWeChatIsOpen")
    fun reqCheckWeChatIsOpen(@Body request:CheckWeChatIsOpenRequest):Observable<CheckWeChatIsOpenResponse>
}
