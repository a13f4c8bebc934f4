/*
 * Routes the three choices of the first-launch screen. Each click first reports an event name
 * through the presenter, then starts the next screen, and the intro screen then closes itself.
 * Login and apply put the from-intro extra on the screen they start; skipping opens the home
 * screen with no extra.
 */
package com.wellalor.zgbmapp.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.enterpriseRegister.ReadAgreementActivity
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.loginAndRegister.LoginActivity
import com.wellalor.zgbmapp.util.BusinessConst
import com.zendatro.netlib.MvpActivity

/**
 * 首次启动引导页：登录、申请商品条码或随便看看
 */
class IntroActivity : MvpActivity<SplashPresenter>(), IIntroView, View.OnClickListener {

    override fun createPresenter(): SplashPresenter = SplashPresenter(this)

    override fun getActivityViewId(): Int = R.layout.activity_intro

    override fun init(savedInstanceState: Bundle?) {
        // The activity is itself the OnClickListener, so all three views share onClick, which
        // tells them apart by view id.
        findViewById<View>(R.id.btIntroLogin).setOnClickListener(this)
        findViewById<View>(R.id.btIntroApply).setOnClickListener(this)
        findViewById<View>(R.id.tvIntroSkip).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btIntroLogin -> {
                mPresenter.reqUploadEvent("introLogin")
                startActivity(Intent(mActivity, LoginActivity::class.java).putExtra(LoginActivity.INTENT_FROM_INTRO, true))
            }
            R.id.btIntroApply -> {
                mPresenter.reqUploadEvent("introApply")
                // Applying needs a phone account: guests log in first, and the login screen then
                // opens the agreement for a normal user.
                if (BusinessConst.getUserType(mActivity) == 1) {
                    startActivity(Intent(mActivity, ReadAgreementActivity::class.java).putExtra(ReadAgreementActivity.INTENT_FROM_INTRO, true))
                } else {
                    startActivity(Intent(mActivity, LoginActivity::class.java).putExtra(LoginActivity.INTENT_FROM_INTRO, true))
                }
            }
            R.id.tvIntroSkip -> {
                mPresenter.reqUploadEvent("introSkip")
                startActivity(Intent(mActivity, HomeActivity::class.java))
            }
        }
        // finish() runs after every click, once the next screen has been started, so whichever
        // choice was made the intro is no longer under it when the user goes back.
        finish()
    }
}
