/*
 * Screen for requesting pre-added numbers. A radio group picks EAN or UPC, and that choice sets
 * the code-length options, the price field, whether the invoice section shows, and the payType
 * sent. On start it asks the presenter for the firm name. On submit it validates the form, builds
 * the AddCodeRequest detail and invoice params, and passes them to the presenter. Each presenter
 * call is paired with showProgressDialog, and the matching onX callback dismisses it first. A
 * response code "0" means success; any other code has its msg toasted.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.AddCodeRequest
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.AddCodeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetAddChangAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zendatro.netlib.MvpActivity

/**
 * Serves as its own click listener for the title bar's right text (submit), the left area (back)
 * and the code length form item.
 */
class BusinessAddActivity : MvpActivity<BusinessAddPresenter>(), IBusinessAddView, View.OnClickListener {
    override fun createPresenter(): BusinessAddPresenter = BusinessAddPresenter(this)

    override fun getActivityViewId(): Int = R.layout.activity_business_add

    override fun init(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvRightText).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llLeft).setOnClickListener(this)
        // EAN fixes the price at 0.0 and the length at 9, and hides the invoice fields. UPC clears
        // the length so the user must pick one, shows the invoice fields and requests the price,
        // which onGetChangAndResumePrice fills in later.
        findViewById<RadioGroup>(R.id.addRadioGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.EANRadioButton -> {
                    findViewById<FormItem>(R.id.priceForm).content = "0.0"
                    findViewById<LinearLayout>(R.id.llInvoice).visibility = View.GONE
                    findViewById<FormItem>(R.id.codelengthForm).content = "9"
                }
                R.id.UPCRadioButton -> {
                    findViewById<FormItem>(R.id.codelengthForm).content = ""
                    findViewById<LinearLayout>(R.id.llInvoice).visibility = View.VISIBLE
                    mPresenter.onGetChangAndResumePrice()
                    showProgressDialog("正在获取金额...")
                }
            }
        }
        // This is checked after the listener is attached, so the EAN defaults above are applied on
        // start.
        findViewById<RadioButton>(R.id.EANRadioButton).isChecked = true
        findViewById<FormItem>(R.id.codelengthForm).setOnClickListener(this)
        // Fetches the firm name; its progress dialog is closed in onGetFirm.
        mPresenter.onGetFirm()
        showProgressDialog("加载数据中...")
    }

    override fun onGetFirm(model: GetFirmResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            findViewById<FormItem>(R.id.firmNameForm).content = model.data?.firmName
            // The invoice title is prefilled with the firm name, so the UPC title check in
            // checkForm passes unless the user clears it.
            findViewById<FormItem>(R.id.custnameForm).content = model.data?.firmName
        } else
            showToast(model?.msg)
    }

    override fun onGetChangAndResumePrice(model: GetAddChangAndResumePriceResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            // For UPC, data is the price text, replacing the 0.0 set for EAN.
            findViewById<FormItem>(R.id.priceForm).content = model.data
        } else
            showToast(model?.msg)
    }

    override fun onAddCode(model: AddCodeResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            val intent = Intent(this, BusinessAddUploadActivity::class.java)
            // Passes the serial number and price returned by the server to the upload screen under
            // sn_key and price_key.
            intent.putExtra("sn_key", model.data?.sn)
            intent.putExtra("price_key", model.data?.price)
            startActivityForResult(intent, ADD_UPLOAD_REQUEST_CODE)
            finish()
        } else
            showToast(model?.msg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llLeft -> onBackPressed()
            R.id.tvRightText -> {
                if (checkForm()) {
                    val length = findViewById<FormItem>(R.id.codelengthForm).content
                    val firmNameForm = findViewById<FormItem>(R.id.firmNameForm).content
                    // payType is 1 for EAN and 2 for UPC; for example, a UPC request with length 8
                    // sends ("8", firm name, "2").
                    var payType = "2"
                    val addRadioGroup = findViewById<RadioGroup>(R.id.addRadioGroup)
                    if (addRadioGroup.checkedRadioButtonId == R.id.EANRadioButton)
                        payType = "1"
                    val param = AddCodeRequest.CodeAddDetailParam(length, firmNameForm, payType)

                    // The invoice fields are read and sent for both types, even when the section
                    // is hidden under EAN.
                    val contactman_mpForm = findViewById<FormItem>(R.id.contactman_mpForm).content
                    val custAccountForm = findViewById<FormItem>(R.id.custAccountForm).content
                    val custAddrForm = findViewById<FormItem>(R.id.custAddrForm).content
                    val custBankAccountForm = findViewById<FormItem>(R.id.custBankAccountForm).content
                    val custemailForm = findViewById<FormItem>(R.id.custemailForm).content
                    val custnameForm = findViewById<FormItem>(R.id.custnameForm).content
                    val custtaxnoForm = findViewById<FormItem>(R.id.custtaxnoForm).content
                    val invoiceParam = AddCodeRequest.InvoiceDetailParam(contactman_mpForm, custAccountForm, custAddrForm, custBankAccountForm, custemailForm, custnameForm, custtaxnoForm)

                    mPresenter.onAddCode(param, invoiceParam)
                    showProgressDialog("正在提交...")
                }
            }
            R.id.codelengthForm -> {
                //弹出选项框选择预增号码长度
                dismissKeybroad(findViewById<FormItem>(R.id.codelengthForm))
                initFactoryOptions()
            }
        }
    }

    /**
     * Stops at the first failing rule, toasts its message and returns false. Every type needs a
     * length, and EAN passes with that alone. UPC also needs a non-blank invoice title, a
     * non-blank taxpayer number and an email that ValidatorUtil.isEmail accepts.
     */
    fun checkForm(): Boolean {
        if (findViewById<FormItem>(R.id.codelengthForm).content.isNullOrBlank()) {
            showToast("请选择预增号码长度")
            return false
        }
        val addRadioGroup = findViewById<RadioGroup>(R.id.addRadioGroup)
        if (addRadioGroup.checkedRadioButtonId == R.id.EANRadioButton)
            return true
        else {
            if (findViewById<FormItem>(R.id.custnameForm).content.isNullOrBlank()) {
                showToast("请输入发票抬头")
                return false
            }
            if (findViewById<FormItem>(R.id.custtaxnoForm).content.isNullOrBlank()) {
                showToast("请输入纳税人识别号")
                return false
            }
            if (!ValidatorUtil.isEmail(findViewById<FormItem>(R.id.custemailForm).content)) {
                showToast("请输入正确的电子邮箱")
                return false
            }
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes this screen once the upload screen started with ADD_UPLOAD_REQUEST_CODE reports
        // RESULT_OK.
        if (requestCode == ADD_UPLOAD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
    }

    /**
     * 预增号码长度
     */
    private fun initFactoryOptions() {
        // The choices follow the selected type: only 9 for EAN, and 6 through 10 for UPC.
        var optionsList = ArrayList<String>()
        val addRadioGroup = findViewById<RadioGroup>(R.id.addRadioGroup)
        if (addRadioGroup.checkedRadioButtonId == R.id.EANRadioButton) {
            optionsList.add("9")
        } else {
            optionsList.add("6")
            optionsList.add("7")
            optionsList.add("8")
            optionsList.add("9")
            optionsList.add("10")
        }

        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            val tx = optionsList[options1]
            findViewById<FormItem>(R.id.codelengthForm).content = tx
        }).setSubmitText("确认")//确定按钮文字
                .setSubmitColor(Color.parseColor("#F26334"))//确定按钮文字颜色
                .setSubCalSize(14)
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                .setTitleText("选择预增号码长度")//标题
                .setTitleColor(Color.parseColor("#333333"))//标题文字颜色
                .setTitleSize(16)//标题文字大小
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setDividerColor(Color.parseColor("#CCCCCC"))// 分割线颜色
                .setTextColorOut(Color.parseColor("#999999"))// 文本颜色，其它选项颜色
                .setTextColorCenter(Color.parseColor("#333333"))//设置选中项的颜色
                .isRestoreItem(false)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false)
                .build<String>()
        pvOptions?.setPicker(optionsList as List<String>?)//一级选择器
        pvOptions?.show()
    }

    /**
     * Both system back and the left title area ask for confirmation, and the screen finishes only
     * on 是; super is not called, so pressing back never leaves the screen by itself.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this).setTitle("提示")
                .setMessage("是否退出增号?")
                .setPositiveButton("是") { _, _ -> finish() }
                .setNegativeButton("否", null)
                .show()
    }

    companion object {
        /**
         * Request code shared by startActivityForResult in onAddCode and the check in
         * onActivityResult.
         */
        const val ADD_UPLOAD_REQUEST_CODE = 200
    }
}
