/*
 * This screen lets the user pick a query type and type a keyword, then opens the result screen
 * with both. A wheel picker is built once in initOptions and offers two types. Each pick stores
 * its index in mClassId and reshapes the keyword field: a phone keypad limited to 4 characters for
 * the code type, or free text up to 1000 characters for the name type. Tapping query hands
 * mClassId and the keyword text to BicycleCodeResultActivity as intent extras.
 */
package com.wellalor.zgbmapp.ui.bicycleCode

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View

import com.wellalor.zgbmapp.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_bicycle_code.*

class BicycleCodeActivity : MvpActivity<BicycleCodePresenter>(), IBicycleCodeView, View.OnClickListener {

    // Built in initOptions, which init calls before the click listeners are set, so onClick can
    // always show it.
    private lateinit var mOptionsPicker: OptionsPickerView<String>

    //查询类型需要传到结果activity
    private var mClassId = "0"

    override fun createPresenter(): BicycleCodePresenter {
        return BicycleCodePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initOptions()
        //查询类型
        tvOptions.setOnClickListener(this)
        //查询结果
        tvQuery.setOnClickListener(this)
    }

    // Sets up the picker and the keyword field's starting state for option 0: a phone keypad and
    // at most 4 characters.
    fun initOptions() {
        //初始默认为输入第一个选项内容类型
        etKeyword.inputType = InputType.TYPE_CLASS_PHONE
        etKeyword.setMaxEms(4)
        // LengthFilter caps typed and pasted text at 4 characters, while setMaxEms only limits the
        // field's width.
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
        etKeyword.filters = filters

        //查询类型选项
        val optionsList = arrayListOf<String>()
        // List order defines the class id that is passed on: index 0 is the code lookup and index
        // 1 is the name lookup.
        optionsList.add("厂商识别代码查询")
        optionsList.add("厂商名称查询")

        //设置默认选项
        tvOptions.text = optionsList[0]

        mOptionsPicker = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, options2, options3, v ->
                tvOptions.text = optionsList[options1]
                // Stored as the index in string form, so "0" or "1". It starts as "0" to match the
                // default text.
                mClassId = "$options1"
                // The old keyword is cleared because it may not fit the new type's input rules.
                etKeyword.text.clear()
                var hintKey: String = ""
                hintKey = "请输入" + optionsList[options1]
                // Drops the last two characters, so "请输入厂商名称查询" becomes "请输入厂商名称".
                etKeyword.hint = hintKey.substring(0, hintKey.length - 2)

                //当输入为厂商名称
                if (options1 == 1) {
                    // Name lookup accepts free text of up to 1000 characters.
                    etKeyword.inputType = InputType.TYPE_CLASS_TEXT
                    etKeyword.setMaxEms(1000)
                    val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1000))
                    etKeyword.filters = filters
                } else {
                    // Any other index restores the starting phone keypad and the 4-character
                    // limit.
                    etKeyword.inputType = InputType.TYPE_CLASS_PHONE
                    etKeyword.setMaxEms(4)
                    val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
                    etKeyword.filters = filters
                }
            }
        )
            .setSubmitText("确认")//确定按钮文字
            .setSubmitColor(Color.parseColor("#F26334"))//确定按钮文字颜色
            .setSubCalSize(14)//确定按钮文字大小
            .setCancelText("取消")//取消按钮文字
            .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
            .setTitleText("选择类型")
            .setTitleColor(Color.parseColor("#333333"))//标题文字颜色
            .setTitleSize(16)
            .setTitleBgColor(Color.WHITE)//标题背景颜色
            .setDividerColor(Color.parseColor("#CCCCCC"))
            .setTextColorOut(Color.parseColor("#999999"))//滚轮文字颜色
            .setTextColorCenter(Color.parseColor("#333333"))
            .isRestoreItem(false)//切换时是否还原
            .isCenterLabel(false)
            .build<String>()
        // The wheel has a single column over the same list, so options1 indexes optionsList
        // directly.
        mOptionsPicker.setPicker(optionsList)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvOptions -> {
                dismissKeybroad(tvOptions)
                mOptionsPicker.show()
            }
            R.id.tvQuery -> {
                dismissKeybroad(tvQuery)
                onQuery()
            }
        }
    }

    private fun onQuery() {
        val intent = Intent(this, BicycleCodeResultActivity::class.java)
        // The keyword is passed as typed, so an empty string is sent when nothing was entered.
        intent.putExtra(BicycleCodeResultActivity.INTENT_CLASSID, mClassId)
        intent.putExtra(BicycleCodeResultActivity.INTENT_KEYWORD, etKeyword.text.toString())
        startActivity(intent)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_bicycle_code
    }
}
