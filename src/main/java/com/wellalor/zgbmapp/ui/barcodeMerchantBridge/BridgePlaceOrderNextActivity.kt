/*
 * Collects contact and invoice details for the items chosen on the previous screen, validates
 * them, submits an insert-order request through the presenter, and opens the payment screen on
 * success. init reads the two extras and registers the tax-number rule. A submit click runs
 * checkForm, turns each selected string into a CodesIO, calls the presenter and shows a progress
 * dialog. The presenter later calls onInsertOrder, which closes the dialog and either starts
 * FilmOrderPayActivity or shows the returned message.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetInsertOrderRequest
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetInsertOrderResponse
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_bridge_place_order_next.*

/**
 * description:填写开发票信息
 */
class BridgePlaceOrderNextActivity : MvpActivity<BarcodeMerchantBridgePresenter>(), IBridgePlaceOrderNextView, View.OnClickListener {

    companion object {
        /**
         * Extra holding a string kept in paras and passed on unchanged to onInsertOrder.
         */
        const val RATIO_KEY = "ratio_key"
        /**
         * Extra holding an ArrayList<String> of selected codes; each element becomes one CodesIO
         * in the request.
         */
        const val SELECT_DATA_KEY = "selectData"
    }

    private var paras: String = ""
    // Assigned only in init; onClick reads it, so init must run before the submit button can be
    // clicked.
    private lateinit var selectData: ArrayList<String>

    override fun createPresenter(): BarcodeMerchantBridgePresenter {
        return BarcodeMerchantBridgePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        paras = intent.getStringExtra(RATIO_KEY)
        selectData = intent.getSerializableExtra(SELECT_DATA_KEY) as ArrayList<String>

        btnSubmit.setOnClickListener(this)

        // checkForm's last step calls shuiHaoFormItem.checkRule() without showing a toast of its
        // own, so the failure message for a badly formatted tax number comes from this watcher.
        shuiHaoFormItem.addRuleWatcher(object : FormItem.RuleWatcher {
            override fun onCheckRule(content: String): Boolean {
                return ValidatorUtil.isInvoice(content)
            }

            override fun onCheckFail() {
                showToast("请检查纳税人识别号格式")
            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSubmit -> {
                // When checkForm fails it has already shown a toast, and nothing is sent.
                if (checkForm()) {
                    // Keeps the order of selectData. An empty selection still produces a request,
                    // with an empty list.
                    val codes = ArrayList<GetInsertOrderRequest.CodesIO>()
                    selectData.forEach {
                        codes.add(GetInsertOrderRequest.CodesIO(it))
                    }
                    // Arguments in order: contact name, phone, invoice title, paras, tax number
                    // and the fixed literal "2".
                    mPresenter.onInsertOrder(codes, contractNameFormItem.getContent(), contractPhoneFormItem.getContent(),
                        firmNameFormItem.getContent(), paras, shuiHaoFormItem.getContent(), "2")
                    showProgressDialog("正在提交订单...")
                }
            }
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_bridge_place_order_next
    }

    // Presenter callback for the submit; model may be null.
    override fun onInsertOrder(model: GetInsertOrderResponse?) {
        dismissProgressDialog()
        // Only code "0" counts as success. A null model or any other code goes to the toast branch
        // with model?.msg.
        if (model?.code == "0") {
            val intent = Intent(mActivity, FilmOrderPayActivity::class.java)
            intent.putExtra(FilmOrderPayActivity.INTENT_SN, model.data?.data)
            intent.putExtra(FilmOrderPayActivity.INTENT_PRICE, model.data?.price)
            // The source is the fixed value 2; the sn and price are passed even when null.
            intent.putExtra(FilmOrderPayActivity.INTENT_SOURCE, 2)
            startActivity(intent)
        } else {
            showToast(model?.msg)
        }
    }

    // Checks run in order, and the first failure shows its toast and returns false. For example, a
    // blank contact name stops the check before the phone is tested.
    private fun checkForm(): Boolean {
        if (contractNameFormItem.getContent().isNullOrBlank()) {
            showToast("请填写联系人")
            return false
        }
        if (!ValidatorUtil.isMobile(contractPhoneFormItem.getContent())) {
            showToast("请输入正确的手机号码！")
            return false
        }
        if (firmNameFormItem.getContent().isNullOrBlank()) {
            showToast("请填写发票抬头")
            return false
        }
        // Counts every character, so "ABCD" fails and "ABCDE" passes.
        if (firmNameFormItem.getContent().length < 5) {
            showToast("发票抬头字数不能小于5位")
            return false
        }
        if (shuiHaoFormItem.getContent().isNullOrBlank()) {
            showToast("请填写纳税人识别号")
            return false
        }
        if (!shuiHaoFormItem.checkRule()) {
            return false
        }
        return true
    }
}
