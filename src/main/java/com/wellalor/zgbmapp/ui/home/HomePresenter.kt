/*
 * Drives the home screen: each public method starts one network request through addSubscription.
 * For the calls whose replies the screen needs, it forwards the response to the attached
 * IHomeView. The HomeApiService and MineApiService instances are built in init and rebuilt by
 * refresh. Every observer ignores errors and completion, so a failed call leaves the view
 * untouched, and event, push-token and pay-record results are discarded even on success.
 */
package com.wellalor.zgbmapp.ui.home

import android.app.Activity
import android.util.Log

import com.wellalor.zgbmapp.ui.home.entity.EventRequest
import com.wellalor.zgbmapp.ui.home.entity.EventResponse
import com.wellalor.zgbmapp.ui.home.entity.GetMyUnReadNumRequest
import com.wellalor.zgbmapp.ui.home.entity.GetMyUnReadNumResponse
import com.wellalor.zgbmapp.ui.home.entity.IsBindMobilePhoneResponse
import com.wellalor.zgbmapp.ui.home.entity.PayRecordRequest
import com.wellalor.zgbmapp.ui.home.entity.PayRecordResponse
import com.wellalor.zgbmapp.ui.home.entity.SaveJPushTokenRequest
import com.wellalor.zgbmapp.ui.home.entity.SaveJPushTokenResponse
import com.wellalor.zgbmapp.ui.home.entity.UserUpdateUserInfoRequest
import com.wellalor.zgbmapp.ui.home.entity.UserUpdateUserInofResponse
import com.wellalor.zgbmapp.ui.home.entity.VersionUpdateResponse
import com.wellalor.zgbmapp.ui.mineIndex.MineApiService
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetTcCodeInfoRequest
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetTcCodeInfoResponse
import com.zendatro.netlib.baseUI.BasePresenter
import com.zendatro.netlib.net.BaseObserver
import com.zendatro.netlib.net.ExceptionHandle
import com.zendatro.netlib.util.SharedPreferencesUtil

class HomePresenter(iHomeView: IHomeView) :
    BasePresenter<IHomeView>() {


    private var homeApiService: HomeApiService
    /**
     * The view is held directly so the observers can call view methods on it, and refresh
     * reattaches this same object.
     */
    var iHomeView: IHomeView = iHomeView
    var mineApiService: MineApiService

    /**
     * Attaches the view and creates both service proxies, so request methods can be called right
     * after construction.
     */
    init {
        attachView(this.iHomeView)
        homeApiService = mRetrofitClient.createAPIService(HomeApiService::class.java)
        mineApiService = mRetrofitClient.createAPIService(MineApiService::class.java)
    }

    /**
     * Repeats init's steps with the same view: it reattaches the view and builds fresh service
     * instances from mRetrofitClient. The log casts iHomeView to Activity, so calling this with a
     * view that is not an Activity throws ClassCastException.
     */
    fun refresh() {
        // Only whether a token is stored gets logged, never its value
        Log.d(
            "Hompre", "----atatchView----token---" + SharedPreferencesUtil.getPrefString(
                iHomeView as Activity,
                "SpToken",
                ""
            ).isNotEmpty()
        )
        attachView(iHomeView)
        homeApiService = mRetrofitClient.createAPIService(HomeApiService::class.java)
        mineApiService = mRetrofitClient.createAPIService(MineApiService::class.java)
    }

    //查询用户更新信息
    fun reqUpdateUserInfo() {
        // Sends an empty UserUpdateUserInfoRequest and passes the reply to onUpdateUserInfoResult.
        addSubscription(
            homeApiService.reqUpdateUserInfo(UserUpdateUserInfoRequest()), object :
                BaseObserver<UserUpdateUserInofResponse>() {
                override fun onSuccess(model: UserUpdateUserInofResponse) {
                    iHomeView.onUpdateUserInfoResult(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                }

                override fun onFinish() {
                }
            }
        )
    }

    /**
     * Reports eventId as an EventRequest and drops the reply, so callers get no confirmation.
     */
    fun reqUploadEvent(eventId: String) {
        addSubscription(
            homeApiService.reqEventReport(EventRequest(eventId)), object :
                BaseObserver<EventResponse>() {
                override fun onSuccess(model: EventResponse) {
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                }

                override fun onFinish() {
                }
            }
        )
    }

    //查询账号是否绑定
    fun reqAccountIsBind() {
        // Forwards the bind-status reply to onAccountIsBindResult without inspecting it.
        addSubscription(
            homeApiService.reqIsAccountBind(), object :
                BaseObserver<IsBindMobilePhoneResponse>() {
                override fun onSuccess(model: IsBindMobilePhoneResponse) {
                    iHomeView.onAccountIsBindResult(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                }

                override fun onFinish() {
                }
            }
        )
    }


    //获取我的未读消息数量
    fun reqHomeUnReadNum() {
        val request = GetMyUnReadNumRequest()
        // The reply goes to onGetMyUnReadNum unchanged.
        addSubscription(
            homeApiService.reqHomeUnReadNum(request),
            object : BaseObserver<GetMyUnReadNumResponse>() {
                override fun onSuccess(model: GetMyUnReadNumResponse) {
                    iHomeView.onGetMyUnReadNum(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {
                }

                override fun onFinish() {
                }
            }
        )
    }

    //查询程序版本
    fun onVersionUpdate(currentVersion: Int) {
        addSubscription(homeApiService.reqVersionUpdate(), object :
            BaseObserver<VersionUpdateResponse>() {
            override fun onSuccess(model: VersionUpdateResponse?) {
                // model?.code is null when model is null, and Kotlin's String?.equals then returns
                // false, so a missing reply counts as no update.
                if (model?.code.equals("0")) {
                    val data = model?.data
                    data?.let {
                        // Only a strictly newer server build triggers the prompt: with
                        // currentVersion 12, a versionCode of 13 calls onVersionUpdate, while 12
                        // or 11 does nothing.
                        if (currentVersion < it.versionCode) {
                            iHomeView.onVersionUpdate(it)
                        }
                    }

                }
            }

            override fun onError(e: ExceptionHandle.ResponeThrowable) {
            }

            override fun onFinish() {
            }
        })
    }

    //保存极光推送token
    fun onSaveJpushToken(jushToken: String) {
        // Posts the push token; both success and failure are ignored.
        addSubscription(homeApiService.reqSaveJPushToken(SaveJPushTokenRequest(jushToken)),
            object : BaseObserver<SaveJPushTokenResponse>() {
                override fun onSuccess(model: SaveJPushTokenResponse) {

                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {

                }
            })
    }

    fun reqPayRecord(sn: String) {
        // Records the sn with the backend; the outcome is not passed back to the view.
        addSubscription(
            homeApiService.reqPayRecord(PayRecordRequest(sn)),
            object : BaseObserver<PayRecordResponse>() {
                override fun onSuccess(model: PayRecordResponse) {

                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {

                }
            })
    }

    /**
     * Uses mineApiService rather than homeApiService, wraps cardNo in a MineGetTcCodeInfoRequest
     * and forwards the reply to onGetTcCodeInfo.
     */
    fun onGetTcCodeInfo(cardNo: String) {
        val request = MineGetTcCodeInfoRequest(cardNo)
        addSubscription(
            mineApiService.reqGetTcCodeInfo(request),
            object : BaseObserver<MineGetTcCodeInfoResponse>() {
                override fun onSuccess(model: MineGetTcCodeInfoResponse) {
                    iHomeView.onGetTcCodeInfo(model)
                }

                override fun onError(e: ExceptionHandle.ResponeThrowable) {

                }

                override fun onFinish() {
                }
            }
        )
    }

}
