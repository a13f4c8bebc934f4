/*
 * Builds an SMS payload from a phone field and a message field and encodes it as a code image.
 * onSubmit validates both fields, assembles the text and branches on the rbQR radio button. For a
 * QR code the presenter is asked to make it, and the answer arrives later in onGetQrCodeContent,
 * which opens QrcodeShareActivity with the returned url. Otherwise, onCreateHanXinCode's result is
 * handed to the same share screen at once.
 */
package com.wellalor.zgbmapp.ui.qrcodeCreate

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.zendatro.netlib.MvpActivity

class QrcodeCreateMessageActivity : MvpActivity<QrCodeCreatePresenter>(), IQrcodeCreateDetailView, View.OnClickListener {

    override fun getActivityViewId() = R.layout.activity_qrcode_message_create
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


    /**
     * Checks run in order and stop at the first failure: empty phone, then empty message, then a
     * phone that ValidatorUtil.isAllNumber rejects, so the digit check only ever sees a non-empty
     * phone.
     */
    private fun onSubmit() {
        val phone = findViewById<FormItem>(R.id.formItemPhone).getContent()
        val message = findViewById<FormItem>(R.id.formItemMessage).getContent()
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空")
            return
        } else if (TextUtils.isEmpty(message)) {
            showToast("短信内容不能为空")
            return
        } else if (!ValidatorUtil.isAllNumber(phone)) {
            showToast("请输入正确格式的电话号码")
            return
        }
        // For phone 12345 and message hi the payload is smsto:12345:hi, with the message inserted
        // exactly as typed.
        val content = "smsto:$phone:$message"
        val rbQR = findViewById<RadioButton>(R.id.rbQR)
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
        // A null model makes model?.code null, so it falls to the toast branch with a null
        // message.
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
