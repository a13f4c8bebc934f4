/*
 * Declares the Retrofit endpoints the home page presenter calls: each method POSTs its request
 * object as the body to a fixed path and returns an RxJava Observable carrying the parsed
 * response, and HomePagePresenter builds the implementation from this interface and subscribes to
 * these calls.
 */
package com.wellalor.zgbmapp.ui.homePage

import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListRequest
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetNewBusinessListResponse
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetRaceLampRequest
import com.wellalor.zgbmapp.ui.businessEnterance.entity.GetRaceLampResponse
import com.wellalor.zgbmapp.ui.homePage.entity.IndexGetCompanyInfoRequest
import com.wellalor.zgbmapp.ui.homePage.entity.IndexGetCompanyInfoResponse
import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListRequest
import com.wellalor.zgbmapp.ui.homePage.entity.NewsGetBusinessNewsListResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths start with a slash, so Retrofit resolves them from the host root of the base URL and drops
 * any path segment the base URL has.
 */
interface HomePageApiService {
    /**
     * 条码业务类型
     */
    @POST("/ancc/api/BusinessList/newBusinessList")
    fun reqBusinessList(@Body newBusinessListRequest: GetNewBusinessListRequest): Observable<GetNewBusinessListResponse>

    /**
     * 获取公告列表
     */
    @POST("/ancc/api/news/getBusinessNewsList")
    fun reqEnterpriseNoticeList(@Body newBusinessListRequest: NewsGetBusinessNewsListRequest): Observable<NewsGetBusinessNewsListResponse>

    /**
     * 获取企业信息
     */
    @POST("/ancc/api/index/getCompanyInfo")
    fun reqIndexCompanyInfo(@Body getCompanyInfoRequest: IndexGetCompanyInfoRequest): Observable<IndexGetCompanyInfoResponse>

    /**
     * 获取跑马灯
     */
    @POST("/ancc/api/newTicke/getDate")
    fun reqRaceLamp(@Body getRaceLampRequest: GetRaceLampRequest): Observable<GetRaceLampResponse>

}
