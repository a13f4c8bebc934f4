/*
 * Drives a card-activation form screen. On start it asks the presenter for the enterprise and card
 * details tied to the logged-in user's card number, and it fills the form from the reply. Until
 * that reply succeeds, the stored details stay unset and submit does nothing. The phone field can
 * request an SMS code, which starts a countdown that locks the code button. Submit checks the
 * inputs in order and passes the stored enterprise data plus the edited contact fields to the
 * presenter, which reports back through the view callbacks below.
 */
package com.wellalor.zgbmapp.ui.cardActive

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.cardActive.entity.CardActiveResponse
import com.wellalor.zgbmapp.ui.cardActive.entity.CardInfoData
import com.wellalor.zgbmapp.ui.cardActive.entity.EnterpriseInfoByCardResponse
import com.wellalor.zgbmapp.ui.cardActive.entity.EnterpriseInfoData
import com.wellalor.zgbmapp.ui.cardActive.entity.SendCodeResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.zendatro.netlib.MvpActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_card_active_input.*

class CardActiveInputActivity : MvpActivity<CardActivePresenter>(), ICardActiveInputView {

    // Set only by a successful enterprise-info reply; submit checks isInitialized before reading
    // either field.
    lateinit var cardInfos: CardInfoData
    lateinit var firmInfos: EnterpriseInfoData

    override fun createPresenter(): CardActivePresenter {
        return CardActivePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        btGetCode.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Reads the phone field, which the enterprise-info reply prefills from the card's
                // user_mp.
                var handset = formItemUserMp.content
                // Checks run in order: empty, then length 11, then ValidatorUtil.isMobile; the
                // first failure shows its toast and no code is requested.
                if (TextUtils.isEmpty(handset)) {
                    showToast("请输入联系电话")
                    return
                }
                if (handset.length != 11) {
                    showToast("请检查联系电话的长度")
                    return
                }
                if (!ValidatorUtil.isMobile(handset)) {
                    showToast("请输入正确的联系电话")
                    return
                }
                mPresenter.reqSendCode(handset)
            }
        })

        btActive.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                onActiveInfoSubmit()
            }
        })

        rgVerifyCode.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // The code entry row is shown only while the yes option is checked; any other
                // choice hides it with GONE.
                rlCodeInput.visibility = if (checkedId == R.id.rbVerifyCodeYes) View.VISIBLE else View.GONE
            }
        })

        // Issued last, after the listeners are attached, using the card number from the stored
        // login data.
        mPresenter.reqGetEntepriseInfoByCard(BusinessConst.getUserLoginData(mActivity).cardNo)
    }

    override fun onGetEnterpriseInfoResult(model: EnterpriseInfoByCardResponse?) {
        // A null model gives null != "0", so it falls into the toast branch; past this check the
        // model is non-null.
        if (model?.code != "0") {
            showToast(model?.msg)
            return
        }
        // Stores both parts for use at submit time; without them onActiveInfoSubmit returns
        // silently.
        firmInfos = model.data.enterpriseInfo
        cardInfos = model.data.cardInfo

        val enterpriseInfo: EnterpriseInfoData = model.data.enterpriseInfo
        formItemCFirmName.setContent(enterpriseInfo.c_firm_name)
        formItemEFirmName.setContent(enterpriseInfo.e_firm_name)
        formItemCRegisterAddress.setContent(enterpriseInfo.c_register_address)
        formItemERegisterAddress.setContent(enterpriseInfo.e_register_address)
        formItemRegisterPostalcode.setContent(enterpriseInfo.register_postalcode)
        formItemCAddress.setContent(enterpriseInfo.c_address)
        formItemEAddress.setContent(enterpriseInfo.e_address)
        formItemPostcode.setContent(enterpriseInfo.postcode)
        formItemLeader.setContent(enterpriseInfo.leader)
        formItemLeaderHandset.setContent(enterpriseInfo.leader_handset)
        formItemLeaderTele.setContent(enterpriseInfo.leader_tele)
        formItemNetStation.setContent(enterpriseInfo.firm_net_station)

        val cardInfo: CardInfoData = model.data.cardInfo
        formItemUserRealname.setContent(cardInfo.user_realname)
        formItemUserTel.setContent(cardInfo.user_tel)
        formItemUserMp.setContent(cardInfo.user_mp)
        formItemUserEmail.setContent(cardInfo.user_email)
        val branchName = model.data.branchName
        val branchTel = model.data.branchTel
        var branchInfo = tvBranchInfo.text.toString()
        branchInfo.replace("****", branchName)
        branchInfo.replace("********", branchTel)
        // The label is rebuilt in full from the branch name and branch phone returned by the
        // server.
        tvBranchInfo.text = "如发现企业信息有误，请及时联系所在地分支机构处理！\n" + branchName + "，分中心联系方式：" + branchTel
    }

    override fun onSendCodeResult(model: SendCodeResponse?) {
        if (model?.code.equals("0")) {
            showToast("请查看手机短信")

            // The subscription goes through addSubscription, which holds it alongside the screen's
            // other subscriptions.
            addSubscription(
                Observable.interval(1, TimeUnit.SECONDS)
                    .take(61, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(object: Consumer<Disposable>{
                        override fun accept(disposable: Disposable) {
                            // The button is disabled as soon as the stream is subscribed, so it
                            // cannot be tapped again while the countdown runs.
                            btGetCode.isEnabled = false
                        }
                    }).doOnNext(object: Consumer<Long>{
                        override fun accept(l: Long?) {
                            // Shows seconds left as 60 minus the tick count; for example tick 0
                            // shows 60秒 and tick 10 shows 50秒.
                            btGetCode.text = "${60 - l!!}秒"
                        }
                    }).doOnComplete(object: Action{
                        override fun run() {
                            // When take ends the stream, the button is re-enabled and its label is
                            // restored.
                            btGetCode.isEnabled = true
                            btGetCode.text = "获取验证码"
                        }
                    }).subscribe())
        } else {
            showToast(model?.msg)
        }
    }

    fun onActiveInfoSubmit() {
        // Returns silently when the enterprise-info reply has not yet succeeded.
        if (!::cardInfos.isInitialized || !::firmInfos.isInitialized) {
            return
        }
        val handset = formItemUserRealname.content
        if (handset.length == 0) {
            showToast("请输入联系人")
            return
        }
        val userMp = formItemUserMp.content
        if (userMp.length == 0) {
            showToast("请输入手机号")
            return
        }
        val verifyCode = etCode.text.trim().toString()
        // A code is required only when the yes option is checked; otherwise an empty code is
        // allowed.
        if (rgVerifyCode.checkedRadioButtonId == R.id.rbVerifyCodeYes && verifyCode.length == 0) {
            showToast("请输入验证码")
            return
        }
        // The flag is 1 when the yes option is checked and 0 otherwise; the code text is sent
        // either way.
        val sendVerifyCode = if(rgVerifyCode.checkedRadioButtonId == R.id.rbVerifyCodeYes) 1 else 0
        var cardNo = BusinessConst.getUserLoginData(mActivity).cardNo
        // Contact fields come from the current form, while tccode and password are carried over
        // unchanged from the loaded card info.
        var cardInfo = CardInfoData(
            formItemUserRealname.content,
            formItemUserTel.content,
            formItemUserMp.content,
            formItemUserEmail.content,
            cardInfos.tccode,
            cardInfos.password
        )
        mPresenter.reqSubmitActiveInfo(cardNo, firmInfos, cardInfo, sendVerifyCode, verifyCode)
    }

    override fun onActiveUserResult(model: CardActiveResponse?) {
        // Only code "0" leads to the success screen; any other reply, including a null one, shows
        // its message and stays on this screen.
        if (model?.code != "0") {
            showToast(model?.msg)
            return
        }
        startActivity(Intent(mActivity, CardActiveSuccessActivity::class.java))
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_card_active_input
    }
}
