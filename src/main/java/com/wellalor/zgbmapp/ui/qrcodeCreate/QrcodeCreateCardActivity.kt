/*
 * Builds a business-card code from a form. On the button press it reads six form fields, validates
 * them and packs them into a MECARD string. With the QR radio checked, the string goes to the
 * presenter's server request, and the result arrives later in onGetQrCodeContent. Otherwise a Han
 * Xin bitmap is made synchronously and its file URI is used at once. Either path starts
 * QrcodeShareActivity with the image location under INTENT_URL, with the transition animation
 * turned off.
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

/**
 * 名片二维码生成
 *
 */
class QrcodeCreateCardActivity : MvpActivity<QrCodeCreatePresenter>(), IQrcodeCreateDetailView, View.OnClickListener {
    override fun createPresenter() = QrCodeCreatePresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btCreateCode).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btCreateCode -> {
                // The keyboard is dismissed before onSubmit runs, so it closes even when
                // validation rejects the input.
                dismissKeybroad(findViewById<Button>(R.id.btCreateCode))
                onSubmit()
            }
        }
    }

    private fun onSubmit() {
        val name = findViewById<FormItem>(R.id.formItemCardName).content.toString().trim()
        val phone = findViewById<FormItem>(R.id.formItemCardPhone).content.toString().trim()
        val email = findViewById<FormItem>(R.id.formItemCardEmail).content.toString().trim()
        val net = findViewById<FormItem>(R.id.formItemCardNet).content.toString().trim()
        val org = findViewById<FormItem>(R.id.formItemCardCompanyName).content.toString().trim()
        val adr = findViewById<FormItem>(R.id.formItemCardAddress).content.toString().trim()
        // Only name and phone are required. Email and URL are checked only when filled in, and
        // company and address are never validated.
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空")
            return
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("电话不能为空")
            return
        }
        // Phone, email and URL go into the MECARD without the ';' replacement, so these validators
        // are the only checks on those values.
        if (!ValidatorUtil.isAllNumber(phone)) {
            showToast("请输入正确格式的电话")
            return
        }
        if (!TextUtils.isEmpty(email) && !ValidatorUtil.isEmail(email)) {
            showToast("请输入正确格式的邮箱")
            return
        }
        if (!TextUtils.isEmpty(net) && !ValidatorUtil.isUrl(net)) {
            showToast("请输入正确格式的网址")
            return
        }
        // Empty optional fields still keep their keys. For example, name Li and phone 123 with no
        // email or URL give MECARD:N:Li;M:123;EMAIL:;URL:;ADR:…;ORG:…
        // ';' ends each field, so any ';' in the free-text values is replaced with '%'.
        var content = "MECARD:N:${name.replace(';', '%')};M:$phone;EMAIL:$email;URL:$net;ADR:${adr.replace(';', '%')};ORG:${org.replace(';', '%')}"
        // rbQR picks the path: checked means a server-generated QR code, unchecked means a local
        // Han Xin code.
        if (findViewById<RadioButton>(R.id.rbQR).isChecked) {
            mPresenter.onCreateQRcode("QR_CODE", content)
        } else {
            val intent = Intent(this, QrcodeShareActivity::class.java)
            // onCreateHanXinCode returns synchronously, so the share screen opens right away with
            // the local file URI.
            intent.putExtra(QrcodeShareActivity.INTENT_URL, mPresenter.onCreateHanXinCode(content))
            startActivity(intent)
            overridePendingTransition(0, 0)
        }
    }

    override fun onGetQrCodeContent(model: CreateQRcodeResponse?) {
        // Code "0" means success. Any other code, or a null model, takes the else branch and
        // toasts the message.
        if (model?.code == "0") {
            val intent = Intent(this, QrcodeShareActivity::class.java)
            // A null data or url is passed on to the share screen as is.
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

    override fun getActivityViewId(): Int {
        return R.layout.activity_qrcode_card_create
    }

}
