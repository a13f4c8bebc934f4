/*
 * Shows a service agreement as HTML and lets the user accept or decline it. Accepting leads either
 * to opening a free service directly or, when the service is not free, to OpenServiceActivity.
 * init reads the agreement text, service id and free flag from the intent, then wires the decline,
 * accept and right-hand controls to onClick. The right button's label doubles as state: declining
 * blanks it, accepting restores the free or non-free label, and a click on the right button acts
 * only when the label matches the flag. The result of the free-open request returns through
 * onOpenServcieResult.
 */
package com.wellalor.zgbmapp.ui.valueAddedService

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.valueAddedService.entity.OpenFreeServiceResponse
import com.wellalor.zgbmapp.widget.NoScrollWebView
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.baseUI.BaseView
import kotlinx.android.synthetic.main.activity_value_added_read_agreement.*

class ValueAddedServiceReadAgreementActivity : MvpActivity<ValueAddedServicePresenter>(),
        IValueAddedServiceReadAgreementView ,View.OnClickListener{

    // Extra keys read in init; TAG only labels log output.
    companion object {
        val TAG="Agree"
        val INTENT_AGREEMENT = "IntentAgreement"
        val INTENT_ID="IntentId"
        val INTENT_FREE_SERVICE="IntentFreeSevice"
    }

    override fun createPresenter(): ValueAddedServicePresenter {
        return ValueAddedServicePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // An empty string when the extra is absent, so loadDataWithBaseURL gets an empty page rather than
        // null.
        val extras = (intent?.extras)?.getString(INTENT_AGREEMENT) ?: ""
        mId=intent?.extras?.getString(INTENT_ID) ?: ""
        Log.d(TAG,"----mId----$mId")
        // Bundle.getBoolean returns false for a missing key, so the true fallback applies only
        // when the intent has no extras at all. Extras present without the flag give false; no
        // extras give true.
        mIsForFree=intent?.extras?.getBoolean(INTENT_FREE_SERVICE) ?: true
        Log.d(TAG,"----mIsForFree----$mIsForFree")
        val wvContent = findViewById<NoScrollWebView>(R.id.noScrollWebViewContent)
        wvContent.loadDataWithBaseURL(null, extras, "text/html", "utf-8", null)

        val tvRight = findViewById<LinearLayout>(R.id.llRight)
        tvRight.setOnClickListener(this)

        findViewById<TextView>(R.id.tvUnaccept).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAccept).setOnClickListener(this)
       // Labels the right button as if already accepted, so it works before the user touches
       // either choice.
       if(mIsForFree){
           findViewById<TextView>(R.id.tvRightText).text="开通"
       }else{
           findViewById<TextView>(R.id.tvRightText).text="下一步"
       }
    }

    // Assigned in init, falling back to an empty string, and sent as the service id by both
    // right-button paths.
    private lateinit var mId:String
    private var mIsForFree=false
    override fun getActivityViewId(): Int {
        return R.layout.activity_value_added_read_agreement
    }

    override fun onOpenServcieResult(model: OpenFreeServiceResponse?) {
        // Success is the string code "0". Any other code, or a null model, shows the model's msg
        // instead.
        if(model?.code=="0"){
            showToast("开通成功")
            HomeActivity.refreshValueAddedServiceList(this)
        }else{
            showToast(model?.msg)
        }
    }

    override fun onClick(p0: View?) {
        when(p0?.id){
            R.id.tvUnaccept->{
                tvUnaccept.setTextColor(Color.parseColor("#333333"))
                tvAccept.setTextColor(Color.parseColor("#999999"))
                tvUnaccept.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this,R.mipmap.icon_accept_pre),null,null,null)
                tvAccept.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this,R.mipmap.icon_accept_nor),null,null,null)
                // Blanking the label makes the llRight branch below match neither condition, so
                // declining disables the right button without removing its listener.
                tvRightText.text=""
            }


            R.id.tvAccept->{
                tvUnaccept.setTextColor(Color.parseColor("#999999"))
                tvAccept.setTextColor(Color.parseColor("#333333"))
                tvUnaccept.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this,R.mipmap.icon_accept_nor),null,null,null)
                tvAccept.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this,R.mipmap.icon_accept_pre),null,null,null)
                if(mIsForFree){
                    tvRightText.text="开通"
                }else{
                    tvRightText.text="下一步"
                }
            }

            // The two ifs are exclusive by mIsForFree, and the label comparison is what enforces
            // acceptance. Changing these label strings therefore requires changing them in init
            // and in the accept branch too.
            R.id.llRight->{
                if(mIsForFree&& tvRightText.text=="开通"){
                    mPresenter.reqOpenFreeService(mId)
                }
                if(!mIsForFree&&tvRightText.text=="下一步"){
                    val intent=Intent(mActivity,OpenServiceActivity::class.java)
                    intent.putExtra(OpenServiceActivity.INTENT_ID,mId)
                    startActivity(intent)
                }
            }

        }
    }
}
