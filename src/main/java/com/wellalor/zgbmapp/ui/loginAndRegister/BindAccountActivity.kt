/*
 * Binds a phone number and password through two steps. Tapping the verification label checks the
 * phone and has the presenter send an SMS code; a successful reply starts a countdown that keeps
 * the label disabled. Tapping bind checks phone, code and password and submits them. On success
 * the result callback closes the screen. A reply counts as success only when its code is "0";
 * otherwise its msg is shown.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.BindMobliePhoneResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.BindSendCodeResponse
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.zendatro.netlib.MvpActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class BindAccountActivity : MvpActivity<LoginAndRegisterPresenter>(), IBindAccountView, View.OnClickListener {

    override fun createPresenter(): LoginAndRegisterPresenter {
        return LoginAndRegisterPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvGetVerification).setOnClickListener(this)
        findViewById<Button>(R.id.btBind).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tvGetVerification ->{
                reqSendCode()
            }
            R.id.btBind ->{
                reqBind()
            }
        }
    }
    /**
     * Checks run in order and stop at the first failure with a toast: phone emptiness, exact
     * length 11, ValidatorUtil.isMobile, then code and password. Inputs are trimmed first, so
     * whitespace-only fields count as empty.
     */
    private fun reqBind(){
        val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        val code = findViewById<EditText>(R.id.etVerification).text.toString().trim()
        val passwd = findViewById<EditText>(R.id.etPassword).text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码")
            return
        }
        if (phone.length != 11) {
            showToast("请检查输入手机号码的长度")
            return
        }
        if (!ValidatorUtil.isMobile(phone)) {
            showToast("请输入正确的手机号码")
            return
        }
        if (TextUtils.isEmpty(code)){
            showToast("请输入验证码")
            return
        }
        if (TextUtils.isEmpty(passwd)){
            showToast("请输入密码")
            return
        }
        mPresenter.onReqBindAccount(phone,code,passwd)
    }
    /**
     * Applies the same phone checks as reqBind but needs no code or password, since the code is
     * what is being requested.
     */
    private fun reqSendCode(){
        val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码")
            return
        }
        if (phone.length != 11) {
            showToast("请检查输入手机号码的长度")
            return
        }
        if (!ValidatorUtil.isMobile(phone)) {
            showToast("请输入正确的手机号码")
            return
        }
        mPresenter.onSendCodeForBind(phone)
    }

    override fun onSendCodeResult(model: BindSendCodeResponse?) {
        if (model?.code == "0") {
            showToast("请查看手机短信")
            // Countdown before another code can be requested
            addSubscription(Observable.interval(
                1,
                TimeUnit.SECONDS
            ).take(61, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Disabled as soon as the stream is subscribed, a second before the first
                    // tick, so the label cannot be tapped again during the countdown.
                    findViewById<TextView>(R.id.tvGetVerification).isEnabled = false
                }
                .doOnNext {
                    // The interval counts from 0, so the first tick shows 60 and the tick with
                    // value 59, at about 60 seconds, shows 1. The 61-second time window then ends
                    // the stream.
                    findViewById<TextView>(R.id.tvGetVerification).text = (60 - it).toString()+"秒"
                }
                .doOnComplete {
                    // Runs when the time window closes and restores the label so that a new code
                    // can be requested.
                    findViewById<TextView>(R.id.tvGetVerification).isEnabled = true
                    findViewById<TextView>(R.id.tvGetVerification).text = "获取验证码"
                }
                .subscribe())
        }else{
            showToast(model?.msg)
        }
    }

    /**
     * Success closes the screen; any other reply, including null, leaves it open and shows the
     * message.
     */
    override fun onBindAccountResult(model: BindMobliePhoneResponse?) {
        if (model?.code == "0") {
            showToast("绑定成功")
            finish()
        }else{
            showToast(model?.msg)
        }
    }

    override fun getActivityViewId(): Int = R.layout.activity_bind_account
}
