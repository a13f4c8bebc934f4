/*
 * Declares the card-activation and user endpoints as a Retrofit interface, whose implementation
 * comes from Retrofit.create. Each method posts its request object as the HTTP body and returns an
 * RxJava Observable of the matching response type. With the usual RxJava call adapter, no request
 * is sent until the Observable is subscribed. Each path starts with a slash, so Retrofit resolves
 * it against the host root and drops any path in the base URL.
 */
package com.wellalor.zgbmapp.ui.cardActive

import com.wellalor.zgbmapp.ui.cardActive.entity.CardActiveRequest
import com.wellalor.zgbmapp.ui.cardActive.entity.CardActiveResponse
import com.wellalor.zgbmapp.ui.cardActive.entity.EnterpriseInfoByCardRequest
import com.wellalor.zgbmapp.ui.cardActive.entity.EnterpriseInfoByCardResponse
import com.wellalor.zgbmapp.ui.cardActive.entity.SendCodeRequest
import com.wellalor.zgbmapp.ui.cardActive.entity.SendCodeResponse
import com.wellalor.zgbmapp.ui.home.entity.UserUpdateUserInfoRequest
import com.wellalor.zgbmapp.ui.home.entity.UserUpdateUserInofResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.AgreementAndTermsRequest
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.AgreementAndTermsResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface CardActiveApiService {
    @POST("/ancc/api/cardActivate/activateUser")
    fun reqActiveUser(@Body reqParam: CardActiveRequest): Observable<CardActiveResponse>

    /**
     * Looks up enterprise details by card number; the request and response types are separate from
     * the activation call above.
     */
    @POST("/ancc/api/cardActivate/getEnterpriseInfoByCardNo")
    fun reqGetEnteprirseInfo(@Body reqRequest: EnterpriseInfoByCardRequest): Observable<EnterpriseInfoByCardResponse>

    @POST("/ancc/api/agreementAndTerms/getAgreementAndTerms")/*获取业务服务协议*/
    fun reqGetAgreement(@Body reqRequest: AgreementAndTermsRequest): Observable<AgreementAndTermsResponse>

    @POST("/ancc/api/cardActivate/sendPhoneCode")
    fun reqSendCode(@Body reqRequest:SendCodeRequest): Observable<SendCodeResponse>

    /**
     * This user-info update reuses request and response types from the home package and sits under
     * the user path rather than cardActivate.
     */
    @POST("/ancc/api/user/updateUserInfo")
    fun reqUpdateUserInfo(@Body reqRequest: UserUpdateUserInfoRequest): Observable<UserUpdateUserInofResponse>
}
