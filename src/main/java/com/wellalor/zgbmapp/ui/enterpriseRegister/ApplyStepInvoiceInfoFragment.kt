/*
 * Runs the invoice step of enterprise registration, reading and writing the invoice record held by
 * the hosting EnterpriseUserRegisterActivity. On init it fills the form from that record, attaches
 * format rules to the tax number, phone and email fields, and sets the phone field's input type.
 * When the submit button is tapped, onNext reads every field, rejects missing required values or
 * failed rules with a toast, copies the values back into the record, and hands off to
 * ApplyInfoConfirmFragment.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.RadioGroup

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.zendatro.netlib.MvpFragment
import com.zendatro.netlib.baseUI.BaseView

class ApplyStepInvoiceInfoFragment() : MvpFragment<EnterpriseUserRegisterPresenter>(),
    IApplyStepInvoiceInfoView, View.OnClickListener {
    /**
     * Assigned in init, so reading it before init runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var enterpriseUserRegisterActivity: EnterpriseUserRegisterActivity;
    override fun createPresenter(): EnterpriseUserRegisterPresenter {
        return EnterpriseUserRegisterPresenter(this);
    }

    override fun init(savedInstanceState: Bundle?) {
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        enterpriseUserRegisterActivity= activity as EnterpriseUserRegisterActivity ;
        view!!.findViewById<Button>(R.id.btSubmit).setOnClickListener(this)
        dispaly();
        setInputFilter();
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btSubmit) {
            onNext();
        }
    }

    private  fun dispaly(){
        view!!.findViewById<FormItem>(R.id.formItemCustBankAccount).setChineseInputFilter();
        // Passes the ASCII letters and digits as the allowed characters for the account field.
        view!!.findViewById<FormItem>(R.id.formItemCustAccount).setInputFillter("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890");

        view!!.findViewById<FormItem>(R.id.formItemCustname).content=enterpriseUserRegisterActivity.mInvoiceData.custname;
        view!!.findViewById<FormItem>(R.id.formItemCusttaxno).content=enterpriseUserRegisterActivity.mInvoiceData.custtaxno;
        view!!.findViewById<FormItem>(R.id.formItemCustAddr).content=enterpriseUserRegisterActivity.mInvoiceData.custAddr;
        // The phone field is only overwritten when a stored value exists, so an empty or null
        // value leaves the field's current content in place.
        if(!enterpriseUserRegisterActivity.mInvoiceData.contactman_mp.isNullOrEmpty()){
            view!!.findViewById<FormItem>(R.id.formItemContactman_mp).content=enterpriseUserRegisterActivity.mInvoiceData.contactman_mp;
        }
        view!!.findViewById<FormItem>(R.id.formItemCustBankAccount).content=enterpriseUserRegisterActivity.mInvoiceData.custBankAccount;
        view!!.findViewById<FormItem>(R.id.formItemCustAccount).content=enterpriseUserRegisterActivity.mInvoiceData.custAccount;
        view!!.findViewById<FormItem>(R.id.formItemCustEmail).content=enterpriseUserRegisterActivity.mInvoiceData.custemail;
        // Only the value "1" selects the first radio button; any other value, null included,
        // selects the second.
        view!!.findViewById<RadioGroup>(R.id.rgInvoiceType).check(
            if(enterpriseUserRegisterActivity.mInvoiceData.invoicetype=="1") R.id.rbInvoiceType1 else R.id.rbInvoiceType2
        )
        // Each watcher pairs a ValidatorUtil check with its toast; the checks are run through
        // checkRule in onNext.
        view!!.findViewById<FormItem>(R.id.formItemCusttaxno).addRuleWatcher(object :
            FormItem.RuleWatcher {
            override fun onCheckRule(content: String): Boolean {
                return ValidatorUtil.isInvoice(content);
            }

            override fun onCheckFail() {
                showToast("请检查纳税人识别号格式");
            }
        });
        view!!.findViewById<FormItem>(R.id.formItemContactman_mp).addRuleWatcher(object :
            FormItem.RuleWatcher {
            override fun onCheckRule(content: String): Boolean {
                return ValidatorUtil.isPhone(content);
            }

            override fun onCheckFail() {
                showToast("请检查税务注册电话格式");
            }
        })
        view!!.findViewById<FormItem>(R.id.formItemCustEmail).addRuleWatcher(object : FormItem.RuleWatcher{
            override fun onCheckRule(content: String): Boolean {
                return ValidatorUtil.isEmail(content)
            }

            override fun onCheckFail() {
                showToast("请检查邮箱格式")
            }

        })
    }
    private fun setInputFilter(){
        view!!.findViewById<FormItem>(R.id.formItemContactman_mp).setInputType(InputType.TYPE_CLASS_PHONE);
    }
    override fun fetchData() {
    }

    private fun onNext() {
        //表单数据获取
        val custname = view!!.findViewById<FormItem>(R.id.formItemCustname).content;
        val custtaxno = view!!.findViewById<FormItem>(R.id.formItemCusttaxno).content;
        val custAddr = view!!.findViewById<FormItem>(R.id.formItemCustAddr).content;
        // The local is spelled contactman_np but holds the contactman_mp field's content.
        val contactman_np = view!!.findViewById<FormItem>(R.id.formItemContactman_mp).content;
        val custBankAccount = view!!.findViewById<FormItem>(R.id.formItemCustBankAccount).content;
        val custAccount = view!!.findViewById<FormItem>(R.id.formItemCustAccount).content;
        val custemail = view!!.findViewById<FormItem>(R.id.formItemCustEmail).content;
        //检查数据完整性
        if (custname.isNullOrEmpty()) {
            showToast("请输入发票抬头");
            return;
        }
        if (custtaxno.isNullOrEmpty()) {
            showToast("请输入纳税人识别号没有填0");
            return;
        }
        if (custemail.isNullOrEmpty()) {
            showToast("请输入邮箱");
            return;
        }
        // The tax number is always format-checked, while the phone is optional and only checked
        // when filled in.
        if(!view!!.findViewById<FormItem>(R.id.formItemCusttaxno).checkRule())return;
        if(!view!!.findViewById<FormItem>(R.id.formItemContactman_mp).content.isNullOrEmpty()&&!view!!.findViewById<FormItem>(R.id.formItemContactman_mp).checkRule())return;
        if(!custemail.isNullOrEmpty()&&!view!!.findViewById<FormItem>(R.id.formItemCustEmail).checkRule())return;

        // Writes happen only after every check passes, so a rejected submit leaves mInvoiceData as
        // it was.
        enterpriseUserRegisterActivity.mInvoiceData.custname = custname;
        enterpriseUserRegisterActivity.mInvoiceData.custtaxno = custtaxno;
        enterpriseUserRegisterActivity.mInvoiceData.custAddr = custAddr;
        enterpriseUserRegisterActivity.mInvoiceData.contactman_mp = contactman_np;
        enterpriseUserRegisterActivity.mInvoiceData.custBankAccount = custBankAccount;
        enterpriseUserRegisterActivity.mInvoiceData.custAccount = custAccount;
        enterpriseUserRegisterActivity.mInvoiceData.custemail = custemail;
        // 发票类型
        val invoice_type = if (view!!.findViewById<RadioGroup>(R.id.rgInvoiceType).checkedRadioButtonId == R.id.rbInvoiceType1) "1" else "2";
        enterpriseUserRegisterActivity.mInvoiceData.invoicetype = invoice_type;
        // The record is saved into the activity before moving on, so the confirm step reads the
        // updated values.
        enterpriseUserRegisterActivity.submitToNext(ApplyInfoConfirmFragment())
    }

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_apply_step4;
    }

}
