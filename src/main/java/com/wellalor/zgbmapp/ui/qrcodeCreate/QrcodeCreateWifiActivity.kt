/*
 * Builds a WIFI: network payload from an SSID, an encryption type chosen in a picker and a
 * password, then encodes it as a QR or HanXin code. init wires the submit button and the
 * encryption field to onClick, preselects WEP and builds the picker. The picker writes the chosen
 * option back into the same FormItem, and onSubmit reads it from there. The QR path goes through
 * the presenter and answers in onGetQrCodeContent; the HanXin path opens QrcodeShareActivity at
 * once.
 */
package com.wellalor.zgbmapp.ui.qrcodeCreate

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.widget.FormItem
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zendatro.netlib.MvpActivity

class QrcodeCreateWifiActivity : MvpActivity<QrCodeCreatePresenter>(), IQrcodeCreateDetailView, View.OnClickListener {

    override fun getActivityViewId() = R.layout.activity_qrcode_wifi_create
    override fun createPresenter(): QrCodeCreatePresenter {
        return QrCodeCreatePresenter(this)
    }

    /**
     * Assigned in initOptionsPicker during init; reading it before then throws, since a lateinit
     * property has no default value.
     */
    private lateinit var mOptionsPicker: OptionsPickerView<String>

    override fun init(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btCreateCode).setOnClickListener(this)
        findViewById<FormItem>(R.id.formItemEncryptType).setOnClickListener(this)
        findViewById<FormItem>(R.id.formItemEncryptType).setContent("WEP")

        initOptionsPicker()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btCreateCode -> {
                onSubmit()
            }
            R.id.formItemEncryptType -> {
                // Hides the keyboard for the encryption field before the picker is shown.
                dismissKeybroad(findViewById<FormItem>(R.id.formItemEncryptType))
                mOptionsPicker.show()
            }
        }
    }

    /**
     * The option list is both the picker's data and the lookup table for the selection callback,
     * so options1 indexes it directly: picking the second row writes WPA/WPA2 into the field.
     */
    private fun initOptionsPicker() {
        val optionsList = ArrayList<String>()
        optionsList.add("WEP")
        optionsList.add("WPA/WPA2")
        findViewById<FormItem>(R.id.formItemEncryptType).setContent(optionsList[0])
        // Only options1 is used because setPicker is given a single list, so there is no second or
        // third column.
        mOptionsPicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            findViewById<FormItem>(R.id.formItemEncryptType).setContent(optionsList[options1])
        })
                .setSubmitText("确认")
                .setSubmitColor(Color.parseColor("#F26334"))
                .setSubCalSize(14)
                .setCancelText("取消")
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleText("选择加密类型")
                .setTitleColor(Color.parseColor("#333333"))
                .setTitleSize(16)
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.parseColor("#CCCCCC"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build()

        mOptionsPicker.setPicker(optionsList)
    }

    private fun onSubmit() {
        val ssid = findViewById<FormItem>(R.id.formItemSSID).getContent()

        if (TextUtils.isEmpty(ssid)) {
            showToast("SSID不能为空")
            return
        }

        val encryptType = findViewById<FormItem>(R.id.formItemEncryptType).getContent() //加密类型
        val wifiPassword = findViewById<FormItem>(R.id.formItemWifiPassword).getContent()  //wifi密码
        // WPA/WPA2 is shortened to WPA and WEP passes through. So SSID Home with password abc
        // gives WIFI:T:WPA;S:Home;P:abc;. The password is not checked, so an empty one yields P:;.
        val content = "WIFI:T:${if (encryptType == "WPA/WPA2") "WPA" else encryptType};S:$ssid;P:$wifiPassword;"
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
        // Code "0" means success; any other code, including a null model, toasts the msg field.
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
