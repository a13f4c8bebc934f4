/*
 * Gates an enterprise registration flow: the user must have a mobile-number account, accept the
 * service agreement, grant camera and storage permissions, then pick one business-licence photo.
 * The picked image is sent to OCR, and the recognised fields are forwarded with the image path to
 * BusinessInformationFillInActivity, after which this screen finishes. The accept and unaccept
 * options act as a two-way toggle that shows or hides the llRight control, which is the only entry
 * into the permission, OCR and hand-off chain. mFromIntro, read once in init, decides whether
 * going back returns to the previous screen or marks first start as done and opens HomeActivity.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.loginAndRegister.AgreementActivity
import com.wellalor.zgbmapp.ui.loginAndRegister.OcrUtil
import com.wellalor.zgbmapp.util.GsonUtil
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.OcrResponseResult
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.util.SharedPreferencesUtil

import org.json.JSONObject

class ReadAgreementActivity : MvpActivity<EnterpriseUserRegisterPresenter>(), IReadAgreementView,
    View.OnClickListener {

    override fun createPresenter(): EnterpriseUserRegisterPresenter = EnterpriseUserRegisterPresenter(this)

    override fun getActivityViewId(): Int = R.layout.activity_read_agreement

    /**
     * True only when the launching intent carries INTENT_FROM_INTRO set to true; a missing intent,
     * missing extras or a missing key all give false. onBackPressed reads it.
     */
    private var mFromIntro: Boolean = false
    override fun init(savedInstanceState: Bundle?) {
        // The saved account under "SpAccount" (an empty string if unset) must pass
        // ValidatorUtil.isMobile. If it fails, a non-cancellable dialog offers a single button
        // that leaves through onBackPressed, but the rest of init still runs behind the dialog.
        val isMobile: Boolean =
            ValidatorUtil.isMobile(SharedPreferencesUtil.getPrefString(this, "SpAccount", ""))
        if (!isMobile) {
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前用户非手机号注册，无法进行注册")
                .setCancelable(false)
                .setPositiveButton(
                    "确定",
                    DialogInterface.OnClickListener { dialog, which ->
                        onBackPressed()
                    })
                .show()
        }
        // Set after the dialog is shown, but the dialog button can only fire after init returns,
        // so onBackPressed always sees the final value.
        mFromIntro =
            (intent != null && intent.getExtras() != null && intent.getExtras()!!.getBoolean(
                INTENT_FROM_INTRO
            ))
        Log.d(TAG, "---mFromIntro---$mFromIntro")
        // All four controls share the onClick handler below, which dispatches on the view id.
        findViewById<LinearLayout>(R.id.llRight).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUnaccept).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAccept).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llLeft).setOnClickListener(this)
        initAgreementClick()
    }

    fun initAgreementClick() {
        var textAgreement = resources.getString(R.string.agreement);
        val stringBuilder = SpannableString(textAgreement)
        //协议1规定范围 (包括前不包括后)
        val agreement1Begin = textAgreement.indexOf("《中国商品条码系统服务协议》", 0, false)
        // The end offset is exclusive. 14 is the length of the bracketed title including both
        // book-title marks: the 12 title characters plus 2 marks. The click and colour spans
        // therefore cover exactly the title.
        val agreement1End = agreement1Begin + 14
        // Tapping the title opens AgreementActivity with IntentType 4.
        stringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                //点击事件处理
                startActivity(
                    Intent(mActivity, AgreementActivity::class.java)
                        .putExtra("IntentType", 4)
                )
            }
        }, agreement1Begin, agreement1End, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        //第一个颜色
        stringBuilder.setSpan(
            ForegroundColorSpan(mActivity.resources.getColor(R.color.orange)),
            agreement1Begin,
            agreement1End,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        ) //指定部分文字颜色
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so the
        // title would be coloured but not tappable.
        findViewById<TextView>(R.id.tvReadAgreement).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvReadAgreement).text = stringBuilder
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llLeft -> {
                //返回
                onBackPressed()
            }
            // Unaccept: it becomes the highlighted choice (dark text, "pre" icon), accept is
            // dimmed, and llRight is hidden, so the OCR step cannot be reached.
            R.id.tvUnaccept -> {
                findViewById<TextView>(R.id.tvUnaccept).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.tvAccept).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tvUnaccept).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.mipmap.icon_accept_pre),
                    null,
                    null,
                    null
                )
                findViewById<TextView>(R.id.tvAccept).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.mipmap.icon_accept_nor),
                    null,
                    null,
                    null
                )
                findViewById<LinearLayout>(R.id.llRight).visibility = android.view.View.GONE
            }
            // Accept: the mirror of the branch above, which also makes llRight visible so the user
            // can continue.
            R.id.tvAccept -> {
                findViewById<TextView>(R.id.tvUnaccept).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tvAccept).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.tvUnaccept).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.mipmap.icon_accept_nor),
                    null,
                    null,
                    null
                )
                findViewById<TextView>(R.id.tvAccept).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.mipmap.icon_accept_pre),
                    null,
                    null,
                    null
                )
                findViewById<LinearLayout>(R.id.llRight).visibility = android.view.View.VISIBLE
            }
            R.id.llRight -> {
                // All three permissions are requested together. Only onGranted continues, by
                // showing the licence prompt; onDenied does nothing, so the user stays on this
                // screen.
                Acp.getInstance(this)
                    .request(AcpOptions
                        .Builder()
                        .setPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .build(), object : AcpListener {
                        override fun onGranted() {
                            showOcrDialog()
                        }

                        override fun onDenied(permissions: MutableList<String>?) {

                        }
                    })
            }
        }
    }

    /**
     * A non-cancellable confirmation. "Confirm" starts image picking, while the negative button
     * only closes the dialog.
     */
    private fun showOcrDialog() {
        AlertDialog.Builder(this).setTitle("提示")
            .setMessage("请扫描与当前注册业务相关的营业执照")
            .setPositiveButton(
                "确定",
                DialogInterface.OnClickListener { dialog, which ->
                    ocrRecognize()
                })
            .setNegativeButton("取消", null)
            .setCancelable(false)
            .show()
    }

    private fun ocrRecognize() {
        // Opens the gallery in single-select mode, so onEvent receives exactly one picked image.
        RxGalleryFinal
            .with(mActivity)
            .image()
            .radio()
            .imageLoader(ImageLoaderType.PICASSO)
            .subscribe(object : RxBusResultDisposable<ImageRadioResultEvent>() {
                override fun onEvent(imageRadioResultEvent: ImageRadioResultEvent) {
                    // The intent is built before OCR starts, so both the success and error
                    // callbacks forward at least the licence image path.
                    var intent =
                        Intent(mActivity, BusinessInformationFillInActivity::class.java)
                    intent.putExtra(
                        EnterpriseUserRegisterActivity.BUSINESS_LICENSE,
                        imageRadioResultEvent.result.originalPath
                    )
                    Log.d(
                        ApplyStepFileUploadFragment.TAG,
                        "---originalPath----" + imageRadioResultEvent.result.originalPath
                    )
                    // The progress dialog stays up until one of the two OCR callbacks dismisses
                    // it.
                    showProgressDialog("识别中，请稍后")
                    OcrUtil().getRecognizeOcrWords(
                        mActivity,
                        imageRadioResultEvent.result.originalPath,
                        object : OnResultListener<OcrResponseResult> {
                            override fun onResult(responseResult: OcrResponseResult?) {
                                dismissProgressDialog()
                                Log.d(
                                    EnterpriseUserRegisterActivity.TAG,
                                    "--wordSimpleList---" + GsonUtil.toJsonString(responseResult?.jsonRes)
                                )


                                // Only the "words_result" object is kept. Each field below is
                                // looked up by its label key in that object.
                                var jsonObject =
                                    JSONObject(responseResult?.jsonRes).optJSONObject("words_result")

                                // The labelled values become the credit code, name, address, form
                                // and legal-representative extras. Any label that is absent or
                                // marked as empty arrives as an empty string.
                                var code = getOcrValue(jsonObject.toString(), "社会信用代码")
                                var name = getOcrValue(jsonObject.toString(), "单位名称")
                                var address = getOcrValue(jsonObject.toString(), "地址")
                                var type = getOcrValue(jsonObject.toString(), "组成形式")
                                var leader = getOcrValue(jsonObject.toString(), "法人")

                                intent.putExtra(EnterpriseUserRegisterActivity.INTENT_ORG_CODE, code)
                                intent.putExtra(EnterpriseUserRegisterActivity.INTENT_ORG_NAME, name)
                                intent.putExtra(EnterpriseUserRegisterActivity.INTENT_ORG_ADDRESS, address)
                                intent.putExtra(EnterpriseUserRegisterActivity.INTENT_ORG_PRINCIPAL, type)
                                intent.putExtra(EnterpriseUserRegisterActivity.INTENT_ORG_LEADER, leader)
                                startActivity(intent)
                                finish()
                            }

                            // On an OCR failure the flow still moves on, but the next screen only
                            // gets the image path and no recognised fields.
                            override fun onError(error: OCRError?) {
                                dismissProgressDialog()
                                Log.d(TAG, "---ocrError----" + error)
                                startActivity(intent)
                                finish()
                            }

                        })

                }

            })
            .openGallery()

    }

    /**
     * Returns the "words" string of the object stored under key. An absent key gives "", and a
     * value of "无" is also mapped to "". For example, {"地址":{"words":"X"}} with key "地址" gives
     * "X", and with key "法人" gives "".
     */
    fun getOcrValue(jsonString: String, key: String): String {
        var jsonObject = JSONObject(jsonString)
        return if (jsonObject.optJSONObject(key)?.optString("words") == "无")
            ""
        else
            jsonObject.optJSONObject(key)?.optString("words") ?: ""
    }

    companion object {
        val INTENT_FROM_INTRO = "IntentFromIntro"
        val TAG = "ReadAgree"
    }

    /**
     * When opened from the intro, going back records that the first start is over and replaces
     * this screen with HomeActivity. Otherwise the normal back behaviour applies.
     */
    override fun onBackPressed() {
        if (mFromIntro) {
            SharedPreferencesUtil.setPreBool(mActivity, "SpNormalFirstStart", false)
            startActivity(Intent(mActivity, HomeActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }


}
