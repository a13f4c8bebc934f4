/*
 * Retrofit interface that streams a body from an absolute URL without buffering it whole.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadApiService {

    @Streaming
    @GET
    fun executeDownload(@Url url:String): Observable<ResponseBody>

}
