/*
 * Builds an email code. The single trimmed input must be non-empty and pass the email check, and
 * it is then encoded exactly as typed, with no prefix added. With the QR radio checked, it goes to
 * the presenter's server request, and the result returns in onGetQrCodeContent. Otherwise a local
 * Han Xin bitmap is made, and QrcodeShareActivity opens at once with its file URI.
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

/**
 * 电子邮件二维码生成
 *
 */
class QrcodeCreateEmailActivity : MvpActivity<QrCodeCreatePresenter>(),IQrcodeCreateDetailView,View.OnClickListener{

    override fun createPresenter() = QrCodeCreatePresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btCreateCode).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btCreateCode ->{
                // Unlike the card screen, this screen does not dismiss the keyboard before
                // submitting.
                onSubmit()
            }
        }
    }

    private fun onSubmit() {
        var content = findViewById<EditText>(R.id.etContent).text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            showToast("生成内容不能为空")
            return
        }
        // The empty check runs first so that a blank field shows its own message instead of the
        // format error.
        if(!ValidatorUtil.isEmail(content)){
            showToast("请输入正确格式的邮箱")
            return
        }
        if(findViewById<RadioButton>(R.id.rbQR).isChecked){
            mPresenter.onCreateQRcode("QR_CODE", content)
        }else{
            val intent = Intent(this, QrcodeShareActivity::class.java)
            intent.putExtra(QrcodeShareActivity.INTENT_URL, mPresenter.onCreateHanXinCode(content))
            startActivity(intent)
            overridePendingTransition(0, 0)
        }
    }

    override fun onGetQrCodeContent(model: CreateQRcodeResponse?) {
        // Code "0" opens the share screen with the server URL. Any other code, or a null model,
        // toasts the message.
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

    override fun getActivityViewId(): Int {
        return R.layout.activity_qrcode_email_create
    }

}
