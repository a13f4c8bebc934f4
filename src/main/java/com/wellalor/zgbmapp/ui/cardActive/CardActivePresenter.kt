/*
 * Serves the three card-activation screens from one presenter: the constructor attaches the given
 * view, builds the API service and keeps the view in the one field whose interface it implements.
 * Each request method builds a request entity, gets an observable from the service and registers
 * it through addSubscription with a BaseObserver whose onSuccess forwards the response to that
 * screen. Because only the matching field is assigned, each method must be called from the screen
 * it reports to, since reading an unassigned lateinit field throws
 * UninitializedPropertyAccessException.
 */
package com.wellalor.zgbmapp.ui.cardActive

import com.wellalor.zgbmapp.ui.cardActive.entity.CardActiveRequest
import com.wellalor.zgbmapp.ui.cardActive.entity.CardActiveResponse
import com.wellalor.zgbmapp.ui.cardActive.entity.CardInfoData
import com.wellalor.zgbmapp.ui.cardActive.entity.EnterpriseInfoByCardRequest
import com.wellalor.zgbmapp.ui.cardActive.entity.EnterpriseInfoByCardResponse
import com.wellalor.zgbmapp.ui.cardActive.entity.EnterpriseInfoData
import com.wellalor.zgbmapp.ui.cardActive.entity.SendCodeRequest
import com.wellalor.zgbmapp.ui.cardActive.entity.SendCodeResponse
import com.wellalor.zgbmapp.ui.home.entity.UserUpdateUserInfoRequest
import com.wellalor.zgbmapp.ui.home.entity.UserUpdateUserInofResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.AgreementAndTermsRequest
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.AgreementAndTermsResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.baseUI.BaseView
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle

/**
 * 激卡相关presenetr
 */
class CardActivePresenter(iView:BaseView): BasePresenter<BaseView>() {
    /**
     * At most one of these three view fields is assigned per instance, chosen in init by the type
     * of the view passed in.
     */
    private lateinit var iCardActiveSuccessView: ICardActiveSuccessView
    private lateinit var cardActiveApiService: CardActiveApiService
    private lateinit var iCardActiveReadView: ICardActiveReadView
    private lateinit var iCardActiveInputView: ICardActiveInputView
    /**
     * Sent as the only argument of AgreementAndTermsRequest in reqAgreement.
     */
    val AGREENMENT_ACTIVE_CARD = 3

    init {
        attachView(iView)
        // One API service per presenter instance, shared by all the request methods below.
        cardActiveApiService = mRetrofitClient.createAPIService(CardActiveApiService::class.java)
        //获取View的类型
        if(iView is ICardActiveReadView){
            // Checked in this order, so a view implementing several of these interfaces is stored
            // only under the first match, and a view implementing none leaves all three fields
            // unset.
            iCardActiveReadView = iView
        }else if(iView is ICardActiveInputView){
            iCardActiveInputView = iView
        }else if(iView is ICardActiveSuccessView){
            iCardActiveSuccessView = iView
        }
    }

    /**
     * 获取激卡协议
     */
    fun reqAgreement(){
        val model = AgreementAndTermsRequest(AGREENMENT_ACTIVE_CARD)
        val api =cardActiveApiService.reqGetAgreement(model)
        addSubscription(api,object : BaseObserver<AgreementAndTermsResponse>(){
            override fun onFinish() {

            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {

            }

            override fun onSuccess(model: AgreementAndTermsResponse) {
                // Only valid when the presenter was built with an ICardActiveReadView, as
                // CardActiveReadActivity does.
                iCardActiveReadView.onGetAgreement(model)
            }

        })
    }

    /**
     * 获取企业信息
     * @param cardNo
     */
    fun reqGetEntepriseInfoByCard(cardNo:String){
        val model = EnterpriseInfoByCardRequest(cardNo)
        val api =cardActiveApiService.reqGetEnteprirseInfo(model)
        addSubscription(api,object : BaseObserver<EnterpriseInfoByCardResponse>(){

            override fun onFinish() {

            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {

            }

            override fun onSuccess(model: EnterpriseInfoByCardResponse) {
                // Reports through the input view, so this call needs a presenter created with an
                // ICardActiveInputView.
                iCardActiveInputView.onGetEnterpriseInfoResult(model)
            }
        })

    }


    /**
     * 发送手机验证码
     */
    fun reqSendCode(phone:String){
        val model = SendCodeRequest(phone)
        val api =cardActiveApiService.reqSendCode(model)
        addSubscription(api,object : BaseObserver<SendCodeResponse>(){

            override fun onFinish() {

            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // Turns a failed request into a response with code "1", so the view handles it on
                // the same path as a rejection from the server.
                iCardActiveInputView.onSendCodeResult(SendCodeResponse("1","请求错误"))
            }

            override fun onSuccess(model: SendCodeResponse) {
                iCardActiveInputView.onSendCodeResult(model)
            }
        })

    }


    /**
     * 提交激活信息
     */
    fun reqSubmitActiveInfo(card_no: String, firmInfos: EnterpriseInfoData,cardInfos:CardInfoData,isCheck:Int,phoneCode:String){
        // The constructor takes the card details before the enterprise details, the reverse of
        // this method's parameter order.
        val model:CardActiveRequest = CardActiveRequest(card_no,cardInfos,firmInfos,isCheck,phoneCode)
        val api =cardActiveApiService.reqActiveUser(model)
        addSubscription(api,object : BaseObserver<CardActiveResponse>(){

            override fun onFinish() {

            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
                // As in reqSendCode, failure reaches the view as a response with code "1" rather
                // than through a separate error callback.
                iCardActiveInputView.onActiveUserResult(CardActiveResponse("1","请求异常"))

            }

            override fun onSuccess(model: CardActiveResponse) {
                iCardActiveInputView.onActiveUserResult(model)
            }
        })
    }

    /**
     * 激活完成后获取用户信息
     */
    fun reqUpdateUserInfo(){
        // The dialog is shown before the request starts and is hidden in onFinish below.
        iCardActiveSuccessView.showLoading()
        val model:UserUpdateUserInfoRequest = UserUpdateUserInfoRequest()
        //请求获取用户信息
        val api =cardActiveApiService.reqUpdateUserInfo(model)
        addSubscription(api,object : BaseObserver<UserUpdateUserInofResponse>(){

            override fun onFinish() {
                iCardActiveSuccessView.dismissLoading()
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onSuccess(model: UserUpdateUserInofResponse) {
                // The success screen saves the returned data only when its code is "0".
                iCardActiveSuccessView.onUpdateUserInfoResult(model)
            }
        })
    }
}
