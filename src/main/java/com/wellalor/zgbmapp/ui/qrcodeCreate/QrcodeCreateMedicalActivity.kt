/*
 * Builds the content for a medical-device QR code from a form and hands it to the presenter to
 * generate. Typing exactly 13 barcode digits asks the presenter for a check digit, which comes
 * back through onGetCheckCodeByGtin. One shared date picker fills either the production or the
 * effective date, and mIsForProductSelect tells it which. The two dates are checked against each
 * other. onSubmit joins the fields, each with its two-digit prefix, checks the lengths and sends
 * the string. A successful result opens QrcodeShareActivity with the returned url.
 */
package com.wellalor.zgbmapp.ui.qrcodeCreate

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse
import com.wellalor.zgbmapp.util.DateFormatUtil
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_qrcode_medical_create.*

import java.util.Date

class QrcodeCreateMedicalActivity : MvpActivity<QrCodeCreatePresenter>(), IQrcodeCreateMedicalView, View.OnClickListener {
    /**
     * The picked dates are kept so that each new pick can be checked against the other one, and a
     * rejected pick sets its date back to null.
     */
    var mProductionDate: Date? = null
    var mEffectiveDate: Date? = null
    /**
     * The picker is built once, on the first date click, and then reused for both date fields.
     */
    var mTimeSelectDialog: TimePickerView? = null
    /**
     * onClick sets this flag before showing the picker, and the listener reads it only when a date
     * is chosen, so that date lands in the field that opened the picker.
     */
    var mIsForProductSelect = false

    override fun createPresenter(): QrCodeCreatePresenter {
        return QrCodeCreatePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_qrcode_medical_create
    }

    override fun init(savedInstanceState: Bundle?) {
        formItemProductionDate.setOnClickListener(this)
        formItemEffectiveDate.setOnClickListener(this)
        btMediclQrCreate.setOnClickListener(this)

        formItemBarcode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // For "1234567890123" the presenter gets "1" and "234567890123". Any other length
                // clears the check code so a stale digit is not appended in onSubmit.
                if (s.toString().length == 13) {
                    mPresenter.onGetCheckCode(s.toString().substring(0, 1), s.toString().substring(1, s.toString().length))
                } else {
                    tvCheckCode.text = ""
                    tvCheckCode.hint = "校验码"
                }


            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
               }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               }

        })

        //限定字符串为数字
        formItemBarcode.setInputFillter("1234567890")
        //限定字符串为数字和英文大小写字母
        formItemBatchNum.setInputFillter("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890")
        formItemSerialNum.setInputFillter("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890")

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.formItemProductionDate -> {
                dismissKeybroad(formItemProductionDate)
                mIsForProductSelect = true
                initTimeSelect()
            }
            R.id.formItemEffectiveDate -> {
                dismissKeybroad(formItemEffectiveDate)

                mIsForProductSelect = false
                initTimeSelect()
            }

            R.id.btMediclQrCreate -> {
                onSubmit()
            }
        }
    }

    override fun onGetCheckCodeByGtin(model: CheckCodeByGtinResponse?) {
        // Shows the returned check digit in tvCheckCode, which onSubmit appends to the barcode.
        if (model?.code == "0") {
            tvCheckCode.text = model?.data?.checkCodeNumber
        } else {
            showToast(model?.msg)
        }
    }

    private fun initTimeSelect() {// 弹出时间选择器
        if (mTimeSelectDialog != null) {
            // The existing listener reads mIsForProductSelect when a date is chosen, so only the
            // title has to change here.
            mTimeSelectDialog?.setTitleText(if (mIsForProductSelect) "选择生产日期" else "选择失效日期")
            mTimeSelectDialog?.show()
            return

        }
        //时间选择器
        mTimeSelectDialog = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                if (mIsForProductSelect) {
                    //生产日期
                    if (mEffectiveDate != null) {
                        //小于
                        if (date?.compareTo(mEffectiveDate!!) == -1) {
                            mProductionDate = date
                            // Keeps characters 2 to 7 of the formatted date, which is the
                            // six-character value that onSubmit checks for.
                            formItemProductionDate.content = DateFormatUtil.getDateToStringForMedical(date).substring(2, 8)
                        } else {
                            showToast("生产日期需小于失效日期")
                            mProductionDate = null
                            formItemProductionDate.content = ""
                        }
                    } else {
                        mProductionDate = date
                        formItemProductionDate.content = DateFormatUtil.getDateToStringForMedical(date).substring(2, 8)
                    }
                } else {
                    //失效日期
                    if (mProductionDate != null) {
                        //大于
                        if (date?.compareTo(mProductionDate!!) == 1) {
                            mEffectiveDate = date
                            formItemEffectiveDate.content = DateFormatUtil.getDateToStringForMedical(date).substring(2, 8)
                        } else {
                            showToast("失效日期需要大于生产日期")
                            mEffectiveDate = null
                            formItemEffectiveDate.content = ""
                        }
                    } else {
                        mEffectiveDate = date
                        formItemEffectiveDate.content = DateFormatUtil.getDateToStringForMedical(date).substring(2, 8)
                    }
                }
            }
        }).setSubmitText("确认").setSubmitColor(Color.parseColor("#F26334")).setSubCalSize(14).setCancelText("取消")
                .setCancelColor(Color.parseColor("#333333")).setTitleText(if (mIsForProductSelect) "选择生产日期" else "选择失效日期")
                .setTitleColor(Color.parseColor("#333333")).setTitleSize(16).setTitleBgColor(Color.WHITE).setDividerColor(Color.parseColor("#CCCCCC"))
                .setContentTextSize(16).setType(booleanArrayOf(true, true, true, false, false, false)).setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2f).isCenterLabel(false).build()

        mTimeSelectDialog?.show()
    }


    /**
     *生成二维码
     */
    private fun onSubmit() {
        // The 13 typed digits plus the one-character check code give the 14 characters checked
        // below. If only 12 digits are typed, no check code is fetched and the length is 12, so it
        // is rejected.
        var barCode = formItemBarcode.content + tvCheckCode.text
        var batchNumber = formItemBatchNum.content
        var produceDate = formItemProductionDate.content
        var efficientDate = formItemEffectiveDate.content
        var serialNumber = formItemSerialNum.content

        if (TextUtils.isEmpty(barCode)) {
            showToast("请输入商品条码")
            return
        }

        if (barCode.length != 14) {
            showToast("请检查商品条码的长度是否是14位")
            return
        }

        // Dates are optional, but a date that is filled in must be six characters long.
        if (!TextUtils.isEmpty(produceDate) && produceDate.length != 6) {
            showToast("请选择生产日期")
            return
        }

        if (!TextUtils.isEmpty(efficientDate) && efficientDate.length != 6) {
            showToast("请选择有效日期")
            return
        }

        var mReplacedContent = ""
        // Each field gets its prefix: "01" for the barcode, "10" for the batch, "11" for the
        // production date, "17" for the effective date and "21" for the serial. Batch and serial
        // have variable length, so each ends with "$" as a separator.
        mReplacedContent = mReplacedContent + "01" + barCode

        if (!TextUtils.isEmpty(batchNumber)) {
            mReplacedContent = mReplacedContent + "10" + batchNumber + "$"
        }

        if (!TextUtils.isEmpty(produceDate)) {
            mReplacedContent = mReplacedContent + "11" + produceDate
        }

        if (!TextUtils.isEmpty(efficientDate)) {
            mReplacedContent = mReplacedContent + "17" + efficientDate

        }

        if (!TextUtils.isEmpty(serialNumber)) {
            mReplacedContent = mReplacedContent + "21" + serialNumber + "$"
        }

        //判断总字符串长度
        if (mReplacedContent.replace("$", "").length > 48) {
            showToast("输入项(包含AI)内容的总长度不能大于48位，目前是" + mReplacedContent.replace("$", "").length + "位")
            return
        }

        // If the string ends with "$" or "ñ", that last character is dropped, so the final field
        // has no trailing separator.
        if (mReplacedContent.lastIndexOf("$") == (mReplacedContent.length - 1) || mReplacedContent.lastIndexOf("ñ") == (mReplacedContent.length - 1)) {
            //不需要最后一个符号
            mReplacedContent = mReplacedContent.substring(0, mReplacedContent.length - 1)
        }

        //生成二维码
        mPresenter.onCreateQRMeidcalcode("UDI_2", mReplacedContent)
    }


    override fun onGetQrCodeContent(model: CreateQRcodeResponse?) {
        // On code "0" the returned url goes to the share screen and the activity switch has no
        // animation; any other code shows the server message.
        if (model?.code == "0") {
            val intent = Intent(this, QrcodeShareActivity::class.java)
            intent.putExtra(QrcodeShareActivity.INTENT_URL, model?.data?.url)
            startActivity(intent)
            overridePendingTransition(0, 0)

        } else {
            showToast(model?.msg)
        }
    }

    /**
     * 显示生成中进度框
     */
    override fun showCreateLoading() {
        showProgressDialog("生成中，请稍后...")
    }

    /**
     * 隐藏生成中进度框
     */
    override fun dismiassCreateLoading() {
        dismissProgressDialog()
    }
}
