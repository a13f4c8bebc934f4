/*
 * Collects the region and business details step of an enterprise registration form: administrative
 * region, branch, certificate code, economy type, firm type, registered capital, currency and
 * national economy industry. Tapping a form item either opens a bottom options picker, built from
 * a presenter response, or starts a selection activity whose choice is applied through setRegion
 * or setNationEconomyType. Each choice puts a display name in a FormItem and a code in an m*
 * field. onNext checks those values and copies names and codes into the host
 * EnterpriseUserRegisterActivity before moving to the contact info step. display() refills the
 * form from the host's stored data when any of mSn, orgCode or mPoliticalValue is set.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.CoinTypeEntity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeptEntity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.EconomyTypeEntity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.FirmTypeEntity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCoinTypeResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetDeptIdResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetEconomyTypeResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetFirmTypeResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.NationEconomyTypeEntity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.RegionEntity
import com.wellalor.zgbmapp.util.GsonUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zendatro.netlib.MvpFragment
import kotlinx.android.synthetic.main.fragment_apply_step2.*

class ApplyStepRegionInfoFragment : MvpFragment<EnterpriseUserRegisterPresenter>(),
    IApplyStepRegionInfoView, View.OnClickListener {

    // Log tag used by onNext and display when dumping the host's mData as JSON.
    val TAG = "BasicInfo"

    // Built in onGetDeptId for the current region and reset to null by setRegion; onClick uses its
    // nullness to decide whether a branch list can be offered yet.
    private var mBranchPickerView: OptionsPickerView<DeptEntity>? = null

    // Built on the first successful economy type response and then reused by onClick, so the list
    // is requested at most once per fragment instance unless a request fails.
    private var mDmOptionsPickerView: OptionsPickerView<EconomyTypeEntity>? = null

    // Cached like the economy type picker; a failed getFirmType leaves it null, so the next tap
    // asks the presenter again.
    private var mFirmTypeOptionsPickerView: OptionsPickerView<FirmTypeEntity>? = null

    // Cached like the other pickers; built on the first successful getCoinType response.
    private var mCoinTypeOptionsPickerView: OptionsPickerView<CoinTypeEntity>? = null

    // Currency code set from a CoinTypeEntity's ddid; unlike the other codes, onNext does not
    // require it.
    private var mCoinType: String = ""

    // onNext reads these codes; each stays "" until display(), a picker, setRegion or
    // setNationEconomyType sets it, so a missing pick gets its toast.
    private var mPolitical: String = ""

    // Department id from the branch picker; setRegion clears it, because a branch belongs to one
    // region.
    private var mBranchCode: String = ""

    // economytypeid of the picked economy type.
    private var mDm: String = ""

    private var mFirmType: String = ""

    // National economy industry code; it is set only by setNationEconomyType or display.
    private var mTjdm: String = ""

    // The presenter receives this fragment as the view, so its results return through the onGet*
    // callbacks below.
    override fun createPresenter(): EnterpriseUserRegisterPresenter {
        return EnterpriseUserRegisterPresenter(this)
    }

    // Host activity that holds mData, mInvoiceData and the display names shared across steps; it
    // is assigned in init, so display and onNext must not run before init.
    private lateinit var enterpriseUserRegisterActivity: EnterpriseUserRegisterActivity

    // Requires the fragment's view to exist (view!!) and the host to be an
    // EnterpriseUserRegisterActivity, or the cast throws. The click listeners are wired first,
    // then display() prefills the fields, then the capital field's input type is set.
    override fun init(savedInstanceState: Bundle?) {
        enterpriseUserRegisterActivity = activity as EnterpriseUserRegisterActivity
        view!!.findViewById<Button>(R.id.btSubmit).setOnClickListener(this)
        view!!.findViewById<FormItem>(R.id.formItemDm).setOnClickListener(this)
        view!!.findViewById<FormItem>(R.id.formItemPolitical).setOnClickListener(this)
        view!!.findViewById<FormItem>(R.id.formItemBranchCode).setOnClickListener(this)
        view!!.findViewById<FormItem>(R.id.formItemTjdm).setOnClickListener(this)
        view!!.findViewById<FormItem>(R.id.formItemCoinType).setOnClickListener(this)
        view!!.findViewById<FormItem>(R.id.formItemFirmType).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rlChargeStatement).setOnClickListener(this)
        display()
        setInputFilter()
    }

    // Runs in response to a tap on formItemDm, so a successful result shows the picker at once.
    // The listener indexes the same data list the picker displays: choosing the third row gives
    // options1 = 2, which puts data[2].economytypename in the field and data[2].economytypeid in
    // mDm. An empty data list still builds a picker with no rows.
    override fun onGetEconomyType(model: GetEconomyTypeResponse?) {
        if (model?.code == "0") {
            val data: ArrayList<EconomyTypeEntity> = model?.data ?: arrayListOf()
            mDmOptionsPickerView = OptionsPickerBuilder(activity,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    formItemDm.setContent(data[options1].economytypename)
                    mDm = data[options1].economytypeid
                })
                .setSubmitText("确认")
                .setSubmitColor(Color.parseColor("#F26334"))
                .setSubCalSize(14)
                .setCancelText("取消")
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleText("选择经济类型")
                .setTitleColor(Color.parseColor("#333333"))
                .setTitleSize(16)
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.parseColor("#CCCCCC"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .isRestoreItem(false)
                .isCenterLabel(false)
                .build()
            // setPicker must receive the same list the listener indexes, or the chosen row and the
            // stored id would not match.
            mDmOptionsPickerView?.setPicker(data)
            mDmOptionsPickerView?.show()
        } else {
            // A null model also lands here, because model?.code is then null and not "0".
            showToast(model?.msg)
        }
    }

    // Lists are not loaded up front; onClick requests each one the first time it is needed.
    override fun fetchData() {
    }

    override fun onClick(v: View?) {
        // Hides the keyboard before a picker or another activity covers the form.
        dismissKeybroad(v)
        when (v?.id) {
            R.id.formItemDm -> {
                if (mDmOptionsPickerView != null) {
                    mDmOptionsPickerView?.show()
                } else {
                    mPresenter.getEconomyType()
                }
            }
            // This class reads no result from the activity; the region only changes when setRegion
            // is called.
            R.id.formItemPolitical -> {
                startActivity(Intent(activity, RegionSelectActivity::class.java))
            }
            // The branch list depends on the region. The picker is null before a region is picked,
            // while getDeptId for a new region is pending, or after that request fails.
            R.id.formItemBranchCode -> {
                if (mBranchPickerView == null) {
                    showToast("请先选择行政区域")
                } else {
                    mBranchPickerView?.show()
                }
            }
            R.id.formItemFirmType -> {
                if (mFirmTypeOptionsPickerView != null) {
                    mFirmTypeOptionsPickerView?.show()
                } else {
                    mPresenter.getFirmType()
                }
            }
            R.id.formItemCoinType -> {
                if (mCoinTypeOptionsPickerView != null) {
                    mCoinTypeOptionsPickerView?.show()
                } else {
                    mPresenter.getCoinType()
                }
            }
            R.id.btSubmit -> {
                onNext()
            }
            // The industry is picked in another activity; it reaches this form only through
            // setNationEconomyType.
            R.id.formItemTjdm -> {
                startActivity(Intent(activity, NationEconomyTypeSelectActivity::class.java))
            }
            R.id.rlChargeStatement -> {
                startActivity(Intent(activity, ChargeStatementActivity::class.java))
            }
        }
    }

    // The old branch text and code are cleared first, so a branch from the previous region cannot
    // be submitted with the new region. The city name and code are stored next, and then the
    // branch list for that cityCode is requested.
    fun setRegion(itemData: RegionEntity) {
        formItemBranchCode.setContent("")
        mBranchCode = ""
        formItemPolitical.setContent(itemData.cityName)
        mPolitical = itemData.cityCode

        // Until onGetDeptId succeeds, mBranchPickerView stays null, so no branch list is offered.
        mBranchPickerView = null
        mPresenter.getDeptId(itemData.cityCode)
    }

    // Unlike the other callbacks, this one does not show the picker, because the request comes
    // from setRegion and not from a tap; the user opens it later through formItemBranchCode. On
    // failure the picker stays null, so branch taps keep showing the "choose region first" toast.
    override fun onGetDeptId(model: GetDeptIdResponse?) {
        if (model?.code == "0") {
            val data: ArrayList<DeptEntity> = model?.data ?: arrayListOf()
            mBranchPickerView = OptionsPickerBuilder(activity,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    formItemBranchCode.setContent(data[options1].deptname)
                    mBranchCode = data[options1].deptid
                })
                .setSubmitText("确认")
                .setSubmitColor(Color.parseColor("#F26334"))
                .setSubCalSize(14)
                .setCancelText("取消")
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleText("选择分中心")
                .setTitleColor(Color.parseColor("#333333"))
                .setTitleSize(16)
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.parseColor("#CCCCCC"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .isRestoreItem(false)
                .isCenterLabel(false)
                .build()
            mBranchPickerView?.setPicker(data)

        } else {
            showToast(model?.msg)
        }
    }

    // Same flow as onGetEconomyType: it builds the picker, binds it to data, and shows it because
    // a tap triggered the request. The chosen row's firmtypename becomes the label and its
    // firmtypeid becomes mFirmType.
    override fun onGetFirmType(model: GetFirmTypeResponse?) {
        if (model?.code == "0") {
            val data: ArrayList<FirmTypeEntity> = model?.data ?: arrayListOf()
            mFirmTypeOptionsPickerView = OptionsPickerBuilder(activity,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    formItemFirmType.setContent(data[options1].firmtypename)
                    mFirmType = data[options1].firmtypeid
                })
                .setSubmitText("确认")
                .setSubmitColor(Color.parseColor("#F26334"))
                .setSubCalSize(14)
                .setCancelText("取消")
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleText("选择企业类型")
                .setTitleColor(Color.parseColor("#333333"))
                .setTitleSize(16)
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.parseColor("#CCCCCC"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .isRestoreItem(false)
                .isCenterLabel(false)
                .build()
            mFirmTypeOptionsPickerView?.setPicker(data)
            mFirmTypeOptionsPickerView?.show()
        } else {
            showToast(model?.msg)
        }
    }

    // The currency picker labels each row with ddcontent1 and stores ddid as the code; it is shown
    // immediately after the first successful load.
    override fun onGetCoinType(model: GetCoinTypeResponse?) {
        if (model?.code == "0") {
            val data: ArrayList<CoinTypeEntity> = model?.data ?: arrayListOf()
            mCoinTypeOptionsPickerView = OptionsPickerBuilder(activity,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    formItemCoinType.setContent(data[options1].ddcontent1)
                    mCoinType = data[options1].ddid
                })
                .setSubmitText("确认")
                .setSubmitColor(Color.parseColor("#F26334"))
                .setSubCalSize(14)
                .setCancelText("取消")
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleText("选择货币种类")
                .setTitleColor(Color.parseColor("#333333"))
                .setTitleSize(16)
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.parseColor("#CCCCCC"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .isRestoreItem(false)
                .isCenterLabel(false)
                .build()
            mCoinTypeOptionsPickerView?.setPicker(data)
            mCoinTypeOptionsPickerView?.show()
        } else {
            showToast(model?.msg)
        }
    }

    // Applies a pick from the national economy industry list; it makes no network call and does
    // not affect the other fields.
    fun setNationEconomyType(itemData: NationEconomyTypeEntity) {
        formItemTjdm.setContent(itemData.nationalEconomyName)
        mTjdm = itemData.nationalEconomyCode
    }

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_apply_step2
    }

    // Registered capital uses the phone input type, which brings up a numeric keypad that also
    // offers phone symbols.
    private fun setInputFilter() {
        formItemRegisterPrincipal.setInputType(InputType.TYPE_CLASS_PHONE)
    }

    // The displayed texts are read first, then the checks run in a fixed order and stop at the
    // first failure, so only one toast appears per tap. Region, branch, economy type and industry
    // are checked by their stored codes. Certificate code, firm type and registered capital are
    // checked by their field text. Currency is not checked.
    private fun onNext() {
        val mPoliticalValue = formItemPolitical.getContent()
        val mBranchCodeValue = formItemBranchCode.getContent()
        val mCertificateCode = formItemCertificateCode.getContent()
        val mDmValue = formItemDm.getContent()
        val mFirmTypeValue = formItemFirmType.getContent()
        val mRegisterPrincipal = formItemRegisterPrincipal.getContent()
        val mCoinTypeValue = formItemCoinType.getContent()
        val mTjdmValue = formItemTjdm.getContent()

        if (mPolitical.isNullOrEmpty()) {
            showToast("请选择行政区划")
            return
        }
        if (mBranchCode.isNullOrEmpty()) {
            showToast("请选择所属分中心")
            return
        }
        if (mCertificateCode.isNullOrEmpty()) {
            showToast("请填写社会统一代码")
            return
        }
        if (mDm.isNullOrEmpty()) {
            showToast("请填写经济类型代码")
            return
        }
        if (mFirmTypeValue.isNullOrEmpty()) {
            showToast("请填写企业类型代码")
            return
        }
        if (mRegisterPrincipal.isNullOrEmpty()) {
            showToast("请输入注册资金")
            return
        }
        if (mTjdm.isNullOrEmpty()) {
            showToast("请选择国民经济行业")
            return
        }
        // Each picked value is written twice: the code goes into mData and the display name goes
        // into a separate field on the host, so a later display() can restore both.
        enterpriseUserRegisterActivity.mData.political = mPolitical
        enterpriseUserRegisterActivity.mPoliticalValue = mPoliticalValue
        enterpriseUserRegisterActivity.mData.branchCode = mBranchCode
        enterpriseUserRegisterActivity.mBranchCodeValue = mBranchCodeValue
        enterpriseUserRegisterActivity.mData.certificateCode = mCertificateCode
        // The certificate code becomes the invoice tax number only when the host has no mSn.
        if (TextUtils.isEmpty(enterpriseUserRegisterActivity.mSn)) {
            enterpriseUserRegisterActivity.mInvoiceData.custtaxno = mCertificateCode
        }
        enterpriseUserRegisterActivity.mData.dm = mDm
        enterpriseUserRegisterActivity.mDmValue = mDmValue
        enterpriseUserRegisterActivity.mData.firmType = mFirmType
        enterpriseUserRegisterActivity.mFirmTypeValue = mFirmTypeValue
        enterpriseUserRegisterActivity.mData.registerPrincipal = mRegisterPrincipal
        // An empty currency code leaves the host's previous coinType and mCoinTypeValue unchanged
        // instead of clearing them.
        if (!mCoinType.isNullOrEmpty()) {
            enterpriseUserRegisterActivity.mData.coinType = mCoinType
            enterpriseUserRegisterActivity.mCoinTypeValue = mCoinTypeValue
        }
        enterpriseUserRegisterActivity.mData.tjdm = mTjdm
        enterpriseUserRegisterActivity.mTjdmValue = mTjdmValue
        Log.d(TAG, "当前表单数据----${GsonUtil.toJsonString(enterpriseUserRegisterActivity.mData)}")
        // The host activity moves on to the contact info step with a new fragment instance.
        enterpriseUserRegisterActivity.submitToNext(ApplyStepContactInfoFragment())
    }

    // Chooses one of three restore sources. If mPoliticalValue or orgCode is set, codes come from
    // mData and names from the host's *Value fields. If only mSn is set, the mData fields hold
    // "code&name" and are split into both parts. If none is set, only the certificate code is
    // prefilled.
    private fun display() {
        if (!TextUtils.isEmpty(enterpriseUserRegisterActivity.mSn) || !TextUtils.isEmpty(
                enterpriseUserRegisterActivity.orgCode
            ) || !TextUtils.isEmpty(enterpriseUserRegisterActivity.mPoliticalValue)
        ) {
            Log.d(
                TAG,
                "---mData---${GsonUtil.toJsonString(enterpriseUserRegisterActivity.mData)}"
            )

            if (!TextUtils.isEmpty(enterpriseUserRegisterActivity.mPoliticalValue) || !TextUtils.isEmpty(
                    enterpriseUserRegisterActivity.orgCode
                )
            ) {
                // Null codes in mData become "", so onNext's empty checks still catch a field that
                // was never filled.
                formItemPolitical.setContent(enterpriseUserRegisterActivity.mPoliticalValue)
                mPolitical = enterpriseUserRegisterActivity.mData.political ?: ""
                formItemBranchCode.setContent(enterpriseUserRegisterActivity.mBranchCodeValue)
                mBranchCode = enterpriseUserRegisterActivity.mData.branchCode ?: ""
                formItemCertificateCode.setContent(
                    enterpriseUserRegisterActivity.mData.certificateCode
                )
                formItemDm.setContent(enterpriseUserRegisterActivity.mDmValue)
                mDm = enterpriseUserRegisterActivity.mData.dm ?: ""
                formItemFirmType.setContent(enterpriseUserRegisterActivity.mFirmTypeValue)
                mFirmType = enterpriseUserRegisterActivity.mData.firmType ?: ""
                formItemRegisterPrincipal.setContent(
                    enterpriseUserRegisterActivity.mData.registerPrincipal
                )
                formItemCoinType.setContent(enterpriseUserRegisterActivity.mCoinTypeValue)
                mCoinType = enterpriseUserRegisterActivity.mData.coinType ?: ""
                formItemTjdm.setContent(enterpriseUserRegisterActivity.mTjdmValue)
                mTjdm = enterpriseUserRegisterActivity.mData.tjdm ?: ""
            } else {
                // Stored values have the form "code&name"
                val politicalValue = enterpriseUserRegisterActivity.mData.political
                if (politicalValue != null) {
                    // For a stored "A&B", B is shown in the field and A becomes mPolitical;
                    // branch, economy type, firm type and industry follow the same split below.
                    formItemPolitical.setContent(politicalValue.split("&")[1])
                    mPolitical = politicalValue.split("&")[0]
                }
                // This local shadows the field of the same name, so the code is stored through
                // this.mBranchCode.
                val mBranchCode = enterpriseUserRegisterActivity.mData.branchCode
                if (mBranchCode != null) {
                    formItemBranchCode.setContent(mBranchCode.split("&")[1])
                    this.mBranchCode = mBranchCode.split("&")[0]
                }
                formItemCertificateCode.setContent(
                    enterpriseUserRegisterActivity.mData.certificateCode
                )
                val mDm = enterpriseUserRegisterActivity.mData.dm
                if (mDm != null) {
                    formItemDm.setContent(mDm.split("&")[1])
                    this.mDm = mDm.split("&")[0]
                }
                val mFirmType = enterpriseUserRegisterActivity.mData.firmType
                if (mFirmType != null) {
                    formItemFirmType.setContent(mFirmType.split("&")[1])
                    this.mFirmType = mFirmType.split("&")[0]
                }
                formItemRegisterPrincipal.setContent(
                    enterpriseUserRegisterActivity.mData.registerPrincipal
                )
                val coinType = enterpriseUserRegisterActivity.mData.coinType
                // The currency is restored only when the split yields exactly two parts; otherwise
                // the field and mCoinType stay empty, which onNext accepts because currency is
                // optional.
                if (coinType != null && coinType.split("&").size == 2) {

                    formItemCoinType.setContent(coinType.split("&")[1])
                    mCoinType = coinType.split("&")[0]
                }

                val tjdm = enterpriseUserRegisterActivity.mData.tjdm
                if (tjdm != null) {
                    // The split is done once and reused, whereas the branches above split the same
                    // string twice.
                    val tjdmContent = tjdm.split("&")
                    formItemTjdm.setContent(tjdmContent[1])

                    mTjdm = tjdmContent[0]
                }
            }
        } else {
            // With no stored registration state, only the certificate code carries over from
            // mData.
            formItemCertificateCode.setContent(
                enterpriseUserRegisterActivity.mData.certificateCode
            )
        }

    }
}
