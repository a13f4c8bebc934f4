/*
 * Lets the user search by manufacturer identification code, manufacturer name or manufacturer
 * address, or start a camera scan. A picker sets the search mode. That mode decides the keyword
 * hint, the class id and whether the keyword's prefix and length are checked. A keyword that
 * passes the checks is sent with the class id to BarcodeCheckResultActivity. A successful scan is
 * passed on to ScanResultActivity.
 */
package com.wellalor.zgbmapp.ui.barcodeCheck

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.scanner.CaptureActivity
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.mineScanningHistory.ProductDetailAdapter
import com.wellalor.zgbmapp.ui.mineScanningHistory.ScanResultActivity
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.GetScanInfoResponse
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_barcode_check.*

/**
 *  根据厂商代码查询
 */
class BarcodeCheckActivity : MvpActivity<BarcodeCheckPresenter>(), View.OnClickListener,IBarcodeCheckView {

    companion object {
        var TAG = "BarcodeCheck"
    }

    // Passing this activity makes the presenter take its IBarcodeCheckView branch, because this
    // class does not implement IBarcodeCheckResultView.
    override fun createPresenter(): BarcodeCheckPresenter {
        return BarcodeCheckPresenter(this)
    }

    // Only index 0 (search by identification code) runs the prefix and length checks in onQuery.
    private var mFactoryOptionIndex = 0
    // Holds the picker index as a string, such as "1" for search by name. It starts at "0" to
    // match the first option, which is shown by default.
    private var mClassId = "0"
    // Built in initFactoryOptions during init, so the options row must not be clicked before init
    // has run.
    private lateinit var mFacotryOptionsPicker: OptionsPickerView<String>
    private var mTypeOptionsPicker: OptionsPickerView<String>? = null
    override fun getActivityViewId(): Int {
        return R.layout.activity_barcode_check
    }

    override fun init(savedInstanceState: Bundle?) {
        rvProductResult.setHasFixedSize(true)
        rvProductResult.setNestedScrollingEnabled(false)
        rlFacktoryOptions.setOnClickListener(this)
        tvQuery.setOnClickListener(this)
        llRight.setOnClickListener(this)

        // Must run here because it sets the default label and builds the lateinit picker.
        initFactoryOptions()
    }

    private var mProductAdapter: ProductDetailAdapter? = null
    override fun onGetProductInfoByGtin(model: GetScanInfoResponse?) {

    }

    /*********************自定义控件*********************/
    private fun initFactoryOptions() {
        // The order of this list matters: each entry's index becomes both mClassId and
        // mFactoryOptionIndex.
        val optionsList = ArrayList<String>()
        optionsList.add("按厂商识别代码查询")
        optionsList.add("按厂商名称查询")
        optionsList.add("按厂商地址查询")
        tvFactoryOptions.setText(optionsList[0])

        mFacotryOptionsPicker = OptionsPickerBuilder(
            this@BarcodeCheckActivity,
            OnOptionsSelectListener { options1, option2, options3, v ->
                tvFactoryOptions.setText(optionsList.get(options1))
                // When the mode changes, the old keyword is cleared and the hint is replaced, so a
                // code typed for one mode is not sent under another.
                mClassId = options1.toString()
                etKeyword.text.clear()
                mFactoryOptionIndex = options1
                when (mFactoryOptionIndex) {
                    0 -> {
                        etKeyword.setHint("请输入正确的厂商识别代码")
                    }
                    1 -> {
                        etKeyword.setHint("请输入正确的厂商名称")
                    }
                    2 -> {
                        etKeyword.setHint("请输入正确的厂商地址")
                    }
                }
            })
            .setSubmitText("确认")
            .setSubmitColor(Color.parseColor("#F26334"))
            .setSubCalSize(14)
            .setCancelText("取消")
            .setCancelColor(Color.parseColor("#333333"))
            .setTitleText("选择类型")
            .setTitleColor(Color.parseColor("#333333"))
            .setTitleSize(16)
            .setTitleBgColor(Color.WHITE)
            .setDividerColor(Color.parseColor("#CCCCCC"))
            .setTextColorOut(Color.parseColor("#999999"))
            .setTextColorCenter(Color.parseColor("#333333"))
            .isRestoreItem(false)
            .isCenterLabel(false)
            .build()

        // Only one level of options is given, so only options1 carries a value in the listener.
        mFacotryOptionsPicker.setPicker(optionsList)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlFacktoryOptions -> {
                dismissKeybroad(rlFacktoryOptions)
                mFacotryOptionsPicker.show()
            }
            R.id.llRight -> {
                // Asks for the camera permission at runtime through Acp. Only after it is granted
                // does CaptureActivity open, and its result returns to onActivityResult under
                // INTNET_REQUEST_SCAN.
                val acpOption: AcpOptions = AcpOptions.Builder()
                    .setPermissions(Manifest.permission.CAMERA)
                    .build()
                Acp.getInstance(this).request(acpOption,
                    object : AcpListener {
                        override fun onDenied(permissions: MutableList<String>) {


                        }

                        override fun onGranted() {
                            AnalyticsUtil.onCalculate(mActivity, "scan")
                            val intent = Intent(mActivity, CaptureActivity::class.java)
                            startActivityForResult(
                                intent, HomeActivity.INTNET_REQUEST_SCAN
                            )
                        }
                    }
                )
            }
            R.id.tvQuery -> {
                dismissKeybroad(tvQuery)
                // The query runs only while the options row is shown.
                if (rlFacktoryOptions.visibility == View.VISIBLE) {
                    onQuery()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && HomeActivity.INTNET_REQUEST_SCAN == requestCode) {
            val intent = Intent(this, ScanResultActivity::class.java)
            // Extras are passed on under new key names. If data is null, each one is put as a null
            // string.
            intent.putExtra("IntentBarcodeFormat", data?.extras?.getString("IntentFormat"))
            intent.putExtra("IntentResultString", data?.extras?.getString("IntentResult"))
            intent.putExtra(
                "IntentCorrectionLevel",
                data?.extras?.getString("IntentCorrectionLevel")
            )
            startActivity(intent)
        }
    }

    // An empty keyword stops the query and shows the field's current hint. In identification-code
    // mode, the keyword's prefix decides the length it must have before the search screen opens.
    private fun onQuery() {
        val keyword = etKeyword.text.toString()
        if (TextUtils.isEmpty(keyword)) {
            queryHintView.showQueryHint(etKeyword.hint.toString(), 400, 400, 1000)
            return
        }
        /* 校验证厂商代码通过后，判断条形码是否正确，给定位数的不对错误提示 */
        if (mFactoryOptionIndex == 0) {
            /* 前缀正确的，但位数不对 */
            if (keyword.startsWith("6901028") && keyword.length != 10) {
                // This check has to come before the 690 rule, because every "6901028…" keyword
                // also starts with "690".
                queryHintView.showQueryHint("前缀为6901028，厂商识别代码为前10位", 400, 400, 1000)
                return
            } else if (keyword.startsWith("691") && keyword.length != 7 || (keyword.startsWith("690") && !keyword.startsWith("6901028") && keyword.length != 7)
            ) {
                // Here && binds tighter than ||. The test reads as (691 prefix and not 7
                // characters) or (690 prefix, not 6901028, and not 7 characters). For example,
                // "69012345" has 8 characters, so it gets this hint.
                queryHintView.showQueryHint("前缀为690～691，厂商识别代码为前7位", 400, 400, 1000)
                return
            } else if (keyword.startsWith("692") ||
                keyword.startsWith("693") ||
                keyword.startsWith("694") ||
                keyword.startsWith("695") ||
                keyword.startsWith("696")
            ) {
                // For example, "6921234" starts with 692 but has 7 characters, so it is rejected.
                if (keyword.length != 8) {
                    queryHintView.showQueryHint("前缀为692~696，厂商识别代码为前8位", 400, 400, 1000)
                    return
                }
            } else if (keyword.startsWith("697")) {
                // A 697 prefix needs exactly 9 characters.
                if (keyword.length != 9) {
                    queryHintView.showQueryHint("前缀为697，厂商识别代码为前9位", 400, 400, 1000)
                    return
                }
            } else if (keyword.startsWith("698")
                || keyword.startsWith("699")
            ) {
                // A 698 or 699 prefix is rejected whatever its length.
                queryHintView.showQueryHint("698～699尚未分配", 400, 400, 1000)
                return
            }
        }

        //如果没有错误 则跳到查询列表
        val intent = Intent(this, BarcodeCheckResultActivity::class.java)
        // This is reached by name and address searches, and by code searches that pass the checks
        // or start with none of the listed prefixes.
        intent.putExtra(BarcodeCheckResultActivity.INTENT_CLASSID, mClassId)
        intent.putExtra(BarcodeCheckResultActivity.INTENT_KEYWORD, keyword)
        startActivity(intent)
    }
}
