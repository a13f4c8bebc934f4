/*
 * Implements the screen where a firm requests a change of registration details combined with a
 * renewal of its EAN and UPC codes, either creating a new request or editing one identified by an
 * intent serial number. The presenter does the network calls and reports back through the
 * IBusinessChangeExtensionView callbacks, which fill the forms, build the option pickers and keep
 * the code selections current. Every change to the selected codes, the firm type or the proof type
 * goes through resetAndGetPrice, which rebuilds the price request and asks for a new total.
 * Submitting validates the forms, sends the change, price and invoice data, then opens the upload
 * screen.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup

import cn.jiguang.dy.Protocol

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetBgzmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangAndResumeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangeAndResumeDetailParam
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangeAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.GetChangeAndResumeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.GetResumePriceDetailParam
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.InvoiceDetailParam
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.UpdateChangeAndResumeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.ExtensionSelectedCodeActivity
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.CodeResumeCheckCodesResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.ExtensionGetCodesResponse
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.util.SharedPreferencesUtil
import kotlinx.android.synthetic.main.activity_business_change_extension.*
import java.io.Serializable

/**
 * The activity is both the presenter's view and the click listener for the title bar buttons and
 * the form rows registered in init.
 */
class BusinessChangeExtensionActivity : MvpActivity<BusinessChangeExtensionPresenter>(),
        IBusinessChangeExtensionView, View.OnClickListener {

    /**
     * INTENT_SN is the extra key read in init; the three request codes tell apart the EAN picker,
     * the UPC picker and the upload screen in onActivityResult.
     */
    companion object {

        //意向单号
        const val INTENT_SN = "IntentSn"

        //选择EAN码
        const val SELECTED_EAN_CODE_REQUEST_CODE = 100

        //选择UPC码
        const val SELECTED_UPC_CODE_REQUEST_CODE = 101

        //提交意向数据
        const val CHANGE_EXTENSION_UPLOAD_REQUEST_CODE = 300
    }

    //意向单号
    lateinit var mSn: String

    //所有的变更证明选项
    private var bgzmTypeList: ArrayList<GetBgzmTypeResponse.BgzmTypeData>? = null

    //所有的企业类型
    private var firmTypeList: ArrayList<GetFirmTypeResponse.FirmTypeData>? = null

    //变更证明选项
    private var mBgzmTypeView: OptionsPickerView<String>? = null

    //企业类型选项
    private var mFirmTypeView: OptionsPickerView<String>? = null

    //现在企业类型
    private var mFirmType = ""

    //变更后企业类型
    private var mFirmTypeNow = ""

    //变更证明类型
    private var mProveType = "null"

    /**
     * Keeps the last chosen proof id while mProveType is set to the string "null" because the firm
     * name is unchanged, so that editing the name again restores the choice in initEdittextClick.
     */
    private var mTemporaryProveType = ""

    //选中的事务性条码
    private val mCodeOfFirmDataList = arrayListOf<ExtensionGetCodesResponse.CodeOfFirmData>()

    //选中的ean码
    private val mEANDataList = arrayListOf<ExtensionGetCodesResponse.CodeOfFirmData>()

    //选中的upc码
    private val mUPCDataList = arrayListOf<ExtensionGetCodesResponse.CodeOfFirmData>()

    //所有的EAN码数据
    private val mAllEANDataList = arrayListOf<ExtensionGetCodesResponse.CodeOfFirmData>()

    //所有的UPC码数据
    private val mAllUPCDataList = arrayListOf<ExtensionGetCodesResponse.CodeOfFirmData>()

    //变更续展参数
    private var getResumePriceDetailParam: GetResumePriceDetailParam? = null

    /**
     * These hold the plain code strings sent with each price request; resetAndGetPrice and the
     * detail callback overwrite them, and the name watcher reuses them when it only needs a new
     * price.
     */
    private val eanList = arrayListOf<String>()
    private val upcList = arrayListOf<String>()

    /**
     * The presenter gets this activity as its view, so every request it starts answers through one
     * of the overridden callbacks below.
     */
    override fun createPresenter(): BusinessChangeExtensionPresenter = BusinessChangeExtensionPresenter(this)


    /**
     * Registers listeners and field validators, then picks a mode by the intent serial number:
     * with one it loads the saved request, without one it loads the firm data and the firm's
     * codes.
     */
    override fun init(savedInstanceState: Bundle?) {
        mSn = intent?.extras?.getString(INTENT_SN) ?: ""
        llLeft.setOnClickListener(this)
        llRight.setOnClickListener(this)
        proveTypeForm.setOnClickListener(this)
        firmTypeNowForm.setOnClickListener(this)
        custnameForm.setOnClickListener(this)
        EANForm.setOnClickListener(this)
        UPCForm.setOnClickListener(this)
        custBankAccountForm.setChineseInputFilter()
        // The bank account field accepts only ASCII letters and digits.
        custAccountForm.setInputFillter("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890")
        // Each rule watcher pairs a ValidatorUtil check with a toast; checkFormExtension runs them
        // through checkRule at submit time.
        custtaxnoForm.addRuleWatcher(object : FormItem.RuleWatcher {
            override fun onCheckRule(content: String?): Boolean {
                return ValidatorUtil.isInvoice(content)
            }

            override fun onCheckFail() {
                showToast("请检查纳税人识别号格式")
            }
        })
        contactman_mpForm.addRuleWatcher(object : FormItem.RuleWatcher {
            override fun onCheckRule(content: String?): Boolean {
                return ValidatorUtil.isPhone(content)
            }

            override fun onCheckFail() {
                showToast("请检查税务注册电话格式")
            }
        })
        custemailForm.addRuleWatcher(object : FormItem.RuleWatcher {
            override fun onCheckRule(content: String?): Boolean {
                return ValidatorUtil.isEmail(content)
            }

            override fun onCheckFail() {
                showToast("请检查发票信息邮箱格式")
            }
        })
        // In edit mode setCheckCode is deferred to onGetChangAndResumeDetail, so the saved code
        // strings are already in EANForm and UPCForm when the code list arrives and gets filtered.
        if (!TextUtils.isEmpty(mSn)) {
            mPresenter.onGetChangeAndResumeDetail(mSn)
        } else {
            mPresenter.onGetFirm()
            setCheckCode()
        }
        // Requested in both modes; when this answer arrives before onGetFirm, firm type names come
        // from the loaded list, otherwise onGetFirm falls back to fixed names for ids 1 to 3.
        mPresenter.onGetFirmType()
    }

    /**
     * Called only after the name fields have been filled from the server, so setting their content
     * programmatically does not trigger this watcher.
     */
    fun initEdittextClick() {
        firmNameNowForm.addTextChangeListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A changed name needs a proof type, so the row is shown and the remembered id
                // restored; an unchanged name hides the row and sends "null". Both branches ask
                // for a new price with the current code strings.
                if (s.toString() != firmNameForm.content) {
                    proveTypeForm.visibility = View.VISIBLE
                    mProveType = mTemporaryProveType
                    mPresenter.onGetChangeAndResumePrice(eanList, mFirmTypeNow, mProveType, if (rstypeRadioGroup.checkedRadioButtonId == R.id.rstypeCodeRadioButton) "1" else "2", upcList)
                } else {
                    proveTypeForm.visibility = View.GONE
                    mProveType = "null"
                    mPresenter.onGetChangeAndResumePrice(eanList, mFirmTypeNow, mProveType, if (rstypeRadioGroup.checkedRadioButtonId == R.id.rstypeCodeRadioButton) "1" else "2", upcList)
                }
            }
        })
    }

    //判断选择码类型
    fun setCheckCode() {
        // The listener goes in before the codes are requested, so the checks made later in
        // onCheckCode already trigger the repricing. The company branch replaces any manual choice
        // with every known EAN and UPC code.
        rstypeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                //按条码
                R.id.rstypeCodeRadioButton -> {
                    resetAndGetPrice()
                }
                //按企业，选中全部码
                R.id.rstypeCompanyRadioButton -> {
                    mCodeOfFirmDataList.clear()
                    mEANDataList.clear()
                    mUPCDataList.clear()
                    mEANDataList.addAll(mAllEANDataList)
                    mUPCDataList.addAll(mAllUPCDataList)
                    mCodeOfFirmDataList.addAll(mEANDataList)
                    mCodeOfFirmDataList.addAll(mUPCDataList)
                    resetAndGetPrice()
                }
            }

        }
        // The progress dialog is closed in onGetAllCodes or, when a continuity check follows, in
        // onCheckCode.
        showProgressDialog("获取信息中")
        mPresenter.onGetAllCodesOnExtension()
    }

    //获得企业下的所有码
    override fun onGetAllCodes(extensionGetCodesResponse: ExtensionGetCodesResponse?) {
        // Codes with codeType "1" go to the EAN list and all others to the UPC list; the lists are
        // appended to, not cleared first.
        if (extensionGetCodesResponse?.code == "0") {
            //所有码
            val dataList = extensionGetCodesResponse?.data ?: arrayListOf()
            //集合中存在EAN码和UPC码
            dataList.let { datas ->
                datas.forEach { data ->
                    if (data.codeType == "1") {
                        mAllEANDataList.add(data)
                    } else {
                        mAllUPCDataList.add(data)
                    }
                }
                // In edit mode the saved selection is rebuilt from the comma strings already in
                // the code forms.
                if (!TextUtils.isEmpty(mSn)) {
                    fiterEanAndUpcDataListSelected()
                }
            }
        } else {
            showToast(extensionGetCodesResponse?.msg)
        }
        // A stored value of 0 ends loading here; any other value, including the default -1 when
        // nothing is stored, asks the presenter to check whether the code ranges are continuous,
        // answered in onCheckCode.
        when (SharedPreferencesUtil.getPrefInt(Protocol.mContext, "sp_code_type", -1)) {
            0 -> {
                dismissProgressDialog()
            }
            else -> {
                mPresenter.checkResumeCode()
            }
        }
        // For a new request every code starts selected, which fills the code forms and requests a
        // price before the user touches anything.
        setRadiobuttonStatus()
        if (mSn.isBlank()) {
            mCodeOfFirmDataList.clear()
            mEANDataList.clear()
            mUPCDataList.clear()
            mEANDataList.addAll(mAllEANDataList)
            mUPCDataList.addAll(mAllUPCDataList)
            mCodeOfFirmDataList.addAll(mEANDataList)
            mCodeOfFirmDataList.addAll(mUPCDataList)
            resetAndGetPrice()
        }
    }

    fun setRadiobuttonStatus() {
        // With exactly one code in total the per-code option stays visible, and onCheckCode also
        // leaves the buttons alone in that case.
        if (mAllEANDataList.size + mAllUPCDataList.size == 1) {
            rstypeCodeRadioButton.visibility = View.VISIBLE
        }
    }

    //过滤意向单码显示
    fun fiterEanAndUpcDataListSelected() {
        // Only mEANDataList and mUPCDataList are filled here; mCodeOfFirmDataList stays as it was
        // until a later selection rebuilds it. Example: EANForm "690,691" with known EAN codes 690
        // and 692 selects only 690, since 691 is unknown and 692 was not saved.
        var eanStr = EANForm.getContent()
        var upcStr = UPCForm.getContent()
        if (eanStr.length > 0) {
            mAllEANDataList.forEach { allEanData ->
                var eanArray = eanStr.split(",")
                eanArray.forEach { eanSelectStr ->
                    if (eanSelectStr == allEanData.code) {
                        mEANDataList.add(allEanData)
                    }
                }
            }
        }
        if (upcStr.length > 0) {
            mAllUPCDataList.forEach { allUpcData ->
                var upcArray = upcStr.split(",")
                upcArray.forEach { upcSelectStr ->
                    if (upcSelectStr == allUpcData.code) {
                        mUPCDataList.add(allUpcData)
                    }
                }
            }
        }
    }


    //判断码段是否连码
    override fun onCheckCode(model: CodeResumeCheckCodesResponse?) {
        // This callback ends the loading started in setCheckCode.
        dismissProgressDialog()
        // A missing status counts as continuous. When both kinds are continuous and there is more
        // than one code, only renewal by company is offered; otherwise only renewal by code.
        // Checking a button fires the group listener when it changes the selection, which
        // reprices.
        if (model?.code == "0") {
            //判断是否连码EAN码
            var EANcontinuity = model?.data?.eanStatus ?: true
            //判断是否连码UPC码
            var UPCcontinuity = model?.data?.upcStatus ?: true
            if (EANcontinuity && UPCcontinuity) {
                if (mAllEANDataList.size + mAllUPCDataList.size != 1) {
                    //码段连续
                    rstypeCompanyRadioButton.visibility = View.VISIBLE
                    rstypeCompanyRadioButton.isChecked = true
                    rstypeCodeRadioButton.visibility = View.GONE
                }
            } else {
                //码段不连续
                rstypeCodeRadioButton.visibility = View.VISIBLE
                rstypeCompanyRadioButton.visibility = View.GONE
                rstypeCodeRadioButton.isChecked = true

            }
        } else {
            showToast(model?.msg)
        }
    }

    //获取续展详情
    override fun onGetChangAndResumeDetail(model: GetChangeAndResumeDetailResponse?) {
        // Closes the dialog shown by the presenter before this request was made.
        dismissProgressDialog()
        if (model?.code == "0") {
            //变更证明相关数据回显
            var changeAndResumeDetail = model?.data?.newCodeChangeAndResumeDetailResult
            // The proof type is stored as "id&name"; exactly two parts give the id to send and the
            // name to show, and anything else leaves no proof type. Example: "5&Licence" sets
            // mProveType to "5" and shows "Licence".
            changeAndResumeDetail?.let { changeAndResume ->
                if (changeAndResume.proveType.contains("&")) {
                    var countDatas = changeAndResume.proveType.split("&")
                    if (countDatas.size == 2) {
                        mProveType = countDatas[0]
                        proveTypeForm.content = countDatas[1]
                    } else {
                        mProveType = "null"
                    }
                } else {
                    mProveType = "null"
                }
                mTemporaryProveType = mProveType
                //名字相同隐藏变更证明选择
                proveTypeForm.visibility = if (changeAndResume.firmName == changeAndResume.firmNameNow) View.GONE else View.VISIBLE
                // Firm types are also read as "id&name": the id goes to mFirmType or mFirmTypeNow
                // and the name into the form.
                firmNameForm.content = changeAndResume.firmName
                firmNameNowForm.content = changeAndResume.firmNameNow
                registerAddressForm.content = changeAndResume.registerAddress
                registerAddressNowForm.content = changeAndResume.registerAddressNow
                mFirmType = changeAndResume.firmType.split("&")[0]
                firmTypeForm.content = changeAndResume.firmType.split("&")[1]
                mFirmTypeNow = changeAndResume.firmTypeNow.split("&")[0]
                firmTypeNowForm.content = changeAndResume.firmTypeNow.split("&")[1]
                leaderForm.content = changeAndResume.leader
                leaderNowForm.content = changeAndResume.leaderNow
            }
            //价格回显
            var changeAndResumePrice = model?.data?.newGetResumePriceDetailResult
            changeAndResumePrice?.let { changeAndResume ->
                changeAndResume.eans?.let { eans ->
                    if (eans.isNotEmpty()) {
                        // Joins the saved codes with commas and drops the trailing one; ["A","B"]
                        // builds "A,B," and shows "A,B". An empty list leaves the form as it was.
                        var ean = ""
                        eans.forEach { e ->
                            ean += e
                            ean += ","
                        }
                        EANForm.content = ean.substring(0, ean.length - 1)
                    }
                }
                changeAndResume.upcs?.let { upcs ->
                    if (upcs.isNotEmpty()) {
                        var upc = ""
                        upcs.forEach { p ->
                            upc += p
                            upc += ","
                        }
                        UPCForm.content = upc.substring(0, upc.length - 1)
                    }
                }
                // This runs before setCheckCode installs the group listener, so checking the
                // button here does not start a repricing by itself. Saved rstype "1" means by code
                // and any other value means by company.
                rstypeRadioGroup?.check(if (changeAndResume.rstype == "1") R.id.rstypeCodeRadioButton else R.id.rstypeCompanyRadioButton)
                var eanRM = changeAndResume.eans
                var rstype = if (rstypeRadioGroup.checkedRadioButtonId == R.id.rstypeCodeRadioButton) "1" else "2"
                var upcRM = changeAndResume.upcs
                var firmTypeTemp = if (mFirmTypeNow.isEmpty()) mFirmType else mFirmTypeNow
                // Building the parameter from the saved codes lets the user submit an edit without
                // picking codes again; the firm type falls back to the old one when no new type is
                // set.
                getResumePriceDetailParam = GetResumePriceDetailParam(eanRM, rstype, upcRM, firmTypeTemp)
                //价格相关参数
                if (upcList.size != 0) {
                    upcList.clear()
                }
                // The saved lists replace the string lists used by later price requests from the
                // name watcher.
                upcList.addAll(changeAndResume.upcs)
                if (eanList.size != 0) {
                    eanList.clear()
                }
                eanList.addAll(changeAndResume.eans)
                // The proof id is sent only when the proof row is visible, that is when the names
                // differ; otherwise "null".
                mPresenter.onGetChangeAndResumePrice(changeAndResume.eans, mFirmTypeNow, if (proveTypeForm.visibility != View.GONE) mProveType else "null", if (rstypeRadioGroup.checkedRadioButtonId == R.id.rstypeCodeRadioButton) "1" else "2", changeAndResume.upcs)
            }
            //发票数据回显
            var invoice = model?.data?.newInvoiceDetailResult
            invoice?.let {
                contactman_mpForm.content = it.contactman_mp
                custAccountForm.content = it.custAccount
                custAddrForm.content = it.custAddr
                custBankAccountForm.content = it.custBankAccount
                custemailForm.content = it.custemail
                custnameForm.content = it.custname
                custtaxnoForm.content = it.custtaxno
                // Invoice type "1" selects the first radio button and any other value the second.
                rgInvoiceType.check(if (it.invoicetype == "1") R.id.rbInvoiceType1 else R.id.rbInvoiceType2)
            }
            // Called after the code forms are filled, so fiterEanAndUpcDataListSelected can read
            // them once the code list arrives.
            setCheckCode()
        } else {
            showToast(model?.msg)
        }
        // The watcher is attached even when loading failed, after the name forms have been set.
        initEdittextClick()
    }

    /**
     * Each registered view id is handled once; the code rows open the picker screen only when
     * renewing by code.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llLeft -> {
                onBackPressed()
            }
            R.id.llRight -> {
                // checkForm ends with checkFormExtension, which rejects a null price parameter, so
                // the non-null assertions below hold on this path.
                if (checkForm()) {
                    // An unchanged name needs no proof, so the id is cleared in both fields before
                    // the request is built.
                    if (firmNameNowForm.getContent() == firmNameForm.getContent()) {
                        mProveType = "null"
                        mTemporaryProveType = mProveType
                    }
                    val changAndResumeRequestParams = ChangeAndResumeDetailParam(
                            firmNameForm.getContent(),
                            firmNameNowForm.getContent(),
                            mFirmType,
                            mFirmTypeNow,
                            leaderForm.getContent(),
                            leaderNowForm.getContent(),
                            mProveType,
                            registerAddressForm.getContent(),
                            registerAddressNowForm.getContent())
                    //发票数据
                    val invoiceDetailRequestParam = InvoiceDetailParam(
                            contactman_mpForm.getContent(),
                            custAccountForm.getContent(),
                            custAddrForm.getContent(),
                            custBankAccountForm.getContent(),
                            custemailForm.getContent(),
                            custnameForm.getContent(),
                            custtaxnoForm.getContent(),
                            if (rgInvoiceType.checkedRadioButtonId == R.id.rbInvoiceType1) "1" else "2"
                    )
                    //无意向单号时新增变更续展，否则修改
                    if (mSn.isEmpty()) {
                        // With no serial number a new request is created, otherwise the existing
                        // one is updated; the replies go to onAddChangAndResume or
                        // onUpdateChangeAndReusme.
                        mPresenter.onAddChangAndResume(changAndResumeRequestParams, getResumePriceDetailParam!!, invoiceDetailRequestParam)
                    } else {
                        mPresenter.onUpdateChangeAndResume(changAndResumeRequestParams, getResumePriceDetailParam!!, invoiceDetailRequestParam, mSn)
                    }
                    // The dialog is closed in whichever of those callbacks answers.
                    showProgressDialog("正在提交...")
                }
            }
            R.id.proveTypeForm -> {
                dismissKeybroad(proveTypeForm)
                // The proof type list is fetched only on the first tap; initBgzmTypeOptions builds
                // the picker and shows it straight away, and later taps reuse it.
                if (mBgzmTypeView == null) {
                    mPresenter.onGetBgzmType()
                } else {
                    mBgzmTypeView?.show()
                }
            }
            R.id.firmTypeNowForm -> {
                dismissKeybroad(firmTypeNowForm)
                // The firm type picker is normally built by the request made in init; the request
                // is repeated here only if that picker does not exist yet.
                if (mFirmTypeView == null) {
                    mPresenter.onGetFirmType()
                } else {
                    mFirmTypeView?.show()
                }
            }
            R.id.EANForm -> {
                // Renewal by company covers every code, so choosing single codes is allowed only
                // while renewal by code is checked.
                if (rstypeCodeRadioButton.isChecked) {
                    val intent = Intent(mActivity, ExtensionSelectedCodeActivity::class.java)
                    // The picker screen gets all known codes plus the current selection and
                    // returns its choice under SELECTED_CODE_LIST_KEY.
                    intent.putExtra(ExtensionSelectedCodeActivity.DATA_LIST, mAllEANDataList as Serializable)
                    intent.putExtra(ExtensionSelectedCodeActivity.DATA_LIST_SELECTED, mEANDataList as Serializable)
                    intent.putExtra(ExtensionSelectedCodeActivity.CODE_TYPE, ExtensionSelectedCodeActivity.EAN_KEY)
                    startActivityForResult(intent, SELECTED_EAN_CODE_REQUEST_CODE)

                } else {
                    showToast("您只能选择按企业续展")
                }
            }
            R.id.UPCForm -> {
                if (rstypeCodeRadioButton.isChecked) {
                    val intent = Intent(mActivity, ExtensionSelectedCodeActivity::class.java)
                    intent.putExtra(ExtensionSelectedCodeActivity.DATA_LIST, mAllUPCDataList as Serializable)
                    intent.putExtra(ExtensionSelectedCodeActivity.DATA_LIST_SELECTED, mUPCDataList as Serializable)
                    intent.putExtra(ExtensionSelectedCodeActivity.CODE_TYPE, ExtensionSelectedCodeActivity.UPC_KEY)
                    startActivityForResult(intent, SELECTED_UPC_CODE_REQUEST_CODE)

                } else {
                    showToast("您只能选择按企业续展")
                }
            }
            // The invoice title is picked from the old and new firm names instead of being typed.
            R.id.custnameForm -> {
                dismissKeybroad(custnameForm)
                initCustname()
            }
        }
    }

    //获取变更证明类型
    override fun onGetBgzmType(model: GetBgzmTypeResponse?) {
        if (model?.code == "0") {
            initBgzmTypeOptions(model?.data)
        } else {
            showToast(model?.msg)
        }
    }

    //获取企业汇总数据
    override fun onGetFirm(model: GetFirmResponse?) {
        // For a new request both the old and the new fields get the same firm data, so the form
        // starts with no change and checkForm rejects it until something is edited.
        if (model?.code == "0") {
            val firmData = model?.data
            firmData?.let { _ ->
                custtaxnoForm.content = firmData.certificateCode
                firmNameForm.content = firmData.firmName
                firmNameNowForm.content = firmData.firmName
                custemailForm.content = model?.data?.contactmanEmail
                registerAddressForm.content = firmData.registerAddress
                registerAddressNowForm.content = firmData.registerAddress
                custnameForm.content = firmData.firmName
                leaderForm.content = firmData.leader
                leaderNowForm.content = firmData.leader
                mFirmType = firmData.firmType
                mFirmTypeNow = firmData.firmType
                // Names from the loaded firm type list win; the fixed names for ids 1, 2 and 3 are
                // used only when that list is not loaded yet.
                if (!firmTypeList.isNullOrEmpty()) {
                    firmTypeList!!.forEach { data ->
                        if (data.firmtypeid == firmData.firmType) {
                            firmTypeForm.content = data.firmtypename
                            firmTypeNowForm.content = data.firmtypename
                        }
                    }
                } else if ("1" == firmData.firmType) {
                    firmTypeForm.content = "单个"
                    firmTypeNowForm.content = "单个"
                    mFirmType = "1"
                    mFirmTypeNow = mFirmType
                } else if ("2" == firmData.firmType) {
                    firmTypeForm.content = "集团"
                    firmTypeNowForm.content = "集团"
                    mFirmType = "2"
                    mFirmTypeNow = mFirmType
                } else if ("3" == firmData.firmType) {
                    firmTypeForm.content = "进出口"
                    firmTypeNowForm.content = "进出口"
                    mFirmType = "3"
                    mFirmTypeNow = mFirmType
                }
            }

        } else {
            showToast(model?.msg)
        }
        initEdittextClick()
    }

    //获取变更企业类型
    override fun onGetFirmType(model: GetFirmTypeResponse?) {
        if (model?.code == "0") {
            initFirmTypeOptions(model?.data)
        } else {
            showToast(model?.msg)
        }
    }

    //获取变更续展价格
    override fun onGetChangeAndResumePrice(getChangAndResumePriceResponse: ChangeAndResumePriceResponse?) {
        // Closes the dialog left open by the code loading chain as well, since that chain ends in
        // a price request.
        dismissProgressDialog()
        if (getChangAndResumePriceResponse?.code == "0") {
            // The total is shown as returned, and onAddChangAndResume and onUpdateChangeAndReusme
            // pass it on to the upload screen.
            priceTotalForm.content = getChangAndResumePriceResponse?.data
        } else {
            showToast(getChangAndResumePriceResponse?.msg)
        }
    }

    //新增变更续展
    override fun onAddChangAndResume(model: ChangAndResumeResponse?) {
        // On success the new serial number and the shown price go to the upload screen under
        // "sn_key" and "price_key", and this screen finishes.
        dismissProgressDialog()
        if (model?.code == "0") {
            val modelData = model?.data
            modelData?.let { it ->
                val intent = Intent(this, BusinessChangeExtensionUploadActivity::class.java)
                intent.putExtra("sn_key", it.sn)
                intent.putExtra("price_key", priceTotalForm.getContent())
                startActivityForResult(intent, CHANGE_EXTENSION_UPLOAD_REQUEST_CODE)
                finish()
            }
        } else {
            showToast(model?.msg)
        }
    }

    //修改变更续展
    override fun onUpdateChangeAndReusme(model: UpdateChangeAndResumeDetailResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            // The update reply's data only has to be present; the serial number sent on is the one
            // this screen was opened with.
            model?.data?.let { _ ->
                val intent = Intent(this, BusinessChangeExtensionUploadActivity::class.java)
                intent.putExtra("sn_key", mSn)
                intent.putExtra("price_key", priceTotalForm.getContent())
                startActivityForResult(intent, CHANGE_EXTENSION_UPLOAD_REQUEST_CODE)
                finish()
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: proof type when the
     * name changed, all four new fields filled, at least one of them differing from its old value,
     * invoice title, taxpayer number and email format, then checkFormExtension.
     */
    fun checkForm(): Boolean {
        if (firmNameNowForm.getContent() != firmNameForm.getContent() && proveTypeForm.getContent().isNullOrBlank()) {
            showToast("请选择变更证明类型")
            return false
        } else {
            // All four new values are required even when only one of them changes.
            if (firmNameNowForm.getContent().isNullOrBlank() || registerAddressNowForm.getContent().isNullOrBlank() || firmTypeNowForm.getContent().isNullOrBlank() || leaderNowForm.getContent().isNullOrBlank()) {
                showToast("请输入变更信息")
                return false
            } else if (firmNameForm.getContent() == firmNameNowForm.getContent()
                    && registerAddressForm.getContent() == registerAddressNowForm.getContent()
                    && firmTypeForm.getContent() == firmTypeNowForm.getContent()
                    && leaderForm.getContent() == leaderNowForm.getContent()) {
                showToast("变更信息没有更改")
                return false
            } else if (custnameForm.getContent().isNullOrBlank()) {
                showToast("请输入发票抬头")
                return false
            } else if (custtaxnoForm.getContent().isNullOrBlank()) {
                showToast("请输入纳税人识别号")
                return false
            } else if (!ValidatorUtil.isEmail(custemailForm.content)) {
                showToast("请输入正确的发票信息邮箱")
                return false
            } else {
                return checkFormExtension()
            }
        }
    }

    /**
     * 获取变更证明类型数据
     */
    private fun initBgzmTypeOptions(data: ArrayList<GetBgzmTypeResponse.BgzmTypeData>?) {
        // A null list leaves the field and picker unset, so the next tap asks again.
        data?.let {
            bgzmTypeList = data
            val optionsList = arrayListOf<String>()
            it.forEach { bgzmTypeData ->
                optionsList.add(bgzmTypeData.ddContent1)
            }
            // The picker returns a position; the shown name is matched back to its ddId, so two
            // entries with the same name resolve to the last match.
            mBgzmTypeView = OptionsPickerBuilder(this,
                    OnOptionsSelectListener { options1, options2, options3, v ->
                        val opt1tx = optionsList[options1]
                        bgzmTypeList!!.forEach { bgzmTypeData ->
                            if (opt1tx == bgzmTypeData.ddContent1) {
                                mProveType = bgzmTypeData.ddId
                                mTemporaryProveType = mProveType
                            }
                        }
                        proveTypeForm.content = opt1tx
                        // A new proof id changes the price, so the selection is rebuilt and
                        // repriced.
                        resetAndGetPrice()
                    })
                    .setSubmitText("确认")
                    .setSubmitColor(Color.parseColor("#F26334"))
                    .setSubCalSize(14)
                    .setCancelText("取消")
                    .setCancelColor(Color.parseColor("#333333"))
                    .setTitleText("变更证明类型")
                    .setTitleColor(Color.parseColor("#333333"))
                    .setTitleSize(16)
                    .setTitleBgColor(Color.WHITE)
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setTextColorOut(Color.parseColor("#999999"))
                    .setTextColorCenter(Color.parseColor("#333333"))
                    .isRestoreItem(false)
                    .isCenterLabel(false)
                    .build()
            mBgzmTypeView?.setPicker(optionsList)
            mBgzmTypeView?.show()
        }
    }


    /**
     * 获取企业类型数据
     */
    private fun initFirmTypeOptions(data: ArrayList<GetFirmTypeResponse.FirmTypeData>?) {
        // Unlike the proof picker this one is only built, not shown; init already loads it in the
        // background.
        data?.let {
            firmTypeList = data
            val optionsList = arrayListOf<String>()
            it.forEach { firmTypeData ->
                optionsList.add(firmTypeData.firmtypename)
            }
            mFirmTypeView = OptionsPickerBuilder(this,
                    OnOptionsSelectListener { options1, options2, options3, v ->
                        val opt1tx = optionsList[options1]
                        // The chosen name is matched back to firmtypeid in the same way, and the
                        // new firm type is sent with the next price request.
                        firmTypeList!!.forEach { firmTypeData ->
                            if (opt1tx == firmTypeData.firmtypename) {
                                mFirmTypeNow = firmTypeData.firmtypeid
                            }
                        }
                        firmTypeNowForm.content = opt1tx
                        resetAndGetPrice()
                    })
                    .setSubmitText("确认")
                    .setSubmitColor(Color.parseColor("#F26334"))
                    .setSubCalSize(14)
                    .setCancelText("取消")
                    .setCancelColor(Color.parseColor("#333333"))
                    .setTitleText("企业类型")
                    .setTitleColor(Color.parseColor("#333333"))
                    .setTitleSize(16)
                    .setTitleBgColor(Color.WHITE)
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setTextColorOut(Color.parseColor("#999999"))
                    .setTextColorCenter(Color.parseColor("#333333"))
                    .isRestoreItem(false)
                    .isCenterLabel(false)
                    .build()
            mFirmTypeView?.setPicker(optionsList)
        }
    }

    /**
     * Picker results replace one code kind and rebuild the combined list with EAN codes first,
     * then UPC codes; a cancelled picker returns another result code and changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SELECTED_EAN_CODE_REQUEST_CODE && resultCode == RESULT_OK) {
            val list = (data?.getSerializableExtra(ExtensionSelectedCodeActivity.SELECTED_CODE_LIST_KEY)) as ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>
            //刷新EAN
            mCodeOfFirmDataList.clear()
            // Only the EAN selection is replaced; the UPC selection is kept as it was.
            mEANDataList.clear()
            mEANDataList.addAll(list)
            mCodeOfFirmDataList.addAll(mEANDataList)
            mCodeOfFirmDataList.addAll(mUPCDataList)
            resetAndGetPrice()
        }
        if (requestCode == SELECTED_UPC_CODE_REQUEST_CODE && resultCode == RESULT_OK) {
            val list = (data?.getSerializableExtra(ExtensionSelectedCodeActivity.SELECTED_CODE_LIST_KEY)) as ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>
            // Mirrors the EAN branch for UPC codes.
            mCodeOfFirmDataList.clear()
            mUPCDataList.clear()
            mUPCDataList.addAll(list)
            mCodeOfFirmDataList.addAll(mEANDataList)
            mCodeOfFirmDataList.addAll(mUPCDataList)
            resetAndGetPrice()
        }
        // When the upload screen reports success this screen closes as well.
        if (requestCode == CHANGE_EXTENSION_UPLOAD_REQUEST_CODE && resultCode == RESULT_OK) {
            finish()
        }
    }

    //重置并获取金额
    fun resetAndGetPrice() {
        // Central recomputation after any selection, firm type or proof change; the shown total is
        // cleared at once so a stale price never stays next to new codes.
        priceTotalForm.content = ""
        // The price parameter and the code forms are cleared first. When nothing is selected, the
        // code lists are cleared too, so checkFormExtension asks for a code.
        getResumePriceDetailParam = null
        EANForm.content = ""
        UPCForm.content = ""
        if (mCodeOfFirmDataList.isNotEmpty()) {
            // These locals shadow the fields of the same name; they are copied into the fields
            // below, and the price call after this block reads the fields.
            val eanList = arrayListOf<String>()
            val upcList = arrayListOf<String>()
            var eanDataListTempStr = ""
            var upcDataListTempStr = ""
            mCodeOfFirmDataList.forEach {
                // Example: EAN 690, UPC 012 and EAN 691 in that order give EANForm "690,691" and
                // UPCForm "012".
                if ("1" == it.codeType) {
                    eanList.add(it.code)
                    eanDataListTempStr += it.code
                    eanDataListTempStr += ","
                } else {
                    upcList.add(it.code)
                    upcDataListTempStr += it.code
                    upcDataListTempStr += ","
                }
            }
            if (!eanDataListTempStr.isNullOrBlank() && eanDataListTempStr.endsWith(",")) {
                eanDataListTempStr = eanDataListTempStr.substring(0, eanDataListTempStr.length - 1)
            }
            if (!upcDataListTempStr.isNullOrBlank() && upcDataListTempStr.endsWith(",")) {
                upcDataListTempStr = upcDataListTempStr.substring(0, upcDataListTempStr.length - 1)
            }

            EANForm.content = eanDataListTempStr
            UPCForm.content = upcDataListTempStr
            // The price parameter uses rstype "1" for renewal by code and "2" for renewal by
            // company, the same encoding sent to the price request.
            val rstype = if (rstypeRadioGroup.checkedRadioButtonId == R.id.rstypeCodeRadioButton) "1" else "2"
            // A firm type left empty falls back to the old one, so the parameter always carries
            // one of the two.
            val firmTypeTemp = if (mFirmTypeNow.isEmpty()) mFirmType else mFirmTypeNow
            getResumePriceDetailParam = GetResumePriceDetailParam(eanList, rstype, upcList, firmTypeTemp)
            if (this.upcList.size != 0) {
                this.upcList.clear()
            }
            this.upcList.addAll(upcList)
            if (this.eanList.size != 0) {
                this.eanList.clear()
            }
            this.eanList.addAll(eanList)
        } else {
            // With nothing selected the fields are emptied and the parameter stays null.
            eanList.clear()
            upcList.clear()
        }
        // No price is requested until a new firm type is known; the proof id is sent as stored,
        // which is "null" while the name is unchanged.
        if (!mFirmTypeNow.isEmpty()) {
            //企业类型已确定时重新获取价格
            mPresenter.onGetChangeAndResumePrice(eanList, mFirmTypeNow, mProveType, if (rstypeRadioGroup.checkedRadioButtonId == R.id.rstypeCodeRadioButton) "1" else "2", upcList)
        }
    }

    /**
     * A null price parameter means no code is selected. Phone and email rules run only on
     * non-empty values, so an empty phone passes but an empty email is then caught by the last
     * check.
     */
    fun checkFormExtension(): Boolean {
        if (getResumePriceDetailParam == null) {
            showToast("请选择EAN码或者UPC码")
            return false
        } else if (custnameForm.getContent().isNullOrBlank()) {
            showToast("请输入发票抬头")
            return false
        } else if (custtaxnoForm.getContent().isNullOrBlank()) {
            showToast("请输入纳税人识别号没有填0")
            return false
        } else if (!custtaxnoForm.checkRule()) {
            // A failed checkRule has already shown its own toast through the watcher's
            // onCheckFail, so none is added here.
            return false
        } else if (!contactman_mpForm.getContent().isNullOrEmpty() && !contactman_mpForm.checkRule()) {
            return false
        } else if (!custemailForm.getContent().isNullOrEmpty() && !custemailForm.checkRule()) {
            return false
        } else if (custemailForm.getContent().isNullOrBlank()) {
            showToast("请输入发票信息邮箱")
            return false
        }
        return true
    }

    /**
     * The picker is rebuilt on each tap so it reflects the current names; with equal names it
     * offers a single entry.
     */
    private fun initCustname() {
        val optionsList = arrayListOf<String>()
        val first = firmNameForm.content
        val second = firmNameNowForm.content
        optionsList.add(first)
        if (first != second) {
            optionsList.add(second)
        }
        val build = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, _, _, _ ->
                    val opt1tx = optionsList[options1]
                    custnameForm.content = opt1tx
                })
                .setSubmitText("确认")
                .setSubmitColor(Color.parseColor("#F26334"))
                .setSubCalSize(14)
                .setCancelText("取消")
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleText("选择发票抬头")
                .setTitleColor(Color.parseColor("#333333"))
                .setTitleSize(16)
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.parseColor("#CCCCCC"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .isRestoreItem(false)
                .isCenterLabel(false)
                .build<String>()
        build.setPicker(optionsList)
        build.show()
    }

    /**
     * Leaving always asks for confirmation; the negative button only closes the dialog and keeps
     * the screen open.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否退出变更+续展?")
                .setPositiveButton("是", { _, _ ->
                    finish()
                })
                .setNegativeButton("否", null)
                .show()
    }

    /**
     * The layout id also backs the synthetic view properties used throughout this class.
     */
    override fun getActivityViewId(): Int = R.layout.activity_business_change_extension
}
