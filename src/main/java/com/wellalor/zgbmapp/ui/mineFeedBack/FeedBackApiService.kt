/*
 * Declares the Retrofit endpoint that posts an AddFeedBackRequest as the body and returns the
 * reply as an RxJava Observable.
 */
package com.wellalor.zgbmapp.ui.mineFeedBack

import com.wellalor.zgbmapp.ui.mineFeedBack.entity.AddFeedBackRequest
import com.wellalor.zgbmapp.ui.mineFeedBack.entity.AddFeedBackResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface FeedBackApiService {
    @POST("/ancc/api/feedback/addFeedback")
    fun reqSubmitFeedBack(@Body request: AddFeedBackRequest): Observable<AddFeedBackResponse>
}
