/*
 * Registration screen that checks the phone number, SMS code, passwords and the agreement checkbox
 * on the device, then asks the presenter to send a code or register. Results come back through the
 * IRegisterView callbacks onGetCodeResult and onRegisterResult, and a response code of "0" means
 * success. Sending a code first asks for the SMS permissions through Acp, and the presenter is
 * called only once they are granted. A successful code response starts a 60-second countdown that
 * keeps the code button disabled.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister

import android.Manifest.permission.READ_SMS
import android.Manifest.permission.RECEIVE_SMS
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserRegisterResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserSendCodeResponse
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.zendatro.netlib.MvpActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_register.*
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class RegisterActivity : MvpActivity<LoginAndRegisterPresenter>(), IRegisterView, View.OnClickListener {
    /**
     * The presenter is given this activity as its view, which is how its results reach the two
     * callbacks below.
     */
    override fun createPresenter(): LoginAndRegisterPresenter =LoginAndRegisterPresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        tvGetVerification.setOnClickListener(this)
        btRegister.setOnClickListener(this)
        llToLogin.setOnClickListener(this)
        tvReadAgreement.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvGetVerification -> reqSendCode()
            R.id.btRegister -> reqSubmitRegister()
            R.id.tvReadAgreement -> startActivity(Intent(this,AgreementActivity::class.java).putExtra("IntentType",1))
            R.id.llToLogin -> finish()
        }
    }

    /**
     * The checks run in order and the first failure shows its toast and stops. A 10-digit number
     * gets the length message without ever reaching ValidatorUtil.isMobile.
     */
    private fun reqSendCode() {
        val phone = etPhone.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            this.showToast("请输入手机号码")
            return
        } else if (phone.length != 11) {
            this.showToast("请检查输入手机号码的长度")
            return
        } else if (!ValidatorUtil.isMobile(phone)) {
            this.showToast("请输入正确的手机号码")
            return
        }
        // Permission is requested on every tap. If it is denied, no code is sent and the user sees
        // no message.
        Acp.getInstance(mActivity).request(AcpOptions.Builder()
                .setPermissions(READ_SMS, RECEIVE_SMS).build(), object : AcpListener {
            override fun onGranted() {
                mPresenter.onSendCode(phone)
            }

            override fun onDenied(permissions: List<String>) {

            }
        })

    }

    /**
     * The agreement checkbox is checked first, so an unchecked box is reported even when every
     * field is empty. The format check runs before the equality check, so two different all-digit
     * passwords get the format message, not the mismatch one.
     */
    private fun reqSubmitRegister() {
        val phone = etPhone.text.toString().trim()
        val verification = etVerification.text.toString().trim()
        val password = etPassword.text.toString().trim()
        val repeatPassword = etRepeatPassword.text.toString().trim()
        if (!cbAgree.isChecked) {
            this.showToast("需同意用户注册服务条款与声明")
            return
        } else if (TextUtils.isEmpty(phone)) {
            this.showToast("请输入手机号码")
            return
        } else if (phone.length != 11) {
            this.showToast("请检查输入手机号码的长度")
            return
        } else if (!ValidatorUtil.isMobile(phone)) {
            this.showToast("请输入正确的手机号码")
            return
        } else if (TextUtils.isEmpty(verification)) {
            this.showToast("请输入验证码")
            return
        } else if (TextUtils.isEmpty(password)) {
            this.showToast("请输入密码")
            return
        } else if (TextUtils.isEmpty(repeatPassword)) {
            this.showToast("请重新输入密码")
            return
        } else if (!checkPassword(password)) {
            this.showToast("请输入8-20位数字和字母组合作为密码")
            return
        }else if (password != repeatPassword) {
            this.showToast("请检查密码是否一致")
            return
        }
        mPresenter.onRegister(phone,verification,password)

    }

    override fun onGetCodeResult(userSendCodeResponse: UserSendCodeResponse?) {
        // A null response or null code fails this comparison and falls to the else branch, which
        // may show a null message.
        if (userSendCodeResponse?.code.equals("0")) {
            this.showToast("请查看手机短信")
            // 60-second countdown before another code can be requested
            addSubscription(Observable.interval(1, TimeUnit.SECONDS)
                    .take(60L + 1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // The button is disabled as soon as the countdown subscribes, so further
                        // taps cannot request another code until it completes.
                        tvGetVerification.isEnabled = false

                    }.doOnNext {
                        // Ticks arrive at 1 s, 2 s and so on with values 0, 1 and upward, so the
                        // label reads 60秒, 59秒 and onward. The time-bounded take completes about
                        // 61 s after subscribing.
                        tvGetVerification.text = "${(60L - it)}秒"
                    }.doOnComplete {
                        // On completion the button is enabled again and its original label is
                        // restored.
                        tvGetVerification.isEnabled = true
                        tvGetVerification.text = "获取验证码"
                    }.subscribe())
        } else {
            this.showToast(userSendCodeResponse?.msg)
        }

    }

    override fun onRegisterResult(userRegisterResponse: UserRegisterResponse?) {
        // On success the screen closes; on failure it stays open and shows the server's message.
        if (userRegisterResponse?.code.equals("0")) {
            this.showToast("注册成功")
            finish()
        } else {
            this.showToast(userRegisterResponse?.msg)
        }
    }

    // 8-20 characters of letters, digits or underscore; not only digits and not only letters
    private fun checkPassword(password: String): Boolean {
        // The pattern accepts "abc12345" and rejects "12345678" and "abcdefgh" through the
        // lookaheads. Because the underscore is allowed, "abc_defg" is also accepted.
        val pattern = Pattern
                .compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z_]{8,20}$")
        val matcher = pattern.matcher(password)
        return matcher.matches()
    }


    /**
     * The base activity inflates this layout, and the synthetic view properties used above come
     * from activity_register.
     */
    override fun getActivityViewId(): Int = R.layout.activity_register
}
