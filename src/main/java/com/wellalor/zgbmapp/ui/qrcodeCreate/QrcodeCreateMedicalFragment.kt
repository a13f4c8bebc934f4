/*
 * Assembles a GS1 element string from a form of barcode, check code, batch, dates and serial
 * number, and asks the presenter to turn it into a QR code. When the reply succeeds, it opens a
 * share screen with the returned URL. The barcode field and the package-type selector both ask the
 * presenter for a check digit, and its reply fills the check-code label that onSubmit later reads
 * back. Both date fields use one picker built in initTimeSelect: onClick sets mIsForProductSelect
 * first, and the picker callback uses it with the other stored date so that production stays
 * before the effective date. The day/month radio group sets the date format, and switching it
 * clears both dates.
 */
package com.wellalor.zgbmapp.ui.qrcodeCreate

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse
import com.wellalor.zgbmapp.util.DateFormatUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.wellalor.zgbmapp.widget.PackageTypeSelectView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.zendatro.netlib.MvpFragment
import java.util.Date

/**
 * The view callbacks (check code, QR result, loading) come back from QrCodeCreatePresenter, which
 * is created with this fragment as its view.
 */
class QrcodeCreateMedicalFragment() : MvpFragment<QrCodeCreatePresenter>(),
    IQrcodeCreateMedicalView, View.OnClickListener {

    /**
     * The selected dates are kept only to compare one against the other; what gets submitted is
     * the formatted text in the form items.
     */
    var mProductionDate: Date? = null
    var mEffectiveDate: Date? = null
    /**
     * Written in onClick just before the picker is built, and read both when the picker is built
     * (title) and later in its callback, so both reads see the same value.
     */
    var mIsForProductSelect: Boolean = false;//点击的是否是生产日期控件

    override fun createPresenter(): QrCodeCreatePresenter {
        return QrCodeCreatePresenter(this)
    }

    override fun getFragmentViewId(): Int = R.layout.fragment_qrcode_medical_create

    override fun fetchData() {
    }

    override fun init(savedInstanceState: Bundle?) {
        requireView().findViewById<FormItem>(R.id.formItemProductionDate).setOnClickListener(this)
        requireView().findViewById<FormItem>(R.id.formItemEffectiveDate).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btMediclQrCreate).setOnClickListener(this)

        requireView().findViewById<PackageTypeSelectView>(R.id.packageTypeSelectView)
            .registerPackageTypeChangeListener(object :
                PackageTypeSelectView.OnPackageTypeChangeListener {
                override fun onPackageTypeChange(packageType: String?) {
                    // A package-type change needs at least 12 barcode characters before it asks
                    // for a check code; shorter input only shows a toast.
                    if (requireView().findViewById<EditText>(R.id.etBarcode).getText().toString()
                            .length < 12
                    ) {
                        showToast("请输入条码内容");
                        return
                    }
                    val barcode = requireView().findViewById<EditText>(R.id.etBarcode).getText().toString()
                    mPresenter.onGetCheckCode(
                        packageType!!,
                        barcode
                    );
                }
            })
        requireView().findViewById<EditText>(R.id.etBarcode).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The lookup fires only at exactly 12 characters. Any other length clears the label
            // back to its hint, so a stale check code never stays next to a changed barcode.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length == 12) {
                    val code = requireView().findViewById<PackageTypeSelectView>(R.id.packageTypeSelectView)
                        .getContent()
                    mPresenter.onGetCheckCode(
                        code,
                        s.toString()
                    );
                } else {
                    requireView().findViewById<TextView>(R.id.tvCheckCode).setText("")
                    requireView().findViewById<TextView>(R.id.tvCheckCode).hint = "校验码"
                }
            }
        })
        requireView().findViewById<RadioGroup>(R.id.rgType)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    when (checkedId) {
                        // Day mode gives six digits with a day and month mode pads the day with
                        // "00", so a date picked in one mode would be wrong in the other.
                        R.id.rbForDay, R.id.rbForMonth -> {
                            mEffectiveDate = null;
                            mProductionDate = null;
                            //日期格式不同，清除已选的日期
                            requireView().findViewById<FormItem>(R.id.formItemProductionDate)
                                .setContent("");
                            requireView().findViewById<FormItem>(R.id.formItemEffectiveDate)
                                .setContent("");
                        }
                    }
                }
            })
    }

    /**
     * The two date rows share one picker, and the flag set here is what tells its callback which
     * row and which stored date to update.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.formItemProductionDate -> {
                dismissKeybroad(requireView().findViewById<FormItem>(R.id.formItemProductionDate));
                mIsForProductSelect = true
                initTimeSelect();
            }
            R.id.formItemEffectiveDate -> {
                dismissKeybroad(requireView().findViewById<FormItem>(R.id.formItemEffectiveDate));
                mIsForProductSelect = false;
                initTimeSelect();
            }
            R.id.btMediclQrCreate -> {
                onSubmit();
            }
        }
    }

    override fun onGetCheckCodeByGtin(it: CheckCodeByGtinResponse?) {
        // A null response or code compares unequal to "0" and falls to the toast branch, which may
        // then show a null message.
        if (it?.code.equals("0")) {
            requireView().findViewById<TextView>(R.id.tvCheckCode).text = it?.data?.checkCodeNumber
        } else {
            showToast(it?.msg);
        }
    }

    private fun initTimeSelect() {
        // The wheel shows year and month, and shows day only when rbForDay is checked. The picker
        // is rebuilt on every click, so the current mode and flag are picked up each time.
        var pvTime = TimePickerBuilder(mActivity, OnTimeSelectListener { date, _ ->

            if (mIsForProductSelect) {
                if (mEffectiveDate == null) {
                    mProductionDate = date;
                    // The formatted date is cut from index 2 to 8 in day mode, or 2 to 6 plus "00"
                    // in month mode. For a yyyyMMdd-style string, day mode gives yyMMdd and month
                    // mode gives yyMM00, both six characters as onSubmit requires.
                    requireView().findViewById<FormItem>(R.id.formItemProductionDate).setContent(
                        DateFormatUtil.getDateToStringForMedical(date).substring(
                            2,
                            if (requireView().findViewById<RadioButton>(R.id.rbForDay).isChecked) 8 else 6
                        ) + if (requireView().findViewById<RadioButton>(R.id.rbForDay).isChecked) "" else "00"
                    );
                } else {
                    // Date.compareTo returns -1 only when strictly earlier, so a production date
                    // equal to the effective date is rejected too.
                    if (date?.compareTo(mEffectiveDate!!) == -1) {
                        mProductionDate = date;
                        requireView().findViewById<FormItem>(R.id.formItemProductionDate).setContent(
                            DateFormatUtil.getDateToStringForMedical(date).substring(
                                2,
                                if (requireView().findViewById<RadioButton>(R.id.rbForDay).isChecked) 8 else 6
                            ) + if (requireView().findViewById<RadioButton>(R.id.rbForDay).isChecked) "" else "00"
                        );
                    } else {
                        // On rejection the stored date and the field are both cleared, so an old
                        // valid value does not linger beside the toast.
                        showToast("生产日期需小于失效日期")
                        mProductionDate = null
                        requireView().findViewById<FormItem>(R.id.formItemProductionDate)
                            .setContent("");
                    }
                }
            } else {
                if (mProductionDate == null) {
                    mEffectiveDate = date;
                    requireView().findViewById<FormItem>(R.id.formItemEffectiveDate).setContent(
                        DateFormatUtil.getDateToStringForMedical(date)
                            .substring(
                                2,
                                if (requireView().findViewById<RadioButton>(R.id.rbForDay).isChecked) 8 else 6
                            ) + if (requireView().findViewById<RadioButton>(R.id.rbForDay).isChecked) "" else "00"
                    );
                } else {
                    // Mirrors the production branch: the effective date must be strictly later
                    // than a production date that is already stored, or it is cleared.
                    if (date?.compareTo(mProductionDate!!) == 1) {
                        mEffectiveDate = date;
                        requireView().findViewById<FormItem>(R.id.formItemEffectiveDate).setContent(
                            DateFormatUtil.getDateToStringForMedical(date)
                                .substring(
                                    2,
                                    if (requireView().findViewById<RadioButton>(R.id.rbForDay).isChecked) 8 else 6
                                ) + if (requireView().findViewById<RadioButton>(R.id.rbForDay).isChecked) "" else "00"
                        );
                    } else {
                        showToast("失效日期需要大于生产日期")
                        mEffectiveDate = null
                        requireView().findViewById<FormItem>(R.id.formItemEffectiveDate)
                            .setContent("");
                    }
                }
            }
        })
            .setTitleText(if (mIsForProductSelect) "选择生产日期" else "选择失效日期")
            .setSubmitText("确认").setSubmitColor(Color.parseColor("#F26334")).setSubCalSize(14)
            .setCancelText("取消").setCancelColor(Color.parseColor("#333333"))
            .setTitleText(if (!mIsForProductSelect) "选择失效日期" else "选择生产日期")
            .setTitleColor(Color.parseColor("#333333")).setTitleSize(16).setTitleBgColor(Color.WHITE)
            .setDividerColor(Color.parseColor("#CCCCCC")).setContentTextSize(16)
            .setType(
                booleanArrayOf(
                    true,
                    true,
                    requireView().findViewById<RadioButton>(R.id.rbForDay).isChecked,
                    false,
                    false,
                    false
                )
            )
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setLineSpacingMultiplier(2f)
            .isCenterLabel(false).build();
        // The picker is shown at once and its callback runs later, after the user confirms.
        pvTime?.show();
    }

    private fun onSubmit() {
        // The 14-digit item number is the package-type digit plus the trimmed barcode plus the
        // check code; with one character each side, 1 + 12 + 1 = 14.
        var code =
            requireView().findViewById<PackageTypeSelectView>(R.id.packageTypeSelectView)
                .getContent() + requireView().findViewById<EditText>(R.id.etBarcode).getText()
                .toString().trim() + requireView().findViewById<TextView>(R.id.tvCheckCode).text;
        val batchNum = requireView().findViewById<FormItem>(R.id.formItemBatchNum).getContent();
        val productionDate =
            requireView().findViewById<FormItem>(R.id.formItemProductionDate).getContent();
        val effectiveDate =
            requireView().findViewById<FormItem>(R.id.formItemEffectiveDate).getContent();
        val serialNum =
            requireView().findViewById<FormItem>(R.id.formItemSerialNum).getContent();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入商品条码")
            return;
        }
        // A missing check code or a longer package content fails here, because only the total
        // length is checked.
        if (code.length != 14) {
            showToast("请检查商品条码的长度是否是14位")
            return;
        }

        // Dates are optional, but a date that is present must be the six-character text from the
        // picker.
        if (!TextUtils.isEmpty(productionDate) && productionDate.length != 6) {
            showToast("请选择生产日期")
            return;
        }
        if (!TextUtils.isEmpty(effectiveDate) && effectiveDate.length != 6) {
            showToast("请选择有效日期")
            return;
        }
        // Each element is prefixed with its GS1 application identifier: 01 item number, 10 batch,
        // 11 production date, 17 effective date, 21 serial.
        code = "01$code"; //14位商品条码
        // Batch and serial have variable length, so a trailing "$" ends each one before the next
        // identifier starts.
        if (!TextUtils.isEmpty(batchNum)) code += "10$batchNum$";//批次号
        if (!TextUtils.isEmpty(productionDate)) code += "11$productionDate";
        if (!TextUtils.isEmpty(effectiveDate)) code += "17$effectiveDate";//有效日期
        if (!TextUtils.isEmpty(serialNum)) code += "21$serialNum$";//序号
        // Only one trailing character is removed, so a serial's "$" at the very end is dropped.
        // With batch "A1" and nothing after it, "...10A1$" becomes "...10A1".
        if (code.lastIndexOf("$") == code.length - 1 || code.lastIndexOf("ñ") ==
            code.length - 1
        ) {
            code = code.substring(0, code.length - 1)
        }

        // The "UDI_2" type and the built string go to the presenter; its answer arrives in
        // onGetQrCodeContent.
        mPresenter.onCreateQRMeidcalcode("UDI_2", code)//UDI

    }

    /**
     * On code "0" the returned URL is passed to QrcodeShareActivity; otherwise the server message
     * is shown.
     */
    override fun onGetQrCodeContent(it: CreateQRcodeResponse?) {
        if (it?.code.equals("0")) {
            val intent = Intent(mActivity, QrcodeShareActivity::class.java)
            intent.putExtra(QrcodeShareActivity.INTENT_URL, it?.data?.url)
            startActivity(intent)
            // Passing 0 for both animations opens the share screen without a transition.
            mActivity.overridePendingTransition(0, 0);
        } else {
            showToast(it?.msg);
        }
    }

    /**
     * Called by the presenter around the QR request, paired with dismiassCreateLoading.
     */
    override fun showCreateLoading() {
        showProgressDialog("生成中，请稍后...");
    }

    override fun dismiassCreateLoading() {
        dismissProgressDialog()
    }

}

/** The support library's Fragment (28.0.0) has no requireView(): the view, which must exist by now. */
private fun android.support.v4.app.Fragment.requireView(): View =
    view ?: throw IllegalStateException("Fragment $this has no view yet")
