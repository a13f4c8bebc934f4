/*
 * Retrofit call that streams a body from a full URL and sends a caller-built HTTP Range header.
 */
package com.wellalor.zgbmapp.ui.other

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadApiService {
    @Streaming
    @GET
    fun executeDownload(@Header("Range") range: String, @Url url: String): Observable<ResponseBody>
}
