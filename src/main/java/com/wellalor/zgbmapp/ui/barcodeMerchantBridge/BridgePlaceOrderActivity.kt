/*
 * Shows the order confirmation step for a list of selected items and collects a scale ratio before
 * going on. init reads the selected list from the intent, fills the fixed scale table and asks the
 * presenter for price info. onGetBridgeCodePriceInfo multiplies each unit price by the list size
 * to fill the amount rows and the total. The ratio picker stores the chosen ratio, and the submit
 * button passes the list and ratio to BridgePlaceOrderNextActivity. selectData must be set before
 * the price request is sent, because the price callback reads its size.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.CodeBridgePriceInfoResponse
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_bridge_place_order.*

/**
 * 码商服务 - 立即下单
 */
class BridgePlaceOrderActivity : MvpActivity<BarcodeMerchantBridgePresenter>(), ISelectedBarcodeView,
    View.OnClickListener {

    companion object {
        /**
         * Intent extra key under which the caller puts the serializable list of selected strings.
         */
        const val SELECT_DATA_KEY = "selectData"
    }

    // Stays empty until the picker is confirmed, and the submit click refuses to go on while it is
    // blank.
    private var ratio = ""//放大系数
    private lateinit var selectData: ArrayList<String>
    lateinit var mAdapter: BridgePlaceOrderAdapter
    // Null until the first tap on scaleInputView, then built once and reused for later taps.
    private var mOptionsPickerView: OptionsPickerView<String>? = null

    override fun init(savedInstanceState: Bundle?) {
        llRight.setOnClickListener(this)
        scaleInputView.setOnClickListener(this)
        // The flags overload of Html.fromHtml needs API 24 (N), so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tipTv.text = Html.fromHtml(getString(R.string.bridge_place_order_tip), Html.FROM_HTML_MODE_LEGACY)
        } else {
            tipTv.text = Html.fromHtml(getString(R.string.bridge_place_order_tip))
        }
        // The cast is unchecked and fails if the extra is missing. It must run before the price
        // request below, since the price callback uses selectData.size.
        selectData = intent.getSerializableExtra(SELECT_DATA_KEY) as ArrayList<String>
        mAdapter = BridgePlaceOrderAdapter(this)
        rvScale.layoutManager = LinearLayoutManager(this)
        rvScale.adapter = mAdapter
        // The result comes back through onGetBridgeCodePriceInfo.
        mPresenter.reqCodeBridgePriceInfo()
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_bridge_place_order
    }

    override fun createPresenter(): BarcodeMerchantBridgePresenter {
        return BarcodeMerchantBridgePresenter(this)
    }

    override fun onGetBridgeCodePriceInfo(model: CodeBridgePriceInfoResponse?) {
        // "0" marks success. A null model makes this false and falls to the toast branch.
        if (model?.code.equals("0")) {
            var eFilmAmount: Int = 0
            var filmAmount: Int = 0
            // A null, empty or "0" unit price hides both rows and adds zero to the total.
            // Otherwise the price is parsed with toInt, so it must be a whole number. For example,
            // "5" with 3 selected shows "3张" and "15元".
            if (model?.data?.elejpmoney.isNullOrEmpty() || model?.data?.elejpmoney == "0") {
                eFilmFormItem.visibility = View.GONE
                eFilmAmountFormItem.visibility = View.GONE
                eFilmAmount = 0
            } else {
                eFilmFormItem.setContent("${selectData.size}张")
                eFilmAmountFormItem.setContent("${(model?.data?.elejpmoney ?: "0").toInt() * selectData.size}元")
                eFilmAmount = (model?.data?.elejpmoney ?: "0").toInt() * selectData.size

            }
            if (model?.data?.entityjpmoney.isNullOrEmpty() || model?.data?.entityjpmoney == "0") {
                filmFormItem.visibility = View.GONE
                filmAmountFormItem.visibility = View.GONE
                filmAmount = 0
            } else {
                filmFormItem.setContent("${selectData.size}张")
                filmAmountFormItem.setContent("${(model?.data?.entityjpmoney ?: "0").toInt() * selectData.size}元")
                filmAmount = (model?.data?.entityjpmoney ?: "0").toInt() * selectData.size
            }
            // For example, an electronic amount of 15 and a physical amount of 6 show "21元". A row
            // that was hidden adds 0.
            totalFormItem.setContent("${eFilmAmount + filmAmount}元")
            // Replaces the tip set in init with the server text, and a null text clears it.
            val tipStr = model?.data?.announcetext ?: ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tipTv.text = Html.fromHtml(tipStr, Html.FROM_HTML_MODE_LEGACY)
            } else {
                tipTv.text = Html.fromHtml(tipStr)
            }
        } else {
            showToast(model?.msg)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.scaleInputView -> {
                // The first tap builds the picker, which also shows it. Later taps only reopen it.
                if (mOptionsPickerView == null) {
                    initFactoryOptions()
                } else {
                    mOptionsPickerView?.show()
                }
            }
            R.id.llRight -> {
                if (ratio.isBlank()) {
                    showToast("请选择放大系数")
                    return
                }

                // Forwards the list under the same key it arrived with, plus the chosen ratio
                // under "ratio_key".
                val intent = Intent(mActivity, BridgePlaceOrderNextActivity::class.java)
                intent.putExtra("selectData", selectData)
                intent.putExtra("ratio_key", ratio)
                startActivity(intent)
            }
        }
    }

    // The nine ratio strings match the rows in BridgePlaceOrderAdapter. The picker has a single
    // column, so only options1 is used to index this list.
    private fun initFactoryOptions() {
        val optionsList = arrayListOf<String>()
        optionsList.add("0.90")
        optionsList.add("1.00")
        optionsList.add("1.10")
        optionsList.add("1.20")
        optionsList.add("1.35")
        optionsList.add("1.50")
        optionsList.add("1.65")
        optionsList.add("1.85")
        optionsList.add("2.00")
        //条件选择器初始化
        mOptionsPickerView = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, options2, options3, v ->
                ratio = optionsList[options1]
                scaleInputView.setContent(ratio)
                // Each option string has its own example image. Because the value always comes
                // from optionsList, a branch always matches.
                when(ratio){
                    "0.90" -> ivFileExample.setImageResource(R.mipmap.icon_film_example_0_9)
                    "1.00" -> ivFileExample.setImageResource(R.mipmap.icon_film_example_1_0)
                    "1.10" -> ivFileExample.setImageResource(R.mipmap.icon_film_example_1_10)
                    "1.20" -> ivFileExample.setImageResource(R.mipmap.icon_film_example_1_20)
                    "1.35" -> ivFileExample.setImageResource(R.mipmap.icon_film_example_1_35)
                    "1.50" -> ivFileExample.setImageResource(R.mipmap.icon_film_example_1_50)
                    "1.65" -> ivFileExample.setImageResource(R.mipmap.icon_film_example_1_65)
                    "1.85" -> ivFileExample.setImageResource(R.mipmap.icon_film_example_1_85)
                    "2.00" -> ivFileExample.setImageResource(R.mipmap.icon_film_example_2_0)
                }
            })
            .setSubmitText("确认") //确定按钮文字
            .setSubmitColor(Color.parseColor("#F26334")) //确定按钮文字颜色
            .setSubCalSize(14)
            .setCancelText("取消") //取消按钮文字
            .setCancelColor(Color.parseColor("#333333")) //取消按钮文字颜色
            .setTitleText("放大系数") //标题
            .setTitleColor(Color.parseColor("#333333")) //标题文字颜色
            .setTitleSize(16) //标题文字大小
            .setTitleBgColor(Color.WHITE) //标题背景颜色
            .setDividerColor(Color.parseColor("#CCCCCC")) //设置分割线的颜色
            .setTextColorOut(Color.parseColor("#999999")) //设置选项的文字颜色
            .setTextColorCenter(Color.parseColor("#333333")) //设置选择项文字颜色
            .isRestoreItem(false)
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .build<String>()
        // A single list gives a one-column picker. show() is called here because this method runs
        // only on the first tap.
        mOptionsPickerView?.setPicker(optionsList)
        mOptionsPickerView?.show()
    }

}
