/*
 * Declares the Retrofit endpoints for business-card contacts: delete, add one, add several,
 * update, list and fetch detail. Each call is an HTTP POST to a fixed path and returns an RxJava
 * Observable of the matching response type. Every call except the list request sends its request
 * object as the body.
 */
package com.wellalor.zgbmapp.ui.contacts

import com.wellalor.zgbmapp.ui.contacts.entity.ContactAddBusinessCardListRequest
import com.wellalor.zgbmapp.ui.contacts.entity.ContactAddBusinessCardListResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactAddBusinessCardRequest
import com.wellalor.zgbmapp.ui.contacts.entity.ContactAddBusinessCardResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardDetailRequest
import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardDetailResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardListResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactDeleteBusinessCardRequest
import com.wellalor.zgbmapp.ui.contacts.entity.ContactDeleteBusinessCardResponse
import com.wellalor.zgbmapp.ui.contacts.entity.ContactUpdateBusinessCardRequest
import com.wellalor.zgbmapp.ui.contacts.entity.ContactUpdateBusinessCardResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * No request is sent until the returned Observable is subscribed. Each call site must choose the
 * schedulers and handle errors itself.
 */
interface ContactApiService {
    /**
     * 删除联系人
     */
    @POST("/ancc/api/businessCard/businessCardDelete")
    fun reqBusinessCardDelete(@Body request: ContactDeleteBusinessCardRequest): Observable<ContactDeleteBusinessCardResponse>

    /**
     * 创建联系人
     */
    @POST("/ancc/api/businessCard/addBusinessCard")
    fun reqAddBusinessCard(@Body request: ContactAddBusinessCardRequest): Observable<ContactAddBusinessCardResponse>

    /**
     * 创建多个联系人
     */
    @POST("/ancc/api/businessCard/addBusinessCardList")
    fun reqAddBusinessCardList(@Body request: ContactAddBusinessCardListRequest): Observable<ContactAddBusinessCardListResponse>

    /**
     * 修改联系人
     */
    @POST("/ancc/api/businessCard/updateBusinessCard")
    fun reqUpdateBusinessCard(@Body request: ContactUpdateBusinessCardRequest): Observable<ContactUpdateBusinessCardResponse>

    /**
     * 获取客户端联系人列表
     */
    @POST("/ancc/api/businessCard/businessCardList")
    fun reqBusinessCardList(): Observable<ContactBusinessCardListResponse>

    /**
     * 获取联系人详情
     */
    @POST("/ancc/api/businessCard/businessCardDetail")
    fun reqBusinessCardDetail(@Body request: ContactBusinessCardDetailRequest): Observable<ContactBusinessCardDetailResponse>

}
