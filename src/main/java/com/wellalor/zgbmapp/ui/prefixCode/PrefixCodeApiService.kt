/*
 * Declares the Retrofit endpoint that posts a CategoryPrefixListRequest as the request body. It
 * emits the parsed CategoryPrefixListResponse through an RxJava Observable that the presenter
 * subscribes to.
 */
package com.wellalor.zgbmapp.ui.prefixCode

import com.wellalor.zgbmapp.ui.prefixCode.entity.CategoryPrefixListRequest
import com.wellalor.zgbmapp.ui.prefixCode.entity.CategoryPrefixListResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface PrefixCodeApiService {

    // 获取前缀列表
    @POST("/ancc/api/categoryPrefix/getCategoryPrefixList")
    fun reqKnowledgeList(@Body categoryPrefixListRequest: CategoryPrefixListRequest): Observable<CategoryPrefixListResponse>
}
