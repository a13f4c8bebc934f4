/*
 * Lets a user reset a forgotten password by phone number. Clicks go through onClick to reqSendCode
 * or reqResetPassword, which validate the form fields and pass them to the presenter. The
 * presenter's answers come back through onGetCodeResult and onResetPasswordResult. A sent code
 * starts a countdown that disables the code label until it ends, and a successful reset closes the
 * screen. Both requests repeat the same phone checks, so a change to phone validation belongs in
 * both.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserSendCodeResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserUpdatePasswordResponse
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.zendatro.netlib.MvpActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ResetPasswordActivity:MvpActivity<LoginAndRegisterPresenter>(),IResetPasswordView,View.OnClickListener{
    override fun createPresenter(): LoginAndRegisterPresenter=LoginAndRegisterPresenter(this)

    override fun getActivityViewId(): Int=R.layout.activity_reset_password

    override fun init(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btReset).setOnClickListener(this)
        findViewById<TextView>(R.id.tvGetVerification).setOnClickListener(this)
    }

    /**
     * v can be null, in which case no branch matches and the click does nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btReset ->reqResetPassword()
            R.id.tvGetVerification ->reqSendCode()
        }
    }

    //获取验证码
    private fun reqSendCode() {
        // The first failing check shows its toast and returns, so the presenter only sees a
        // non-empty, 11-character number that ValidatorUtil.isMobile accepts.
        val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        if (TextUtils.isEmpty(phone)){
            showToast("请输入手机号码")
            return
        }
        if (phone.length!=11){
            showToast("请检查输入手机号码的长度")
            return
        }
        if (!ValidatorUtil.isMobile(phone)){
            showToast("请输入正确的手机号码")
            return
        }
        mPresenter.onSendCodeForReset(phone)
    }


    override fun onGetCodeResult(userSendCodeResponse: UserSendCodeResponse?) {
        // A code of "0" means success; a null response or any other code shows the response
        // message instead.
        if (userSendCodeResponse?.code=="0"){
            showToast("验证码已发送到您的手机上，请查收")
            // interval emits 0, 1, 2 and so on, one per second, and the time-based take ends the
            // stream 61 seconds after subscribing. The label therefore counts down from 60 (it = 0
            // gives 60秒), and doOnComplete then re-enables it and restores its text.
            addSubscription(Observable.interval(1,TimeUnit.SECONDS)
                .take(61,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    findViewById<TextView>(R.id.tvGetVerification).isEnabled=false
                }
                .doOnNext {
                    findViewById<TextView>(R.id.tvGetVerification).text=(60-(it!!)).toString()+"秒"
                }
                .doOnComplete {
                    findViewById<TextView>(R.id.tvGetVerification).isEnabled=true
                    findViewById<TextView>(R.id.tvGetVerification).text="获取验证码"
                }
                .subscribe())
        }else{
            showToast(userSendCodeResponse?.msg)
        }
    }

    //重置密码
    private fun reqResetPassword() {
        val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        val verification = findViewById<EditText>(R.id.etVerification).text.toString().trim()
        val password = findViewById<EditText>(R.id.etPassword).text.toString().trim()
        val repeatPassword = findViewById<EditText>(R.id.etRepeatPassword).text.toString().trim()
        // A failed password pattern is reported before a mismatch, so a mismatched pair whose
        // first password is invalid gets the format message.
        if (TextUtils.isEmpty(phone)){
            showToast("请输入手机号码")
            return
        }
        if (phone.length!=11){
            showToast("请检查输入手机号码的长度")
            return
        }
        if (!ValidatorUtil.isMobile(phone)){
            showToast("请输入正确的手机号码")
            return
        }
        if (TextUtils.isEmpty(verification)){
            showToast("请输入验证码")
            return
        }
        if (TextUtils.isEmpty(password)){
            showToast("请输入密码")
            return
        }
        if (TextUtils.isEmpty(repeatPassword)){
            showToast("请重新输入密码")
            return
        }
        if (!checkPassword(password)){
            showToast("请输入8-20位数字和字母组合作为密码")
            return
        }
        if (password!=repeatPassword){
            showToast("请检查密码是否一致")
            return
        }
        // The values reaching the presenter are trimmed, so leading or trailing spaces in a
        // password are dropped.
        mPresenter.onResetPassword(phone,verification,password)
    }

    override fun onResetPasswordResult(userUpdatePasswordResponse: UserUpdatePasswordResponse?) {
        if (userUpdatePasswordResponse?.code=="0"){
            showToast("密码更新成功")
            // finish only runs on success, so a failed reset leaves the form filled in.
            finish()
        }else{
            showToast(userUpdatePasswordResponse?.msg)
        }

    }

    private fun checkPassword(password: String): Boolean {

        // Allows 8 to 20 digits, ASCII letters or underscores, and the lookaheads reject all-digit
        // or all-letter input. So 12345678 and abcdefgh fail, while abc12345 passes, as does
        // abcdefg_.
        val pattern = Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z_]{8,20}\$")
        val matcher = pattern.matcher(password)
        return matcher.matches()
    }
}
