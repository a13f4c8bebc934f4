/*
 * Runs the login screen, which has two tabs sharing one login button: account and password, or
 * phone number and SMS code. Each path is checked locally and then passed to
 * LoginAndRegisterPresenter, which answers through onGetPhoneCodeResult, onLoginResult and
 * onPhoneRegister. If a successful login response carries isRegister "0", PhoneResetPasswordDialog
 * asks for a password, and confirming it registers mPhone through the presenter. On full success
 * the login data is saved and the activity finishes, and where it goes next depends on mFromIntro
 * and the stored user type.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister

import android.arch.lifecycle.LifecycleOwner
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.enterpriseRegister.ReadAgreementActivity
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.SendLoginPhoneCodeResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserLoginResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.MachineUtil
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.wellalor.zgbmapp.widget.QueryHintView
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.util.SharedPreferencesUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login.*
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class LoginActivity : MvpActivity<LoginAndRegisterPresenter>(), ILoginView, View.OnClickListener, LifecycleOwner {

    /**
     * Filled in init from the launching intent, and read only in onLoginResult to pick where to go
     * after a successful login.
     */
    private var mFromIntro = false
    /**
     * Only one dialog instance exists: initDialog sets up its listener once, onLoginResult shows
     * it and onPhoneRegister or onCancel dismisses it.
     */
    private var mPhoneResetPasswordDialog: PhoneResetPasswordDialog = PhoneResetPasswordDialog()
    /**
     * Stays empty until a phone login passes validation, and holds that number for the
     * registration sent from the dialog.
     */
    private var mPhone = ""

    companion object {
        const val INTENT_FROM_INTRO = "IntentFromIntro"
        var TAG = "Login"
            private set
    }

    override fun createPresenter(): LoginAndRegisterPresenter {
        return LoginAndRegisterPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        val intent = intent
        // A missing intent, missing extras or a missing key all give false.
        mFromIntro = intent?.extras?.getBoolean(INTENT_FROM_INTRO) ?: false

        ivLogo.setOnClickListener(this)
        btLogin.setOnClickListener(this)
        llLeft.setOnClickListener(this)
        tvGetCode.setOnClickListener(this)
        btRegister.setOnClickListener(this)
        tvForgetPassword.setOnClickListener(this)
        tvReadAgreement.setOnClickListener(this)
        tvTabAccountLogin.setOnClickListener(this)
        tvTabPhoneLogin.setOnClickListener(this)
        // Copies the account text into the phone field whenever it is a valid mobile number and
        // clears the phone field otherwise, so the phone tab starts prefilled from the account
        // tab.
        etAccount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (ValidatorUtil.isMobile(s.toString())) {
                    etPhone.setText(s.toString())
                } else {
                    etPhone.setText("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // setText fires the watcher above, so a restored account that is a mobile number also
        // fills the phone field.
        val account = SharedPreferencesUtil.getPrefString(applicationContext, "SpAccount", "")
        etAccount.setText(account)
        initDialog()
    }

    // 用手机号注册/找回密码
    fun initDialog() {
        mPhoneResetPasswordDialog.setCancelable(false)
        mPhoneResetPasswordDialog.registerDilaogHanlderListener(object : PhoneResetPasswordDialog.OnDialogHandlerListener {
            // The checks run in this order and stop at the first failure, which shows a hint; the
            // request is sent only when all of them pass.
            override fun onConfirm(password: String, repeatPassword: String, queryHintView: QueryHintView) {
                if (TextUtils.isEmpty(password)) {
                    queryHintView.showQueryHint("请输入密码", 400, 400, 1000)
                    return
                }
                if (TextUtils.isEmpty(repeatPassword)) {
                    queryHintView.showQueryHint("请重新输入密码", 400, 400, 1000)
                    return
                }
                if (!checkPassword(password)) {
                    queryHintView.showQueryHint("请输入8-20位数字和字母组合作为密码", 400, 400, 1000)
                    return
                }
                if (password != repeatPassword) {
                    queryHintView.showQueryHint("请检查密码是否一致", 400, 400, 1000)
                    return
                }
                mPresenter.onLoginByPhoneRegister(MachineUtil.getAndroidId(applicationContext), mPhone, password)
            }

            override fun onCancel() {
                mPhoneResetPasswordDialog.dismiss()
            }
        })
    }

    /**
     * A null view or an id not listed here does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivLogo -> {
            }
            R.id.llLeft -> {
                finish()
            }
            R.id.btLogin -> {
                // The account tab's underline view is shown only while that tab is active, so its
                // visibility decides which login request the shared button sends.
                if (viewTabAccountLogin.visibility == View.VISIBLE) {
                    onReqLogin()
                } else {
                    onReqLoginByPhone()
                }
            }
            R.id.btRegister -> {
                startActivity(Intent(this, RegisterActivity::class.java))
            }
            R.id.tvForgetPassword -> {
                startActivity(Intent(this, ResetPasswordActivity::class.java))
            }
            // Switching tabs changes only colors and visibility, and the text typed in the hidden
            // fields is kept.
            R.id.tvTabAccountLogin -> {
                tvTabAccountLogin.setTextColor(Color.parseColor("#F26334"))
                tvTabPhoneLogin.setTextColor(Color.parseColor("#999999"))
                viewTabAccountLogin.visibility = View.VISIBLE
                viewTabPhoneLogin.visibility = View.GONE
                llAccount.visibility = View.VISIBLE
                llPassword.visibility = View.VISIBLE
                llPhone.visibility = View.GONE
                rlCode.visibility = View.GONE
            }
            R.id.tvTabPhoneLogin -> {
                tvTabPhoneLogin.setTextColor(Color.parseColor("#F26334"))
                tvTabAccountLogin.setTextColor(Color.parseColor("#999999"))
                viewTabPhoneLogin.visibility = View.VISIBLE
                viewTabAccountLogin.visibility = View.GONE
                llAccount.visibility = View.GONE
                llPassword.visibility = View.GONE
                llPhone.visibility = View.VISIBLE
                rlCode.visibility = View.VISIBLE
            }
            R.id.tvGetCode -> {
                onReqPhoneCode()
            }
            // 读取协议并统一
            R.id.tvReadAgreement -> {
                startActivity(Intent(this, AgreementActivity::class.java).putExtra("IntentType", 2))
            }
        }
    }

    private fun testWriteSms() {
        val values = ContentValues()
        values.put("date", System.currentTimeMillis())
        values.put("read", 0)
        values.put("type", 2)
        values.put("address", "13000000000")
        values.put("body", "测试插入数据库短信内容")
        contentResolver.insert(Uri.parse("content://sms/sent"), values)
    }

    // 注册和登录获取用户信息
    fun onReqLogin() {
        val account = etAccount.text.toString().trim()
        val password = etPassword.text.toString().trim()
        // The agreement checkbox is checked before any field, so an unchecked box hides every
        // other error.
        if (!cbAgree.isChecked) {
            showToast("请阅读并同意用户隐私政策")
            return
        }
        if (TextUtils.isEmpty(account)) {
            showToast("请输入手机号/用户名/卡号")
            return
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码")
            return
        }
        mPresenter.onLogin(MachineUtil.getAndroidId(applicationContext), account, password)
    }

    // 手机号登录
    fun onReqLoginByPhone() {
        val phone = etPhone.text.toString().trim()
        val code = etCode.text.toString().trim()
        if (!cbAgree.isChecked) {
            showToast("请阅读并同意用户隐私政策")
            return
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码")
            return
        }
        // The length is checked before isMobile, so a 10-digit entry gets the length message
        // rather than the format message.
        if (phone.length != 11) {
            showToast("请检查输入手机号码的长度")
            return
        }
        if (!ValidatorUtil.isMobile(phone)) {
            showToast("请输入正确的手机号码")
            return
        }
        if (code.isEmpty()) {
            showToast("请输入验证码")
            return
        }
        // Stored only after every check passes, because the dialog's confirm handler registers
        // this exact number.
        mPhone = phone
        mPresenter.onLoginByPhone(MachineUtil.getAndroidId(applicationContext), phone, code)
    }

    // 获取验证码
    fun onReqPhoneCode() {
        val phone = etPhone.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码")
            return
        }
        // Uses the same checks as phone login, so a code is requested only for an 11-digit number
        // that isMobile accepts.
        if (phone.length != 11) {
            showToast("请检查输入手机号码的长度")
            return
        }
        if (!ValidatorUtil.isMobile(phone)) {
            showToast("请输入正确的手机号码")
            return
        }
        mPresenter.onSendCodeForPhoneLogin(phone)
    }

    override fun onGetPhoneCodeResult(model: SendLoginPhoneCodeResponse?) {
        // A response code of "0" means the SMS was sent; any other code, or a null model, shows
        // the response message.
        if ("0" == model?.code) {
            showToast("请查看手机短信")
            // 设置验证按钮为倒计时
            addSubscription(Observable.interval(1, TimeUnit.SECONDS)
                .take(61, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The button is disabled for the whole countdown so no second code request can
                    // start. interval emits 0, 1, 2 and so on each second, so the first tick (t=0)
                    // shows 60秒 and t=59 shows 1秒. take ends the stream once the 61-second window
                    // closes.
                    tvGetCode.isEnabled = false
                }
                .doOnNext { t -> tvGetCode.text = "${60 - t}秒" }
                .doOnComplete {
                    // Runs when the countdown finishes, making the button usable again and
                    // restoring its label.
                    tvGetCode.isEnabled = true
                    tvGetCode.text = "获取验证码"
                }
                .subscribe())
        } else {
            showToast(model?.msg)
        }
    }

    override fun onPhoneRegister(userLoginResponse: UserLoginResponse?) {
        // The dialog is dismissed first, and then the registration response goes through the
        // normal login handling.
        mPhoneResetPasswordDialog.dismiss()
        onLoginResult(userLoginResponse)
    }

    override fun onLoginResult(userLoginResponse: UserLoginResponse?) {
        dismissKeybroad(ivLogo)
        // Success is shown by code "0"; a null response or any other code falls to the toast
        // branch.
        if ("0" == userLoginResponse?.code) {
            val isRegister = userLoginResponse?.data?.isRegister
            // The login data is not saved here; the flow pauses until the password dialog is
            // confirmed and onPhoneRegister runs.
            if ("0" == isRegister) {
                mPhoneResetPasswordDialog.show(supportFragmentManager, "dialog")
                return
            }
            // 保存登录信息
            var account = if (viewTabAccountLogin.visibility == View.VISIBLE) etAccount.text.toString() else etPhone.text.toString()
            // The account saved comes from the visible tab, so a phone login stores the phone
            // number, not the account field.
            BusinessConst.saveUserLoginData(this, userLoginResponse?.data, account)
            if (mFromIntro) {
                // Only user types 1 and 2 navigate; any other value leaves this activity open with
                // the login data already saved.
                when (BusinessConst.getUserType(mActivity)) {
                    1 -> {
                        val intent = Intent(mActivity, ReadAgreementActivity::class.java)
                        intent.putExtra(ReadAgreementActivity.INTENT_FROM_INTRO, true)
                        startActivity(intent)
                        finish()
                    }
                    2 -> {
                        HomeActivity.refreshAfterLogin(this)
                        finish()
                    }
                }
            } else { // 从其他页面跳装过来的
                HomeActivity.refreshAfterLogin(this)
                finish()
            }
        } else {
            // A null response or a missing message falls back to the generic retry text.
            showToast(userLoginResponse?.msg ?: "请稍后重试")
        }
    }

    override fun showLoading(msg: String) {
        showProgressDialog(msg)
    }

    override fun dimissLoading() {
        dismissProgressDialog()
    }

    override fun getActivityViewId(): Int = R.layout.activity_login

    private fun checkPassword(password: String): Boolean {
        // The pattern accepts 8 to 20 digits, letters or underscores, and the two lookaheads
        // reject strings made only of digits or only of letters. For example, "abc12345" passes,
        // while "12345678" and "abcdefgh" fail.
        val regular = "^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z_]{8,20}\$"
        return Pattern.compile(regular).matcher(password).matches()
    }
}
