/*
 * Shows a legal text fetched from the server. init reads a type from the launching intent and asks
 * the presenter for it. The presenter reports back through onGetAgreement, which puts the title
 * into the page header and the HTML body into the WebView.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister

import android.os.Bundle
import android.webkit.WebView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.AgreementAndTermsResponse
import com.wellalor.zgbmapp.widget.CommonPageTitle
import com.zendatro.netlib.MvpActivity

class AgreementActivity : MvpActivity<LoginAndRegisterPresenter>(), IAgreementView {
    override fun createPresenter(): LoginAndRegisterPresenter {
        return LoginAndRegisterPresenter(this)
    }
    var mType : Int = 2

    override fun init(savedInstanceState: Bundle?) {
        val extras = intent?.extras
        // If the extras exist but lack INTENT_TYPE, Bundle.getInt returns 0, so the default 2
        // applies only when the intent has no extras at all.
        mType = extras?.getInt(INTENT_TYPE) ?: 2
        mPresenter.onGetAgreement(mType)
    }

    override fun onGetAgreement(model: AgreementAndTermsResponse?) {
        // Only the string code "0" counts as success; a null model falls through to the toast with
        // a null message.
        if (model?.code == "0") {
            model?.let {
                val data = it.data
                if (data != null){
                    findViewById<CommonPageTitle>(R.id.pageTitle).setTvTitle(data.title)
                    findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null, data.content, "text/html", "UTF-8", null)
                }
            }
        }else{
            showToast(model?.msg)
        }
    }

    override fun getActivityViewId(): Int = R.layout.activity_agreement

    companion object{
        const val INTENT_TYPE = "IntentType"
    }
}
