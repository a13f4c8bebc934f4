/*
 * Turns a phone number typed into etContent into a code image, after checking that the text is
 * non-empty and all digits. The number is encoded unchanged. The rbQR radio button picks the path:
 * a QR code is requested from the presenter and delivered later through onGetQrCodeContent.
 * Otherwise, onCreateHanXinCode's result goes straight to QrcodeShareActivity. Both paths open the
 * share screen with no transition animation.
 */
package com.wellalor.zgbmapp.ui.qrcodeCreate

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.zendatro.netlib.MvpActivity

class QrcodeCreatePhoneActivity : MvpActivity<QrCodeCreatePresenter>(), IQrcodeCreateDetailView, View.OnClickListener {

    override fun getActivityViewId() = R.layout.activity_qrcode_phone_create
    override fun createPresenter(): QrCodeCreatePresenter {
        return QrCodeCreatePresenter(this)
    }


    override fun init(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btCreateCode).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btCreateCode -> {
                onSubmit()
            }
        }
    }

    private fun onSubmit() {
        // Trimming first means input of only spaces counts as empty, and leading or trailing
        // spaces never reach the payload.
        val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            showToast("生成内容不能为空")
            return
        } else if (!ValidatorUtil.isAllNumber(content)) {
            showToast("请输入正确格式的电话号码")
            return
        }
        val rbQR = findViewById<RadioButton>(R.id.rbQR)
        // The raw number is the payload with no prefix added, so 12345 is encoded as 12345.
        if (rbQR.isChecked) {
            mPresenter.onCreateQRcode("QR_CODE", content)
        } else {
            val intent = Intent(this, QrcodeShareActivity::class.java)
            intent.putExtra(QrcodeShareActivity.INTENT_URL, mPresenter.onCreateHanXinCode(content))
            startActivity(intent)
            overridePendingTransition(0, 0)
        }
    }

    override fun onGetQrCodeContent(model: CreateQRcodeResponse?) {
        // Only code "0" counts as success; any other code, or a null model, shows the response's
        // msg instead.
        if (model?.code == "0") {
            val intent = Intent(this, QrcodeShareActivity::class.java)
            intent.putExtra(QrcodeShareActivity.INTENT_URL, model?.data?.url)
            startActivity(intent)
            overridePendingTransition(0, 0)
        } else {
            showToast(model?.msg)
        }
    }

    override fun showCreateLoading() {
        showProgressDialog("生成中，请稍后...")
    }

    override fun dismiassCreateLoading() {
        dismissProgressDialog()
    }
}
