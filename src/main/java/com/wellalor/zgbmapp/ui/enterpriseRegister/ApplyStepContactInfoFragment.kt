/*
 * Runs the contact-information step of enterprise registration, reading and writing the host
 * activity's shared `mData`. `init` casts the host activity, fills each form item from `mData` and
 * sets phone-style input types. Pressing the submit button runs `onNext`, whose checks run in a
 * fixed order; the first failure shows one toast and stops. Only when every check passes are all
 * field values copied back into `mData`, the email copied into `mInvoiceData`, and the
 * invoice-info fragment handed to the activity as the next step.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.os.Bundle
import android.text.InputType
import android.view.View
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.zendatro.netlib.MvpFragment
import com.zendatro.netlib.util.SharedPreferencesUtil
import kotlinx.android.synthetic.main.fragment_apply_step3.*

class ApplyStepContactInfoFragment : MvpFragment<EnterpriseUserRegisterPresenter>(),
    IApplyStepContactInfoView, View.OnClickListener{

    // Assigned in `init`; reading it earlier throws `UninitializedPropertyAccessException`.
    private lateinit var enterpriseUserRegisterActivity : EnterpriseUserRegisterActivity

    override fun createPresenter(): EnterpriseUserRegisterPresenter = EnterpriseUserRegisterPresenter(this)

    override fun getFragmentViewId(): Int = R.layout.fragment_apply_step3

    override fun init(savedInstanceState: Bundle?) {
        // Throws `ClassCastException` if the fragment is hosted by any other activity, and must
        // run before `display`, which reads `mData` through this field.
        enterpriseUserRegisterActivity = activity as EnterpriseUserRegisterActivity

        btSubmit.setOnClickListener(this)

        display()
        setInputFilter()
    }

    override fun fetchData() {

    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when(v?.id) {
            R.id.btSubmit -> {
                onNext()
            }
        }
    }

    /**
     * 显示数据
     */
    private fun display() {
        formItemLeader.setContent(enterpriseUserRegisterActivity.mData.leader)
        formItemLeaderTele.setContent(enterpriseUserRegisterActivity.mData.leaderTele)
        formItemLeaderHandset.setContent(enterpriseUserRegisterActivity.mData.leaderHandset)
        formItemContactman.setContent(enterpriseUserRegisterActivity.mData.contactman)
        formItemContactmanCtqh.setContent(enterpriseUserRegisterActivity.mData.contactmanCtqh)
        // Unlike the other fields, the mobile number is not restored from `mData.contactmanMp`; it
        // shows the account stored under the "SpAccount" preference, so a value edited on an
        // earlier visit is not shown again.
        formItemContactmanMp.setContent(SharedPreferencesUtil.getPrefString(activity, "SpAccount", ""))
        formItemContactmanTele.setContent(enterpriseUserRegisterActivity.mData.contactmanTele)
        formItemContactmanFax.setContent(enterpriseUserRegisterActivity.mData.contactmanFax)
        formItemContactmanEmail.setContent(enterpriseUserRegisterActivity.mData.contactmanEmail)
        formItemNetStation.setContent(enterpriseUserRegisterActivity.mData.netStation)
        formItemUsedDesc.setContent(enterpriseUserRegisterActivity.mData.usedDesc)

        // These watchers supply the format rules that `onNext` asks for through `checkRule` on the
        // email and website items.
        formItemContactmanEmail.addRuleWatcher(object : FormItem.RuleWatcher{
            override fun onCheckRule(content: String): Boolean {
                return ValidatorUtil.isEmail(content)
            }

            override fun onCheckFail() {
                showToast("请检查邮箱格式")
            }

        })

        formItemNetStation.addRuleWatcher(object : FormItem.RuleWatcher{
            override fun onCheckRule(content: String?): Boolean {
                return ValidatorUtil.isUrl(content)
            }

            override fun onCheckFail() {
                showToast("请检查企业网站格式")
            }
        })
    }
    
    private fun setInputFilter() {
        // These are the phone-type fields; only `leaderHandset`, `contactmanTele` and
        // `contactmanMp` are later checked by `onNext`.
        formItemLeaderTele.setInputType(InputType.TYPE_CLASS_PHONE)
        formItemLeaderHandset.setInputType(InputType.TYPE_CLASS_PHONE)
        formItemContactmanCtqh.setInputType(InputType.TYPE_CLASS_PHONE)
        formItemContactmanTele.setInputType(InputType.TYPE_CLASS_PHONE)
        formItemContactmanMp.setInputType(InputType.TYPE_CLASS_PHONE)
        formItemContactmanFax.setInputType(InputType.TYPE_CLASS_PHONE)
    }

    /**
     * 提交， 到下一个界面
     */
    private fun onNext() {
        val leader = formItemLeader.getContent()
        val leaderTele = formItemLeaderTele.getContent()
        val leaderHandset = formItemLeaderHandset.getContent()
        val contactman = formItemContactman.getContent()
        val contactmanCtqh = formItemContactmanCtqh.getContent()
        val contactmanMp = formItemContactmanMp.getContent()
        val contactmanTele = formItemContactmanTele.getContent()
        val contactmanFax = formItemContactmanFax.getContent()
        val contactmanEmail = formItemContactmanEmail.getContent()
        val netStation = formItemNetStation.getContent()
        val usedDesc = formItemUsedDesc.getContent()

        //表单非空验证
        if (leader.isNullOrEmpty()) {
            showToast("请输入法定代表人")
            return
        }

        if (leaderHandset.isNullOrEmpty()) {
            showToast("请输入手机")
            return
        }

        // The length check comes before `isMobile` so a wrong length gets its own message; for
        // example, the 10-digit "1381234567" stops here.
        if (leaderHandset.length != 11) {
            showToast("请检查输入手机号码的长度")
            return
        }

        if (!ValidatorUtil.isMobile(leaderHandset)) {
            showToast("请输入正确的手机号码")
            return
        }

        if (contactman.isNullOrEmpty()) {
            showToast("请输入联系人")
            return
        }

        // The area code only has to be non-empty; no format check is applied to it.
        if (contactmanCtqh.isNullOrEmpty()) {
            showToast("请输入长途区号")
            return
        }

        if (contactmanTele.isNullOrEmpty()) {
            showToast("请输入电话")
            return
        }

        // Only the phone number itself goes through `isPhone`; it is checked separately from the
        // area code.
        if (!ValidatorUtil.isPhone(contactmanTele)) {
            showToast("请检查电话格式")
            return
        }

        if (contactmanMp.isNullOrEmpty()) {
            showToast("请输入手机号码")
            return
        }

        // These are the same three mobile checks as for `leaderHandset`, applied to the contact
        // person's mobile.
        if (contactmanMp.length != 11) {
            showToast("请检查输入手机号码的长度")
            return
        }

        if (!ValidatorUtil.isMobile(contactmanMp)) {
            showToast("请输入正确的手机号码")
            return
        }

        if (contactmanEmail.isNullOrEmpty()) {
            showToast("请输入电子邮件")
            return
        }

        // The email is known to be non-empty here, so this call only decides its format.
        if (!formItemContactmanEmail.checkRule()) {
            return
        }

        //企业网站已填写时校验格式
        if (!netStation.isNullOrEmpty() && !formItemNetStation.checkRule()) {
            return
        }

        // The email is copied into the invoice data so the next step receives it.
        enterpriseUserRegisterActivity.mInvoiceData.custemail = contactmanEmail

        // `mData` is written only after every check has passed, so a rejected submit leaves the
        // stored values unchanged.
        enterpriseUserRegisterActivity.mData.leader= leader
        enterpriseUserRegisterActivity.mData.leaderTele = leaderTele
        enterpriseUserRegisterActivity.mData.leaderHandset = leaderHandset
        enterpriseUserRegisterActivity.mData.contactman = contactman
        enterpriseUserRegisterActivity.mData.contactmanCtqh = contactmanCtqh
        enterpriseUserRegisterActivity.mData.contactmanMp = contactmanMp
        enterpriseUserRegisterActivity.mData.contactmanTele = contactmanTele
        enterpriseUserRegisterActivity.mData.contactmanFax = contactmanFax
        enterpriseUserRegisterActivity.mData.contactmanEmail = contactmanEmail
        enterpriseUserRegisterActivity.mData.netStation = netStation
        enterpriseUserRegisterActivity.mData.usedDesc = usedDesc

        // Moving to the next step is left to the activity, which receives a new invoice-info
        // fragment.
        enterpriseUserRegisterActivity.submitToNext(ApplyStepInvoiceInfoFragment())
    }
}
