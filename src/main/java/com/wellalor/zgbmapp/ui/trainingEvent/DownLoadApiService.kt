/*
 * Retrofit interface that downloads from an absolute URL given per call, streaming the body
 * instead of buffering it.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * @ClassName: DownLoadApiService
 * @Description:  下载文件的 Retrofit 接口
 */
interface DownLoadApiService {

    @Streaming
    @GET
    fun executeDownload(@Url url: String): Observable<ResponseBody>
}
