/*
 * This fragment is the basic-information step of the enterprise registration flow. It fills its
 * form from the host activity's shared state and loads the registration-type list from the
 * presenter the first time that field is tapped. It checks the required fields and writes them
 * back into the activity's mData before handing off to ApplyStepRegionInfoFragment. init must run
 * first, because it sets the lateinit activity reference that display, setOrgInfo, getYYZZInfo and
 * onNext all read. When orgCode is set, the org prefill arrives later through the presenter's
 * getYYZZInfo callback; otherwise setOrgInfo applies it at once.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetRegTypeResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetYYZZInfoResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.RegTypeEntity
import com.wellalor.zgbmapp.util.GsonUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zendatro.netlib.MvpFragment
import kotlinx.android.synthetic.main.fragment_apply_step1.*

class ApplyStepBasicInfoFragment : MvpFragment<EnterpriseUserRegisterPresenter>(),
    IApplyStepBasicInfoView,
    View.OnClickListener {

    // Set in init by casting the host activity; it holds mData, the org prefill values and
    // submitToNext, and reading it before init throws.
    lateinit var enterpriseUserRegisterActivity: EnterpriseUserRegisterActivity

    // Id of the chosen registration type, as opposed to the label shown in formItemRegType. Both
    // places in this code that set that label also set this id, and onNext reads it only after
    // checking that the label is non-empty.
    private lateinit var mRegType: String
    // Cached picker; it stays null until a response with code "0" builds it, and onClick uses that
    // null to decide whether to fetch.
    private var mRegTypePickerView: OptionsPickerView<RegTypeEntity>? = null

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_apply_step1
    }

    override fun createPresenter(): EnterpriseUserRegisterPresenter {
        return EnterpriseUserRegisterPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        btSubmit.setOnClickListener(this)
        // This assignment has to come before display() and setOrgInfo(), which both dereference
        // the lateinit field.
        enterpriseUserRegisterActivity = activity as EnterpriseUserRegisterActivity

        formItemRegType.setOnClickListener(this)
        display()
        setInputFilter()

        // A non-empty orgCode defers the prefill to the getYYZZInfo callback; otherwise the
        // activity's org values are copied straight away.
        if (!TextUtils.isEmpty(enterpriseUserRegisterActivity.orgCode)) {
            mPresenter.getYYZZInfo(enterpriseUserRegisterActivity.orgCode)
        } else {
            setOrgInfo()

        }

    }

    override fun fetchData() {
    }

    val TAG: String = "BasicInfo"

    override fun onGetRegType(model: GetRegTypeResponse?) {
        // Only code "0" counts as success; a null model gives a null code and falls through to
        // showToast with a null message.
        if (model?.code == "0") {
            val regTypeOptionTypeList = model?.data ?: ArrayList()
            // The selection listener captures regTypeOptionTypeList and uses only options1, since
            // the picker has a single column. Choosing index 2 shows item 2's ddcontent1 and
            // stores its ddtypeid.
            mRegTypePickerView =
                OptionsPickerBuilder(
                    activity,
                    OnOptionsSelectListener { options1, options2, options3, v ->
                        formItemRegType.content = regTypeOptionTypeList[options1].ddcontent1
                        mRegType = regTypeOptionTypeList[options1].ddtypeid
                    }).setSubmitText("确认")
                    .setSubmitColor(Color.parseColor("#F26334"))
                    .setSubCalSize(14)
                    .setCancelText("取消")
                    .setCancelColor(Color.parseColor("#333333"))
                    .setTitleText("选择主要销售渠道")
                    .setTitleColor(Color.parseColor("#333333"))
                    .setTitleSize(16)
                    .setTitleBgColor(Color.WHITE)
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setTextColorOut(Color.parseColor("#999999"))
                    .setTextColorCenter(Color.parseColor("#333333"))
                    .isRestoreItem(false)
                    .isCenterLabel(false)
                    .build()
            // The picker is built once and cached, so later taps show it without refetching. A
            // failed response leaves it null, so the next tap asks the presenter again.
            mRegTypePickerView?.setPicker(regTypeOptionTypeList)
            mRegTypePickerView?.show()
        } else {
            showToast(model?.msg)
        }
    }

    override fun getYYZZInfo(mode: GetYYZZInfoResponse?) {
        // A failed lookup arrives as null: keep the prefill the activity holds.
        if (mode == null) return setOrgInfo()
        // With code "1", each of the five fields is taken from the activity's org values even when
        // they are blank. With any other code, they come from mode.data and become null if data is
        // null.
        enterpriseUserRegisterActivity.mData.firmName =
            if (mode?.code == "1") enterpriseUserRegisterActivity.orgName else mode?.data?.firmName
        enterpriseUserRegisterActivity.mData.leader =
            if (mode?.code == "1") enterpriseUserRegisterActivity.orgLeader else mode?.data?.leader
        enterpriseUserRegisterActivity.mData.certificateCode =
            if (mode?.code == "1") enterpriseUserRegisterActivity.orgCode else mode?.data?.certificateCode
        enterpriseUserRegisterActivity.mData.registerAddress =
            if (mode?.code == "1") enterpriseUserRegisterActivity.orgAddress else mode?.data?.registerAddress
        enterpriseUserRegisterActivity.mData.registerPrincipal =
            if (mode?.code == "1") enterpriseUserRegisterActivity.orgPrincipal else mode?.data?.registerPrincipal


        // Only firm name and register address have form items here; the other three values are
        // kept in mData only.
        formItemFirmName.content = enterpriseUserRegisterActivity.mData.firmName
        formItemRegisterAddress.content =
            enterpriseUserRegisterActivity.mData.registerAddress

    }

    fun setOrgInfo() {
        // Unlike getYYZZInfo, blank or null org values are skipped, so existing mData values
        // survive. For example, an orgName of "" leaves mData.firmName unchanged.
        if (!enterpriseUserRegisterActivity.orgName.isNullOrBlank()) {
            enterpriseUserRegisterActivity.mData.firmName =
                enterpriseUserRegisterActivity.orgName
        }
        if (!enterpriseUserRegisterActivity.orgLeader.isNullOrBlank()) {
            enterpriseUserRegisterActivity.mData.leader = enterpriseUserRegisterActivity.orgLeader
        }
        if (!enterpriseUserRegisterActivity.orgCode.isNullOrBlank()) {
            enterpriseUserRegisterActivity.mData.certificateCode =
                enterpriseUserRegisterActivity.orgCode
        }
        if (!enterpriseUserRegisterActivity.orgAddress.isNullOrBlank()) {
            enterpriseUserRegisterActivity.mData.registerAddress =
                enterpriseUserRegisterActivity.orgAddress
        }
        if (!enterpriseUserRegisterActivity.orgPrincipal.isNullOrBlank()) {
            enterpriseUserRegisterActivity.mData.registerPrincipal =
                enterpriseUserRegisterActivity.orgPrincipal
        }

        formItemFirmName.content = enterpriseUserRegisterActivity.mData.firmName
        formItemRegisterAddress.content =
            enterpriseUserRegisterActivity.mData.registerAddress
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btSubmit -> onNext()
            R.id.formItemRegType -> {
                // The keyboard is hidden first so that it does not cover the picker.
                dismissKeybroad(formItemRegType)
                if (mRegTypePickerView == null) {
                    mPresenter.getRegType()
                } else {
                    mRegTypePickerView?.show()
                }
            }
        }
    }


    private fun display() {
        var activity = this@ApplyStepBasicInfoFragment.enterpriseUserRegisterActivity
        // An empty mSn shows only the two prefilled fields; a non-empty one restores every field
        // from mData and requires mData.regType to be non-null, or the !! below throws.
        if (TextUtils.isEmpty(activity.mSn)) {
            formItemFirmName.content = activity.mData.firmName
            formItemRegisterAddress.content = activity.mData.registerAddress
        } else {

            // regType is stored as "id&label", or as the id alone once this step has been submitted
            val regType = activity.mData.regType!!.split("&")
            mRegType = regType[0]
            // With "3&Label", mRegType becomes "3" and the label is "Label". With "3" alone,
            // getOrNull(1) is null, so the label falls back to mRegTypeValue, which onNext saves.
            formItemRegType.content = regType.getOrNull(1) ?: activity.mRegTypeValue
            formItemFirmName.content = activity.mData.firmName
            formItemFirmName1.content = activity.mData.firmName1
            formItemRegisterAddress.content = activity.mData.registerAddress
            formItemRegisterAddress1.content = activity.mData.registerAddress1
            formItemRegisterPostalcode.content = activity.mData.registerPostalcode
            formItemAddress.content = activity.mData.address
            formItemAddress1.content = activity.mData.address1
            formItemPostcode.content = activity.mData.postcode
            activity.mData.rstype.run {
                if (this.isNullOrEmpty()) {
                    return@run
                }
                // A value of "1" checks the EAN button and any other non-empty value checks UPC;
                // null or empty leaves the group as the layout set it.
                val rstype = if (this == "1") R.id.rbRsTypeEan else R.id.rbRsTypeUpc
                rgRsType.check(rstype)
            }
        }
    }


    private fun setInputFilter() {
        // TYPE_CLASS_PHONE gives both postcode fields a digit-oriented keyboard.
        formItemRegisterPostalcode.setInputType(InputType.TYPE_CLASS_PHONE)
        formItemPostcode.setInputType(InputType.TYPE_CLASS_PHONE)
    }


    private fun onNext() {
        val RegType = formItemRegType.content
        val firmName = formItemFirmName.content
        val firmName1 = formItemFirmName1.content
        val registerAddress = formItemRegisterAddress.content
        val registerAddress1 = formItemRegisterAddress1.content
        val registerPostalcode = formItemRegisterPostalcode.content
        val address = formItemAddress.content
        val address1 = formItemAddress1.content
        val postcode = formItemPostcode.content

        // Checks run in this order and stop at the first empty field with its own toast.
        // firmName1, registerAddress1 and address1 are optional.
        if (RegType.isNullOrEmpty()) {
            showToast("请选择注册类型")
            return
        }
        if (firmName.isNullOrEmpty()) {
            showToast("请填写企业名称")
            return
        }
        if (registerAddress.isNullOrEmpty()) {
            showToast("请填写注册地址")
            return
        }
        if (registerPostalcode.isNullOrEmpty()) {
            showToast("请填写注册地址邮编")
            return
        }
        if (address.isNullOrEmpty()) {
            showToast("请填写办公地址")
            return
        }
        if (postcode.isNullOrEmpty()) {
            showToast("请填写办公地址邮编")
            return
        }

        // mData.regType gets the bare id, while the label goes to mRegTypeValue; display relies on
        // this pairing when it reopens the step.
        enterpriseUserRegisterActivity.mData.regType = mRegType
        enterpriseUserRegisterActivity.mRegTypeValue = RegType
        enterpriseUserRegisterActivity.mData.firmName = firmName
        enterpriseUserRegisterActivity.mData.firmName1 = firmName1
        enterpriseUserRegisterActivity.mData.registerAddress = registerAddress
        enterpriseUserRegisterActivity.mData.registerAddress1 = registerAddress1
        enterpriseUserRegisterActivity.mData.registerPostalcode = registerPostalcode
        enterpriseUserRegisterActivity.mData.address = address
        enterpriseUserRegisterActivity.mData.address1 = address1
        enterpriseUserRegisterActivity.mData.postcode = postcode
        // Any state other than EAN being checked, including no button checked, is stored as "2".
        enterpriseUserRegisterActivity.mData.rstype =
            if (rbRsTypeEan.isChecked) "1" else "2"
        Log.d(
            TAG,
            "当前表单数据----" + GsonUtil.toJsonString(enterpriseUserRegisterActivity.mData)
        )
        // 设置发票企业名称
        enterpriseUserRegisterActivity.mInvoiceData.custname = firmName
        // The activity receives a fresh region fragment only after every field above has been
        // written into mData.
        enterpriseUserRegisterActivity.submitToNext(ApplyStepRegionInfoFragment())
    }
}
