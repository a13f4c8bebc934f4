/*
 * Screen that asks for a check code whenever the entry field holds exactly 12 characters, combined
 * with a package code picked from the digits 0 to 9. Editing the text and picking a new digit both
 * lead to onCreateCheckCode. That method clears the old result and calls the presenter, which
 * answers through onGetCheckCodeByGtin. The package picker is built on first use and reused
 * afterwards.
 */
package com.wellalor.zgbmapp.ui.checkCodeCalculation

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse
import com.wellalor.zgbmapp.widget.InputWithSelectView
import com.wellalor.zgbmapp.widget.QueryHintView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zendatro.netlib.MvpActivity

class CheckCodeCalculationActivity : MvpActivity<CheckCodeCalculationPresenter>(), ICheckCodeCalculationView {

    override fun getActivityViewId(): Int = R.layout.activity_check_code_calculation

    override fun createPresenter(): CheckCodeCalculationPresenter = CheckCodeCalculationPresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        findViewById<EditText>(R.id.etGting).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only a length of exactly 12 sends a request. Any other length, such as 11 after
                // a deletion or 13 after typing one more, clears the result and restores the hint.
                // The count uses the untrimmed text, while onCreateCheckCode sends the trimmed
                // text.
                if (s.toString().length == 12) {
                    onCreateCheckCode()
                }else{
                    findViewById<TextView>(R.id.tvCheckCode).hint = "校验码"
                    findViewById<TextView>(R.id.tvCheckCode).text = ""
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Starts at "0", so a request can be sent before the picker is ever opened.
        findViewById<InputWithSelectView>(R.id.inputPackageCode).content = "0"
        findViewById<InputWithSelectView>(R.id.inputPackageCode).setOnClickListener {
            dismissKeybroad(findViewById<InputWithSelectView>(R.id.inputPackageCode))
            showPackageCodeSelect()
        }
    }

    /**
     * Null until the first call to showPackageCodeSelect builds it; later calls only show the same
     * instance.
     */
    private var mPackageTypeOptionsPickerView: OptionsPickerView<String>? = null
    private fun showPackageCodeSelect() {
        if (mPackageTypeOptionsPickerView == null) {
            val packageTypeOptionsList = arrayListOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")

            mPackageTypeOptionsPickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                if (findViewById<InputWithSelectView>(R.id.inputPackageCode).content != packageTypeOptionsList.get(options1)) {
                    findViewById<InputWithSelectView>(R.id.inputPackageCode).content = packageTypeOptionsList.get(options1)
                    val gting =findViewById<EditText>(R.id.etGting).text.toString()
                    if (gting.length == 12) {
                        onCreateCheckCode()
                    }
                }
            })
                    .setSubmitText("确认").setSubmitColor(Color.parseColor("#F26334"))
                    .setSubCalSize(14).setCancelText("取消").setCancelColor(Color.parseColor("#333333"))
                    .setTitleText("选择包装指示符").setTitleColor(Color.parseColor("#333333"))
                    .setTitleSize(16).setTitleBgColor(-0x1).setDividerColor(Color.parseColor("#CCCCCC"))
                    .setTextColorOut(Color.parseColor("#999999"))
                    .setTextColorCenter(Color.parseColor("#333333"))
                    .isRestoreItem(false).isCenterLabel(false).build<String>()
            // The list index equals the digit, so options1 maps straight to the value shown.
            mPackageTypeOptionsPickerView?.setPicker(packageTypeOptionsList)
            mPackageTypeOptionsPickerView?.show()
        } else {
            mPackageTypeOptionsPickerView?.show()

        }
    }

    private fun onCreateCheckCode() {
        val packageCode = findViewById<InputWithSelectView>(R.id.inputPackageCode).content
        val text = findViewById<EditText>(R.id.etGting).text.toString()
        val tiaoma = text.trim()

        // Blanking the result first keeps an earlier code from staying on screen while the new
        // request is pending.
        findViewById<TextView>(R.id.tvCheckCode).text = ""

        // The package code goes first and the trimmed entry second.
        mPresenter.onGetCheckCode(packageCode,tiaoma)

    }

    override fun onGetCheckCodeByGtin(model: CheckCodeByGtinResponse?) {
        // Only code "0" shows the returned number. Any other code, including the "1" the presenter
        // builds on errors, shows msg in the hint view. A null model also takes this branch,
        // because the null-safe code is not "0".
        if(model?.code == "0"){
            findViewById<TextView>(R.id.tvCheckCode).text = model?.data?.checkCodeNumber
        }else{
            findViewById<QueryHintView>(R.id.queryHintView).showQueryHint(model?.msg,400,400,1000)
        }
    }

}
