/*
 * Declares the Retrofit calls for the barcode knowledge base: one fetches a list of entries, the
 * other one entry's detail. Each returns an RxJava Observable, so no request is sent until it is
 * subscribed to. The paths start with a slash, so they resolve against the host of the base URL.
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge

import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeDetailRequest
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeDetailResponse
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeListRequest
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeListResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Both endpoints POST the request object as the body.
 */
interface BarcodeKnowledgeApiService {
    @POST("/ancc/api/codeKnowledgeBase/codeKnowledgeList")
    fun reqKnowledgeList(@Body codeKnowledgeListRequest: BarcodeKnowledgeListRequest) : Observable<BarcodeKnowledgeListResponse>

    @POST("/ancc/api/codeKnowledgeBase/codeKnowledgeDetail")
    fun reqKnowledgeDetail(@Body barcodeKnowledgeDetailRequest: BarcodeKnowledgeDetailRequest) : Observable<BarcodeKnowledgeDetailResponse>
}
