/*
 * Query form screen: the user picks one of three search types, types a keyword whose keyboard and
 * length limit follow that type, and opens the result screen with the type index and keyword. A
 * camera scan entry asks for permission, launches the scanner for a result, and forwards the
 * decoded barcode to the scan result screen. The picker is built once in init and reused on every
 * tap. mClassId carries the last chosen index from the picker callback to onQuery.
 */
package com.wellalor.zgbmapp.ui.shortCodeQuery

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.scanner.CaptureActivity
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.mineScanningHistory.ScanResultActivity
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.wellalor.zgbmapp.util.ImageUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_short_code_query.*

/**
 * 功能描述: EAN/UCC短码查询
 */
class ShortCodeQueryActivity : MvpActivity<ShortCodeQueryPresenter>(), IShoreCodeQueryView, View.OnClickListener {
    // Built in initOptions, which init calls before wiring the click listeners, so onClick can
    // show it without a check.
    private lateinit var mOptionsPicker: OptionsPickerView<String>
    // Index of the selected search type as a string ("0", "1" or "2"). It starts at "0" to match
    // the first option shown by default.
    private var mClassId = "0"

    override fun createPresenter(): ShortCodeQueryPresenter {
        return ShortCodeQueryPresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_short_code_query
    }

    override fun init(savedInstanceState: Bundle?) {
        ImageUtils.loadImageOnError(mActivity.applicationContext, "http://www.barcode-center.example/bootstrap/images/query-short-code.png", R.mipmap.icon_barcode_create_error, findViewById(R.id.ivSample))
        // These defaults match the first option: a phone keypad and at most 8 characters, the same
        // settings the picker applies when that option is chosen again.
        etKeyword.inputType = InputType.TYPE_CLASS_PHONE
        etKeyword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
        initOptions()
        tvOptions.setOnClickListener(this)
        tvQuery.setOnClickListener(this)
        llRight.setOnClickListener(this)
    }

    // List order defines the class id sent to the server: position 0 is the short-code search, 1
    // the firm-name search and 2 the firm-address search.
    fun initOptions() {
        val optionsList = ArrayList<String>()
        optionsList.add("EAN/UCC8缩短码查询")
        optionsList.add("厂商名称查询")
        optionsList.add("厂商地址查询")
        tvOptions.text = optionsList[0]
        mOptionsPicker = OptionsPickerBuilder(this@ShortCodeQueryActivity, OnOptionsSelectListener { options1, option2, options3, v ->
            tvOptions.text = optionsList[options1]
            if (optionsList[options1] == "EAN/UCC8缩短码查询") {
                etKeyword.inputType = InputType.TYPE_CLASS_PHONE
                etKeyword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
            } else if (optionsList[options1] == "厂商名称查询") {
                etKeyword.inputType = InputType.TYPE_CLASS_TEXT
                etKeyword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
            } else if (optionsList[options1] == "厂商地址查询") {
                etKeyword.inputType = InputType.TYPE_CLASS_TEXT
                etKeyword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
            }
            // The picker position becomes the class id, so reordering optionsList changes what the
            // server receives.
            mClassId = options1.toString()
            // Clearing the field keeps text typed under another type and length limit out of the
            // new search.
            etKeyword.text.clear()
            // 提示文字去掉末尾的“查询”
            var substring = "请输入${optionsList[options1]}"
            // For example, the firm-name option builds a 9-character string of prefix plus label,
            // which is cut to 7 characters.
            etKeyword.hint = substring.substring(0, substring.length - 2)
        })
                .setSubmitText("确认")//确定按钮文字
                .setSubmitColor(Color.parseColor("#F26334"))//确定按钮文字颜色
                .setSubCalSize(14)//确定和取消文字大小
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                .setTitleText("选择类型")//标题
                .setTitleColor(Color.parseColor("#333333"))//标题文字颜色
                .setTitleSize(16)//标题文字大小
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setDividerColor(Color.parseColor("#CCCCCC"))//划线color
                .setTextColorOut(Color.parseColor("#999999"))//滚轮文字颜色（非中间）
                .setTextColorCenter(Color.parseColor("#333333"))//滚轮中间文字颜色
                .isRestoreItem(false)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build()
        // A single column of options; the chosen index arrives as options1 in the callback above.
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
            R.id.llRight -> {
                // Scanning needs the camera, so the scanner starts only from the granted callback;
                // a denial leaves the screen unchanged.
                Acp.getInstance(this).request(AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA).build(), object : AcpListener {
                    override fun onGranted() {
                        AnalyticsUtil.onCalculate(mActivity,"scan")
                        // This request code is shared with the home screen; onActivityResult
                        // matches on it to pick up the scan.
                        startActivityForResult(Intent(mActivity, CaptureActivity::class.java), HomeActivity.INTNET_REQUEST_SCAN)
                    }

                    override fun onDenied(permissions: MutableList<String>) {
                    }
                })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and other request codes fall through with nothing started.
        if (resultCode == Activity.RESULT_OK && requestCode == HomeActivity.INTNET_REQUEST_SCAN) {
            var scanIntent = Intent(this, ScanResultActivity::class.java)
            // Scanner extras are copied under new keys for ScanResultActivity; a null data intent
            // yields null values.
            scanIntent.putExtra("IntentBarcodeFormat", data?.extras?.getString("IntentFormat"))
            scanIntent.putExtra("IntentResultString", data?.extras?.getString("IntentResult"))
            scanIntent.putExtra("IntentCorrectionLevel", data?.extras?.getString("IntentCorrectionLevel"))
            startActivity(scanIntent)
        }
    }

    // The keyword is sent as typed, with no empty check here; both values travel through the
    // result screen's own intent constants.
    private fun onQuery() {
        var intent = Intent(this, ShortCodeQueryResultActivity::class.java)
        intent.putExtra(ShortCodeQueryResultActivity.INTENT_CLASSID, mClassId)
        intent.putExtra(ShortCodeQueryResultActivity.INTENT_KEYWORD, etKeyword.text.toString())
        startActivity(intent)
    }

}
