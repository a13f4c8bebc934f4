/*
 * Drives a form for renewing barcodes: it collects contact and invoice details, lets the user pick
 * EAN and UPC codes, asks the presenter for a price, and submits a new or updated renewal. With no
 * serial in the intent, it prefills contacts from the firm profile. With a serial, it loads the
 * saved renewal first, and only after that callback does it call setCheckCode, which installs the
 * renewal-type listener and fetches all codes. Codes are held in three places: the all-codes
 * lists, the per-type selected lists, and their union mCodeOfFirmDataList. Every change to the
 * selection flows into resetAndGetPrice, which rewrites the code fields and stores the price
 * request that submission requires.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import cn.jiguang.dy.Protocol
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.AddCodeResumeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.CodeResumeCheckCodesResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.CodeResumeDetailParam
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.ExtensionGetCodesResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetChangAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetCodeResumeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetResumePriceDetailParam
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.InvoiceDetailParam
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.UpdateCodeResumeResponse
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.util.SharedPreferencesUtil
import kotlinx.android.synthetic.main.activity_business_extension.*
import java.util.ArrayList

class BusinessExtensionActivity : MvpActivity<BusinessExtensionPresenter>(), IBusinessExtensionView, View.OnClickListener {

    companion object {
        const val TAG = "BusinessExten"
        /**
         * Extra key carrying the renewal serial; a missing or empty value means a new renewal is
         * being created rather than an existing one edited.
         */
        const val INTENT_SN = "IntentSn"
        /**
         * These request codes let onActivityResult tell the EAN picker, the UPC picker and the
         * upload screen apart; only a RESULT_OK reply is acted on.
         */
        const val SELECTED_EAN_CODE_REQUEST_CODE = 100
        const val SELECTED_UPC_CODE_REQUEST_CODE = 101
        const val EXTENSION_UPLOAD_REQUEST_CODE = 102
    }

    /**
     * Price request built from the last priced selection; it is null after every reset until codes
     * are chosen again, and checkForm refuses submission while it is null.
     */
    private var getResumePriceDetailParam: GetResumePriceDetailParam? = null

    private var mPrice: String? = null

    /**
     * Serial of the renewal being edited; empty selects the add path in onClick and the all-codes
     * default in onGetAllCodes.
     */
    private var mSn: String = ""

    /**
     * Union of the selected EAN and UPC codes, EAN first; resetAndGetPrice reads only this list,
     * so it is rebuilt whenever either per-type list changes.
     */
    private var mCodeOfFirmDataList = ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>()
    /**
     * Currently selected codes per type, handed to the picker as its preselection.
     */
    private val mEANDataList = ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>()
    private val mUPCDataList = ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>()

    /**
     * Every code the firm has, split by codeType; filled in onGetAllCodes and used both for the
     * picker choices and for the count that initRadioGroup and onClick test.
     */
    private val mAllEANDataList = ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>()
    private val mAllUPCDataList = ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>()

    override fun createPresenter() = BusinessExtensionPresenter(this)

    override fun getActivityViewId(): Int = R.layout.activity_business_extension

    /**
     * Reads the serial, wires click handlers and attaches validation rules to the contact and
     * invoice fields; when checkForm calls checkRule and a rule fails, the rule's onCheckFail
     * shows its message.
     */
    override fun init(savedInstanceState: Bundle?) {
        val bundle = intent?.extras
        mSn = bundle?.getString(INTENT_SN) ?: ""

        llLeft.setOnClickListener(this)
        llRight.setOnClickListener(this)

        EANForm.setOnClickListener(this)
        UPCForm.setOnClickListener(this)

        custBankAccountForm.setChineseInputFilter()
        custAccountForm.setInputFillter("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890")

        contactmanEmailForm.addRuleWatcher(object : FormItem.RuleWatcher {
            override fun onCheckRule(content: String): Boolean {
                return ValidatorUtil.isEmail(content)
            }

            override fun onCheckFail() {
                showToast("请检查续展信息电子邮件格式")
            }
        })

        contactmanTeleForm.addRuleWatcher(object : FormItem.RuleWatcher {
            override fun onCheckRule(content: String): Boolean {
                return ValidatorUtil.isPhone(content)
            }

            override fun onCheckFail() {
                showToast("请检查续展信息联系电话格式")
            }
        })

        leaderTeleForm.addRuleWatcher(object : FormItem.RuleWatcher {
            override fun onCheckRule(content: String): Boolean {
                return ValidatorUtil.isPhone(content)
            }

            override fun onCheckFail() {
                showToast("请检查续展信息法人电话格式")
            }
        })

        leaderHandsetForm.addRuleWatcher(object : FormItem.RuleWatcher {
            override fun onCheckRule(content: String): Boolean {
                return ValidatorUtil.isMobile(content)
            }

            override fun onCheckFail() {
                showToast("请检查联系法人手机格式")
            }
        })


        custtaxnoForm.addRuleWatcher(object : FormItem.RuleWatcher {
            override fun onCheckRule(content: String): Boolean {
                return ValidatorUtil.isInvoice(content)
            }

            override fun onCheckFail() {
                showToast("请检查纳税人识别号格式")
            }
        })

        contactman_mpForm.addRuleWatcher(object : FormItem.RuleWatcher {
            override fun onCheckRule(content: String): Boolean {
                return ValidatorUtil.isPhone(content)
            }

            override fun onCheckFail() {
                showToast("请检查税务注册电话格式")
            }
        })

        custemailForm.addRuleWatcher(object : FormItem.RuleWatcher {
            override fun onCheckRule(content: String): Boolean {
                return ValidatorUtil.isEmail(content)
            }

            override fun onCheckFail() {
                showToast("请检查发票信息邮箱格式")
            }
        })

        // The edit path loads the saved renewal and defers setCheckCode to onGetCodeResumeDetail,
        // so the saved codes are already in EANForm and UPCForm when all codes are fetched and
        // filtered against them; the new path prefills from the firm profile and fetches codes at
        // once.
        if (!TextUtils.isEmpty(mSn)) {
            mPresenter.getCodeResumeDetail(mSn)
        } else {
            mPresenter.onGetFirm()
            setCheckCode()
        }
    }

    /**
     * Fills the form from a saved renewal: contact fields, the saved codes joined into the code
     * fields, renewal type and invoice fields, followed by an immediate price request for the
     * saved codes.
     */
    override fun onGetCodeResumeDetail(model: GetCodeResumeDetailResponse?) {
        if (model?.code == "0") {
            model?.data?.codeResumeDetailResult?.let { codeResumeDetailResult ->
                addressForm.setContent(codeResumeDetailResult.address)
                contactmanForm.setContent(codeResumeDetailResult.contactman)
                contactmanEmailForm.setContent(codeResumeDetailResult.contactmanEmail)
                contactmanTeleForm.setContent(codeResumeDetailResult.contactmanMp)
                leaderHandsetForm.setContent(codeResumeDetailResult.leaderHandset)
                leaderTeleForm.setContent(codeResumeDetailResult.leaderTele)
            }

            model?.data?.resumePriceDetailResult?.let { resumePriceDetailResult ->
                if (resumePriceDetailResult.eans.isNotEmpty()) {
                    // Joins the saved codes with commas and drops the trailing one, e.g. codes X
                    // and Y give "X,Y," and then "X,Y"; the isNotEmpty guard keeps substring from
                    // receiving -1 on an empty list.
                    var eanStr = ""
                    resumePriceDetailResult.eans.forEach { ean ->
                        eanStr += ean + ","
                    }
                    EANForm.setContent(eanStr.substring(0, eanStr.length - 1))
                }
                if (resumePriceDetailResult.upcs.isNotEmpty()) {
                    var upcStr = ""
                    resumePriceDetailResult.upcs.forEach { upc ->
                        upcStr += upc + ","
                    }
                    UPCForm.setContent(upcStr.substring(0, upcStr.length - 1))
                }

                // rstype "1" selects the per-code button and anything else the company button; on
                // this path the type listener is not installed yet, so this check triggers no
                // repricing.
                rstypeRadioGroup.check(if (resumePriceDetailResult.rstype == "1") R.id.rstypeCodeRadioButton else R.id.rstypeCompanyRadioButton)

                initRadioGroup()
                // Stored so the saved codes can be submitted unchanged; both this request and the
                // price call map the per-code button to "1" and otherwise "2".
                getResumePriceDetailParam = GetResumePriceDetailParam(resumePriceDetailResult.eans,
                        if (rstypeRadioGroup.checkedRadioButtonId == R.id.rstypeCodeRadioButton) "1" else "2",
                        resumePriceDetailResult.upcs,
                        null,
                        "${BusinessConst.getUserLoginData(mActivity)?.userId}")

                mPresenter.onGetChangAndResumePrice(resumePriceDetailResult.eans,
                        if (rstypeRadioGroup.checkedRadioButtonId == R.id.rstypeCodeRadioButton) "1" else "2",
                        resumePriceDetailResult.upcs,
                        "${BusinessConst.getUserLoginData(mActivity)?.userId}")
            }

            model?.data?.invoiceDetailResult?.let { invoiceDetailResult ->
                contactman_mpForm.setContent(invoiceDetailResult.contactman_mp)
                custAccountForm.setContent(invoiceDetailResult.custAccount)
                custAddrForm.setContent(invoiceDetailResult.custAddr)
                custBankAccountForm.setContent(invoiceDetailResult.custBankAccount)
                custemailForm.setContent(invoiceDetailResult.custemail)
                custnameForm.setContent(invoiceDetailResult.custname)
                custtaxnoForm.setContent(invoiceDetailResult.custtaxno)

                rgInvoiceType.check(if (invoiceDetailResult.invoicetype == "1") R.id.rbInvoiceType1 else R.id.rbInvoiceType2)
            }

            // Installs the type listener and fetches all codes only after the saved values are on
            // screen; on a failed load neither happens.
            setCheckCode()

        } else showToast(model?.msg)
    }

    /**
     * Adjusts the renewal-type buttons from the number of known codes and the stored
     * "sp_code_date" flag. One code leaves them as they are; several codes without the flag hide
     * the company option; several codes with the flag force the company option and hide the
     * per-code one. With zero codes no branch matches and nothing changes.
     */
    fun initRadioGroup() {
        if (mAllEANDataList.size + mAllUPCDataList.size == 1) {// 一个条码

        } else if (mAllEANDataList.size + mAllUPCDataList.size > 1 && !SharedPreferencesUtil.getPrefBool(Protocol.mContext, "sp_code_date", false)) {
            // 两个条码
            rstypeCompanyRadioButton.visibility = View.GONE

        } else if (mAllEANDataList.size + mAllUPCDataList.size > 1 && SharedPreferencesUtil.getPrefBool(Protocol.mContext, "sp_code_date", false)) {
            // Checking the button fires the listener from setCheckCode when the choice actually
            // changes, which selects all codes and reprices; resetAndGetPrice detects that change
            // and returns early.
            rstypeCompanyRadioButton.isChecked = true
            rstypeCompanyRadioButton.visibility = View.VISIBLE
            rstypeCodeRadioButton.visibility = View.GONE

        }
    }

    /**
     * Prefills contact and invoice fields from the firm profile for a new renewal; the invoice
     * email copies the contact email, the taxpayer number comes from certificateCode and the
     * invoice title from firmName.
     */
    override fun onGetFirm(model: GetFirmResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            contactmanEmailForm.setContent(model?.data?.contactmanEmail)
            contactmanTeleForm.setContent(model?.data?.contactmanTele)
            leaderTeleForm.setContent(model?.data?.leaderTele)
            leaderHandsetForm.setContent(model?.data?.leaderHandset)

            custemailForm.setContent(model?.data?.contactmanEmail)
            custtaxnoForm.setContent(model?.data?.certificateCode)
            custnameForm.setContent(model?.data?.firmName)
            contactmanForm.setContent(model?.data?.contactman)

        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Installs the renewal-type listener, then fetches all codes; it is called from init on the
     * new path, or after the saved renewal has loaded on the edit path.
     */
    fun setCheckCode() {
        rstypeRadioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.rstypeCodeRadioButton ->
                    resetAndGetPrice()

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
        // The dialog is dismissed in onGetAllCodes.
        showProgressDialog("获取信息中")
        mPresenter.onGetAllCodesOnExtension()
    }

    /**
     * Splits the fetched codes by codeType, with "1" as EAN and anything else as UPC, then picks
     * the starting selection and prices it. When editing, the selection is the saved codes found
     * in the code fields; when new, it is every code.
     */
    override fun onGetAllCodes(extensionGetCodesResponse: ExtensionGetCodesResponse?) {
        dismissProgressDialog()
        if (extensionGetCodesResponse?.code == "0") {
            extensionGetCodesResponse?.data?.forEach { responseData ->
                if (responseData.codeType == "1") {// EAN
                    mAllEANDataList.add(responseData)
                } else {
                    mAllUPCDataList.add(responseData)
                }
            }

            // fiterEanAndUpcDataListSelected reads EANForm and UPCForm, so it has to run before
            // resetAndGetPrice clears them below.
            if (!TextUtils.isEmpty(mSn)) {
                fiterEanAndUpcDataListSelected()
            } else {
                mEANDataList.addAll(mAllEANDataList)
                mUPCDataList.addAll(mAllUPCDataList)
            }

            mCodeOfFirmDataList.clear()
            mCodeOfFirmDataList.addAll(mEANDataList)
            mCodeOfFirmDataList.addAll(mUPCDataList)
            resetAndGetPrice()

        } else showToast(extensionGetCodesResponse?.msg)
    }

    /**
     * Rebuilds the saved selection by matching each known code against the comma-separated field
     * text. Results follow the order of the all-codes lists, e.g. field "B,A" with known codes A,
     * B, C selects A then B. Saved codes the firm no longer has are not selected.
     */
    fun fiterEanAndUpcDataListSelected() {
        val eanCode = EANForm.getContent()
        val upcCode = UPCForm.getContent()
        if (eanCode.isNotEmpty()) {
            mAllEANDataList.forEach { eanData ->
                eanCode.split(",").forEach { eanItem ->
                    if (eanItem == eanData.code) mEANDataList.add(eanData)
                }
            }
        }

        if (upcCode.isNotEmpty()) {
            mAllUPCDataList.forEach { uapData ->
                upcCode.split(",").forEach { upcItem ->
                    if (upcItem == uapData.code) mUPCDataList.add(uapData)
                }
            }
        }
    }

    /**
     * When the server reports both code statuses true, or sends no status (which counts as true),
     * the company option is forced and the per-code option hidden; a false status leaves the
     * buttons alone.
     */
    override fun onCheckCode(model: CodeResumeCheckCodesResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            val eanStatus = model?.data?.eanStatus ?: true
            val upcStatus = model?.data?.upcStatus ?: true
            if (eanStatus && upcStatus) {
                rstypeCompanyRadioButton.visibility = View.VISIBLE
                // If this changes the checked button, the type listener selects all codes and
                // reprices.
                rstypeCompanyRadioButton.isChecked = true
                rstypeCodeRadioButton.visibility = View.GONE
            }
        } else showToast(model?.msg)
    }

    /**
     * Shows the returned price; on failure the price field stays empty because resetAndGetPrice
     * cleared it before the request.
     */
    override fun onGetChangAndResumePrice(model: GetChangAndResumePriceResponse?) {
        if (model?.code == "0") {
            priceForm.setContent(model?.data)
        } else showToast(model?.msg)
    }

    /**
     * Picker results replace one type's selection and keep the other's, then rebuild the union,
     * EAN first, and reprice. A successful upload closes this screen as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SELECTED_EAN_CODE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen codes as a serializable ArrayList under
            // SELECTED_CODE_LIST_KEY.
            val list = data?.getSerializableExtra(ExtensionSelectedCodeActivity.SELECTED_CODE_LIST_KEY) as ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>

            mCodeOfFirmDataList.clear()
            mEANDataList.clear()
            mEANDataList.addAll(list)
            mCodeOfFirmDataList.addAll(mEANDataList)
            mCodeOfFirmDataList.addAll(mUPCDataList)
            resetAndGetPrice()
        }

        if (requestCode == SELECTED_UPC_CODE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val list = data?.getSerializableExtra(ExtensionSelectedCodeActivity.SELECTED_CODE_LIST_KEY) as ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>

            mCodeOfFirmDataList.clear()
            mUPCDataList.clear()
            mUPCDataList.addAll(list)
            mCodeOfFirmDataList.addAll(mEANDataList)
            mCodeOfFirmDataList.addAll(mUPCDataList)
            resetAndGetPrice()
        }

        if (requestCode == EXTENSION_UPLOAD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * Clears the code and price fields and the stored request. If anything is selected, it then
     * splits the union by codeType into code lists and comma strings, writes the strings back to
     * the fields, adjusts the type buttons and requests the price. With an empty selection the
     * fields stay blank and the request stays null, so checkForm blocks submission. Example: union
     * EAN X, UPC Y, EAN Z gives EAN field "X,Z", UPC field "Y", and lists [X, Z] and [Y].
     */
    fun resetAndGetPrice() {
        EANForm.setContent("")
        UPCForm.setContent("")
        priceForm.setContent("")

        getResumePriceDetailParam = null

        if (mCodeOfFirmDataList.isNotEmpty()) {
            var eanString = ""
            var upcString = ""
            val eanList = ArrayList<String>()
            val upcList = ArrayList<String>()

            mCodeOfFirmDataList.forEach { codeOfFirmData ->
                if ("1" == codeOfFirmData.codeType) {
                    eanList.add(codeOfFirmData.code)
                    eanString += codeOfFirmData.code + ","
                } else {
                    upcList.add(codeOfFirmData.code)
                    upcString += codeOfFirmData.code + ","
                }
            }

            // Trims the trailing comma left by the loop; a type with no codes keeps an empty
            // string.
            if (eanString.isNotBlank() && eanString.endsWith(","))
                eanString = eanString.substring(0, eanString.length - 1)
            if (upcString.isNotBlank() && upcString.endsWith(","))
                upcString = upcString.substring(0, upcString.length - 1)

            EANForm.setContent(eanString)
            UPCForm.setContent(upcString)

            // Runs before the checked id is read below, so the rstype sent already reflects any
            // type forced here. If it changes the type, the listener has already rebuilt the
            // selection and requested the price, so this call stops here.
            val checkedIdBefore = rstypeRadioGroup.checkedRadioButtonId
            initRadioGroup()
            // Example: three known codes, the flag set and the per-code button checked.
            // initRadioGroup checks the company button, the listener selects all three and
            // reprices inside that nested call, and this outer call returns so the price is not
            // requested twice.
            if (rstypeRadioGroup.checkedRadioButtonId != checkedIdBefore) return

            // Kept for submission; it matches the request sent next, with rstype "1" for the
            // per-code button and "2" otherwise.
            getResumePriceDetailParam = GetResumePriceDetailParam(eanList,
                    if (rstypeRadioGroup.checkedRadioButtonId == R.id.rstypeCodeRadioButton) "1" else "2",
                    upcList, null,
                    "${BusinessConst.getUserLoginData(mActivity)?.userId}")

            mPresenter.onGetChangAndResumePrice(eanList,
                    if (rstypeRadioGroup.checkedRadioButtonId == R.id.rstypeCodeRadioButton) "1" else "2",
                    upcList,
                    "${BusinessConst.getUserLoginData(mActivity)?.userId}")

        }
    }

    /**
     * llLeft asks for confirmation via onBackPressed, the code fields open the picker, and llRight
     * validates and submits.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llLeft -> {
                onBackPressed()
            }

            R.id.EANForm -> {
                // The picker opens when there is at most one code, or several codes without the
                // "sp_code_date" flag; with several codes and the flag set, the last branch is
                // empty and the tap does nothing.
                if (mAllEANDataList.size + mAllUPCDataList.size <= 1) {
                    startActivityForResult(Intent(mActivity, ExtensionSelectedCodeActivity::class.java).apply {
                        // The picker receives all codes of this type, the current selection and
                        // the type key.
                        putExtra(ExtensionSelectedCodeActivity.DATA_LIST, mAllEANDataList)
                        putExtra(ExtensionSelectedCodeActivity.DATA_LIST_SELECTED, mEANDataList)
                        putExtra(ExtensionSelectedCodeActivity.CODE_TYPE, ExtensionSelectedCodeActivity.EAN_KEY)
                    }, SELECTED_EAN_CODE_REQUEST_CODE)

                } else if (mAllEANDataList.size + mAllUPCDataList.size > 1 && !SharedPreferencesUtil.getPrefBool(Protocol.mContext, "sp_code_date", false)) {
                    startActivityForResult(Intent(mActivity, ExtensionSelectedCodeActivity::class.java).apply {
                        putExtra(ExtensionSelectedCodeActivity.DATA_LIST, mAllEANDataList)
                        putExtra(ExtensionSelectedCodeActivity.DATA_LIST_SELECTED, mEANDataList)
                        putExtra(ExtensionSelectedCodeActivity.CODE_TYPE, ExtensionSelectedCodeActivity.EAN_KEY)
                    }, SELECTED_EAN_CODE_REQUEST_CODE)

                } else if (mAllEANDataList.size + mAllUPCDataList.size > 1 && SharedPreferencesUtil.getPrefBool(Protocol.mContext, "sp_code_date", false)) {

                }
            }

            // Follows the same rules as the EAN field, for UPC codes.
            R.id.UPCForm -> {
                if (mAllEANDataList.size + mAllUPCDataList.size <= 1) {
                    startActivityForResult(Intent(mActivity, ExtensionSelectedCodeActivity::class.java).apply {
                        putExtra(ExtensionSelectedCodeActivity.DATA_LIST, mAllUPCDataList)
                        putExtra(ExtensionSelectedCodeActivity.DATA_LIST_SELECTED, mUPCDataList)
                        putExtra(ExtensionSelectedCodeActivity.CODE_TYPE, ExtensionSelectedCodeActivity.UPC_KEY)
                    }, SELECTED_UPC_CODE_REQUEST_CODE)

                } else if (mAllEANDataList.size + mAllUPCDataList.size > 1 && !SharedPreferencesUtil.getPrefBool(Protocol.mContext, "sp_code_date", false)) {
                    startActivityForResult(Intent(mActivity, ExtensionSelectedCodeActivity::class.java).apply {
                        putExtra(ExtensionSelectedCodeActivity.DATA_LIST, mAllUPCDataList)
                        putExtra(ExtensionSelectedCodeActivity.DATA_LIST_SELECTED, mUPCDataList)
                        putExtra(ExtensionSelectedCodeActivity.CODE_TYPE, ExtensionSelectedCodeActivity.UPC_KEY)
                    }, SELECTED_UPC_CODE_REQUEST_CODE)

                } else if (mAllEANDataList.size + mAllUPCDataList.size > 1 && SharedPreferencesUtil.getPrefBool(Protocol.mContext, "sp_code_date", false)) {

                }
            }

            R.id.llRight -> {
                if (checkForm()) {
                    // Builds the request bodies from the current field values; the invoice type is
                    // "1" for the first invoice radio button and "2" otherwise.
                    val codeResumeDetailParam = CodeResumeDetailParam(addressForm.getContent(),
                            contactmanForm.getContent(),//联系人
                            contactmanEmailForm.getContent(),// 联系信息电子邮件
                            contactmanTeleForm.getContent(),// 联系信息固定电话
                            leaderHandsetForm.getContent(), // 联系法人手机
                            leaderTeleForm.getContent())// 联系信息电话

                    val invoiceDetailParam = InvoiceDetailParam(contactman_mpForm.getContent(),// 注册电话
                            custAccountForm.getContent(),// 账号
                            custAddrForm.getContent(),// 注册地址
                            custBankAccountForm.getContent(),// 开户银行
                            custemailForm.getContent(),// 发票信息email
                            custnameForm.getContent(),// 发票抬头
                            custtaxnoForm.getContent(),// 纳税人识别号
                            if (rgInvoiceType.checkedRadioButtonId == R.id.rbInvoiceType1) "1" else "2")

                    // An empty serial adds a new renewal; otherwise the existing one is updated
                    // under that serial. The !! relies on checkForm returning false while the
                    // price request is null.
                    if (mSn.isEmpty()) {
                        mPresenter.onAddCodeResume(codeResumeDetailParam,
                                getResumePriceDetailParam!!,
                                invoiceDetailParam)
                    } else {
                        mPresenter.onUpdateCodeResume(codeResumeDetailParam,
                                getResumePriceDetailParam!!,
                                invoiceDetailParam,
                                mSn)
                    }

                    // Dismissed in onAddCodeResume or onUpdateCodeResume.
                    showProgressDialog("正在提交...")

                }
            }
        }
    }

    /**
     * On success, opens the upload screen with the serial and price the server returned, then
     * finishes this screen; a success reply with no data does nothing.
     */
    override fun onAddCodeResume(model: AddCodeResumeResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            model?.data?.let {
                startActivityForResult(Intent(mActivity, BusinessExtensionUploadActivity::class.java).apply {
                    putExtra("sn_key", it.sn)
                    putExtra("price_key", it.price)
                }, EXTENSION_UPLOAD_REQUEST_CODE)

                finish()
            }
        } else showToast(model?.msg)
    }

    /**
     * Works like onAddCodeResume, except the serial comes from mSn and only the price is taken
     * from the reply.
     */
    override fun onUpdateCodeResume(model: UpdateCodeResumeResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            model?.data?.let {
                startActivityForResult(Intent(mActivity, BusinessExtensionUploadActivity::class.java).apply {
                    putExtra("sn_key", mSn)
                    putExtra("price_key", it.price)
                }, EXTENSION_UPLOAD_REQUEST_CODE)

                finish()
            }
        } else showToast(model?.msg)
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, so only one message appears.
     * The order is: a priced code selection; required, valid contact email and phone;
     * leaderTeleForm and leaderHandsetForm, checked only when filled; required invoice title;
     * required, valid taxpayer number; the registered phone when filled; then the invoice email,
     * validated when filled and always required. Rule failures show the messages set in init.
     */
    fun checkForm(): Boolean {
        if (getResumePriceDetailParam == null) {
            showToast("请选择EAN码或者UPC码")
            return false
        }

        if (contactmanEmailForm.getContent().isNullOrBlank()) {
            showToast("请填写续展信息电子邮件")
            return false
        } else if (!contactmanEmailForm.checkRule())
            return false

        if (contactmanTeleForm.getContent().isNullOrBlank()) {
            showToast("请填写续展信息联系电话")
            return false
        } else if (!contactmanTeleForm.checkRule())
            return false

        if (!contactmanTeleForm.checkRule())
            return false

        if (!leaderTeleForm.getContent().isNullOrEmpty() && !leaderTeleForm.checkRule()) // 续展信息法人电话
            return false

        if (!leaderHandsetForm.getContent().isNullOrEmpty() && !leaderHandsetForm.checkRule()) // 续展信息法人手机
            return false

        if (custnameForm.getContent().isNullOrBlank()) {
            showToast("请输入发票抬头")
            return false
        }

        if (custtaxnoForm.getContent().isNullOrBlank()) {
            showToast("请输入纳税人识别号没有填0")
            return false
        } else if (!custtaxnoForm.checkRule())
            return false

        if (!contactman_mpForm.getContent().isNullOrEmpty() && !contactman_mpForm.checkRule())
            return false

        // An empty invoice email skips the format rule here and is rejected just below as missing.
        if (!custemailForm.getContent().isNullOrEmpty() && !custemailForm.checkRule())
            return false

        if (custemailForm.getContent().isNullOrBlank()) {
            showToast("请输入发票信息邮箱")
            return false
        }

        return true
    }

    /**
     * Back, whether from the system or llLeft, asks for confirmation; only the positive button
     * finishes, and the negative one just closes the dialog.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出续展?").setPositiveButton("是") { di, i ->
            finish()
        }.setNegativeButton("否", null).show()
    }
}
