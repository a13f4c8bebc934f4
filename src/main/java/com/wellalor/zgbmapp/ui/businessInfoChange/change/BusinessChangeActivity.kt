/*
 * Runs the screen where a firm asks to change its registered name, address, type or legal
 * representative, along with invoice details, and then hands off to an upload screen. init picks a
 * load path by whether an order number arrived in the intent extras. With one, the presenter's
 * change-detail call refills a saved request; without one, the firm call fills both the before and
 * after fields with current data. Type and proof-type ids are kept in fields beside the visible
 * form text, and every change to them or to the new firm name asks the presenter for a new price.
 * Submitting validates the forms, builds two parameter objects, and either adds or updates
 * depending on the order number.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.ChangeCodeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.CodeChangeParam
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetBgzmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetChangeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetCodeChangePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetFirmTypeResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.InvoiceDetailParam
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.UpdateCodeChangeResponse
import com.wellalor.zgbmapp.util.ValidatorUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_business_change.*

class BusinessChangeActivity : MvpActivity<BusinessChangePresenter>(),
        IBusinessChangeView ,View.OnClickListener{

    // Order number from the intent, or an empty string. Empty means a new request is added;
    // non-empty means an existing one is loaded and updated.
    private lateinit var mSn:String
    // List kept so the proof-type picker can map a chosen display text back to its ddId.
    private var bgzmTypeList: ArrayList<GetBgzmTypeResponse.BgzmTypeData>? = null
    // List kept so the firm-type picker and onGetFirm can map between firmtypeid and firmtypename.
    private var firmTypeList: ArrayList<GetFirmTypeResponse.FirmTypeData>?=null
    // Built lazily on the first tap of proveTypeForm. While it is null, a tap fetches the list
    // instead of showing a picker.
    private var mBgzmTypeView: OptionsPickerView<String>? = null
    private var mFirmTypeView: OptionsPickerView<String>?=null
    // Id of the firm type before the change. It is sent with every price request and in
    // CodeChangeParam.
    private var mFirmType=""
    // Id of the firm type after the change, updated by the firm-type picker.
    private var mFirmTypeNow=""
    // Proof-type id that is actually sent. It holds the literal text "null" while the new firm
    // name equals the old one.
    private var mProveType=""
    // Last proof-type id that was picked or loaded. It lets mProveType be restored when the new
    // name differs again after being reset to "null".
    private var mTemporaryProveType=""
    companion object {
        /**
         * Request code used for the upload screen; onActivityResult matches it to finish this
         * screen.
         */
        const val CHANGE_UPLOAD_REQUEST_CODE = 300
        /**
         * Extras key under which callers pass the order number read into mSn.
         */
        const val INTENT_SN="IntentSn"
    }

    override fun createPresenter(): BusinessChangePresenter {
        return BusinessChangePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_business_change
    }

    override fun init(savedInstanceState: Bundle?) {
        // Extras are read through a safe call, so a missing intent or missing extras leaves bundle
        // null and mSn empty.
        val bundle=intent?.run {
            extras
        }
        mSn = bundle?.getString(INTENT_SN) ?: ""

        llLeft.setOnClickListener(this)
        llRight.setOnClickListener(this)
        proveTypeForm.setOnClickListener(this)
        firmTypeNowForm.setOnClickListener(this)
        custnameForm.setOnClickListener(this)
        // Accepted characters for the account field are limited to the ASCII letters and digits
        // listed here.
        custBankAccountForm.setChineseInputFilter()
        custAccountForm.setInputFillter("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890")
        // The watchers registered here are run later by checkRule in checkForm; on failure each
        // one shows its own toast.
        custtaxnoForm.addRuleWatcher(object : FormItem.RuleWatcher{
            override fun onCheckRule(content: String?): Boolean {
                return ValidatorUtil.isInvoice(content)
            }

            override fun onCheckFail() {
                showToast("请检查纳税人识别号格式")
            }
        })

        contactman_mpForm.addRuleWatcher(object : FormItem.RuleWatcher{
            override fun onCheckRule(content: String?): Boolean {
                return ValidatorUtil.isPhone(content)
            }

            override fun onCheckFail() {
                showToast("请检查税务注册电话格式")
            }
        })

        custemailForm.addRuleWatcher(object : FormItem.RuleWatcher{
            override fun onCheckRule(content: String?): Boolean {
                return ValidatorUtil.isEmail(content)
            }

            override fun onCheckFail() {
                showToast("请检查发票信息邮箱格式")
            }
        })
        // The progress dialog is closed by onGetChangeDetail or onGetFirm, whichever load path
        // runs, but not by onGetFirmType.
        showProgressDialog("正在加载数据...")

        if (!TextUtils.isEmpty(mSn)){

            mPresenter.onGetChangeDetail(mSn)
        }else{
            mPresenter.onGetFirm()
        }
        // Firm types are requested on both paths so the firm-type picker already exists before the
        // first tap. The response may arrive before or after onGetFirm.
        mPresenter.onGetFirmType()

    }

    override fun onGetChangeDetail(model: GetChangeDetailResponse?) {
        dismissProgressDialog()
        // On a failed response only the message is shown, but initEditTextClick below still
        // installs the name listener.
        if (model?.code =="0") {

            val newCodeChangeDetailResult=model?.data?.newCodeChangeDetailResult

            newCodeChangeDetailResult?.let {
                //变更证明信息
                mProveType=newCodeChangeDetailResult.proveType.split("&")[0]
                mTemporaryProveType=mProveType
                proveTypeForm.content=newCodeChangeDetailResult.proveType.split("&").getOrElse(1) { "" }
                // The proof-type row is shown only when the saved request changes the firm name,
                // matching the rule in checkForm.
                proveTypeForm.visibility=if (newCodeChangeDetailResult.firmName==newCodeChangeDetailResult.firmNameNow){
                    View.GONE
                }else{
                    View.VISIBLE
                }
                firmNameForm.content=newCodeChangeDetailResult.firmName//对应变更前企业名称
                firmNameNowForm.content=newCodeChangeDetailResult.firmNameNow//需变更为 企业名称
                registerAddressForm.content=newCodeChangeDetailResult.registerAddress//对应变更前注册地址
                registerAddressNowForm.content=newCodeChangeDetailResult.registerAddressNow//需变更为 注册地址
                // firmType and firmTypeNow use the same "id&text" format, but here index 1 is read
                // directly rather than through getOrElse.
                mFirmType=newCodeChangeDetailResult.firmType.split("&")[0]//企业类型ID
                firmTypeForm.content=newCodeChangeDetailResult.firmType.split("&")[1]//对应变更前企业类型
                mFirmTypeNow=newCodeChangeDetailResult.firmTypeNow.split("&")[0]//企业类型ID需变更为
                firmTypeNowForm.content=newCodeChangeDetailResult.firmTypeNow.split("&")[1]//需变更为 企业类型
                leaderForm.content=newCodeChangeDetailResult.leader//对应变更前法人代表
                leaderNowForm.content=newCodeChangeDetailResult.leaderNow//需变更为 法人代表
                // The price is requested once with the loaded ids, so it is shown before the user
                // edits anything.
                mPresenter.reqGetCodeChangePrice(mFirmType,mFirmTypeNow,mProveType)
            }

            model?.data?.newInvoiceDetailResult?.let { newInvoiceDetailResult ->
                //变更发票信息
                contactman_mpForm.content=newInvoiceDetailResult.contactman_mp
                custAccountForm.content=newInvoiceDetailResult.custAccount
                custAddrForm.content=newInvoiceDetailResult.custAddr
                custBankAccountForm.content=newInvoiceDetailResult.custBankAccount
                custemailForm.content=newInvoiceDetailResult.custemail
                custnameForm.content=newInvoiceDetailResult.custname
                custtaxnoForm.content=newInvoiceDetailResult.custtaxno
                // Invoice type "1" selects the first radio button and any other value selects the
                // second. The submit branch of onClick maps them back to "1" and "2".
                rgInvoiceType.check(if (newInvoiceDetailResult.invoicetype=="1") R.id.rbInvoiceType1 else R.id.rbInvoiceType2)
            }
        }else{
            showToast(model?.msg)
        }
        // The name listener is added only after the forms are filled, so the fills above do not
        // trigger it or a price request.
        initEditTextClick()

    }

    override fun onGetBgzmType(model: GetBgzmTypeResponse?) {
        if (model?.code =="0") {
            // Building the picker also shows it, so the tap that started this fetch opens the
            // picker straight away.
            initBgzmTypeOptions(model.data)
        }else{
            showToast(model?.msg)
        }
    }

    override fun onGetFirm(model: GetFirmResponse?) {
        dismissProgressDialog()
        if (model?.code =="0") {
            // Before and after fields receive the same current values, so the user edits only the
            // after fields and checkForm can detect that nothing changed.
            model.data?.let { firmResponseData ->
                custtaxnoForm.content=firmResponseData.certificateCode//纳税人识别号
                firmNameForm.content=firmResponseData.firmName//对应变更前企业名称
                custemailForm.content=model.data?.contactmanEmail
                firmNameNowForm.content=firmResponseData.firmName//需变更为 企业名称
                registerAddressForm.content=firmResponseData.registerAddress//对应变更前注册地址
                registerAddressNowForm.content=firmResponseData.registerAddress//需变更为 注册地址
                // The invoice title defaults to the current firm name, which is also the first
                // option offered by initCustname.
                custnameForm.content=firmResponseData.firmName
                leaderForm.content=firmResponseData.leader//对应变更前法人代表
                leaderNowForm.content=firmResponseData.leader//需变更为 法人代表
                mFirmType=firmResponseData.firmType
                mFirmTypeNow=firmResponseData.firmType
                //企业类型列表未加载时使用内置类型名称
                firmTypeList?.takeIf { it.isNotEmpty() }?.forEach {
                    if (it.firmtypeid == firmResponseData.firmType){
                        firmTypeForm.content=it.firmtypename
                        firmTypeNowForm.content=it.firmtypename
                    }
                } ?: kotlin.run {
                    // Fallback used when the type list has not arrived yet: ids "1", "2" and "3"
                    // get built-in names, and any other id leaves the forms blank.
                    if ("1" == firmResponseData.firmType) {
                        firmTypeForm.content = "单个"
                        firmTypeNowForm.content = "单个"
                        mFirmType="1"
                        mFirmTypeNow=mFirmType
                    } else if ("2" == firmResponseData.firmType) {
                        firmTypeForm.content = "集团"
                        firmTypeNowForm.content = "集团"
                        mFirmType="2"
                        mFirmTypeNow=mFirmType
                    } else if ("3" == firmResponseData.firmType) {

                        firmTypeForm.content = "进出口"
                        firmTypeNowForm.content = "进出口"
                        mFirmType="3"
                        mFirmTypeNow=mFirmType
                    }
                }
            }
        }else{
            showToast(model?.msg)
        }
        initEditTextClick()
    }

    override fun onGetFirmType(model: GetFirmTypeResponse?){
        if (model?.code =="0") {

            // Builds the firm-type picker without showing it. A tap that triggered this fetch
            // because the first load failed needs a second tap to open it.
            initFirmTypeOptions(model.data)

        }else{
            showToast(model?.msg)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){

            R.id.proveTypeForm->{//变更证明类型
                dismissKeybroad(proveTypeForm)
                // The proof-type list is fetched only on the first tap; afterwards the same picker
                // is reused.
                if (mBgzmTypeView==null){
                    mPresenter.onGetBgzmType()
                }else{
                    mBgzmTypeView?.show()
                }
            }
            R.id.firmTypeNowForm->{//企业类型
                dismissKeybroad(firmTypeNowForm)
                if (mFirmTypeView==null){
                    mPresenter.onGetFirmType()
                }else{
                    mFirmTypeView?.show()
                }
            }
            R.id.custnameForm ->{//发票抬头
                dismissKeybroad(custnameForm)
                // The title picker is rebuilt on every tap because its options depend on the
                // current old and new firm names.
                initCustname()
            }

            R.id.llRight ->{//提交按钮
                if (checkForm()){


                    // When the name is unchanged, the proof type is sent as the literal "null", as
                    // initEditTextClick also does.
                    if (firmNameNowForm.content==firmNameForm.content){
                        mProveType="null"
                    }
                    val codeChangeParam=CodeChangeParam(
                            firmNameForm.content,firmNameNowForm.content,mFirmType,mFirmTypeNow,
                            leaderForm.content,leaderNowForm.content,mProveType,registerAddressForm.content,
                            registerAddressNowForm.content
                    )
                    val invoiceDetailParam=InvoiceDetailParam(
                            contactman_mpForm.content,custAccountForm.content,custAddrForm.content,
                            custBankAccountForm.content,custemailForm.content,custnameForm.content,
                            custtaxnoForm.content,
                            if (rgInvoiceType.checkedRadioButtonId==R.id.rbInvoiceType1) "1" else "2"
                    )
                    // An empty order number adds a new request; otherwise the loaded request is
                    // updated under that order number.
                    if (mSn.isEmpty()){
                        mPresenter.onAddCodeChange(codeChangeParam,invoiceDetailParam)
                    }else{
                        mPresenter.onUpdateCodeChnage(codeChangeParam,invoiceDetailParam,mSn)
                    }
                    // The dialog is shown after the call is dispatched and is closed by
                    // onAddCodeChange or onUpdateCodeChange.
                    showProgressDialog("正在提交...")
                }
            }
            R.id.llLeft->{onBackPressed()}
        }
    }

    override fun onAddCodeChange(model: ChangeCodeResponse?) {
        dismissProgressDialog()
        if (model?.code =="0") {
            // On success with null data nothing happens: the dialog is already closed and this
            // screen stays open.
            model.data?.let {
                val intent=Intent(this, BusinessChangeUploadActivity::class.java)
                intent.putExtra("sn_key",it.sn)
                intent.putExtra("price_key",it.price)
                // The upload screen receives the order number and price from the response plus a
                // flag set to true.
                intent.putExtra("show_Remittance_certificate",true)
                startActivityForResult(intent, CHANGE_UPLOAD_REQUEST_CODE)
                // This screen finishes right after starting the upload screen, so the result
                // handled in onActivityResult is only reached if it is still alive.
                finish()
            }
        }else{
            showToast(model?.msg)
        }
    }

    override fun onUpdateCodeChange(model: UpdateCodeChangeResponse?) {
        dismissProgressDialog()
        if (model?.code =="0") {
            // Same hand-off as onAddCodeChange, using the update response's sn and price.
            model.data?.let {
                val intent=Intent(this, BusinessChangeUploadActivity::class.java)
                intent.putExtra("sn_key",it.sn)
                intent.putExtra("price_key",it.price)
                intent.putExtra("show_Remittance_certificate",true)
                startActivityForResult(intent, CHANGE_UPLOAD_REQUEST_CODE)
                finish()
            }
        }else{
            showToast(model?.msg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes this screen only when the upload screen returns RESULT_OK for
        // CHANGE_UPLOAD_REQUEST_CODE.
        if (requestCode == CHANGE_UPLOAD_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            finish()
        }

    }


    /**
     * 判断Form
     */
    fun checkForm(): Boolean {
        // A proof type is required only when the new firm name differs from the old one.
        if (firmNameNowForm.content!=firmNameForm.content){
            if (proveTypeForm.getContent().isNullOrBlank()){
                showToast("请选择变更证明类型")
                return false
            }
        }
        // All four after fields must be non-blank. Next, at least one of them must differ from its
        // before field; otherwise there is no change to submit.
        if (firmNameNowForm.getContent().isNullOrBlank()||
                registerAddressNowForm.getContent().isNullOrBlank()||
                firmTypeNowForm.getContent().isNullOrBlank()||
                leaderNowForm.getContent().isNullOrBlank()
        ){
            showToast("请输入变更信息")
            return false
        }else if (firmNameForm.content==firmNameNowForm.content&&
                registerAddressForm.content==registerAddressNowForm.content&&
                firmTypeForm.content==firmTypeNowForm.content&&
                leaderForm.content==leaderNowForm.content){
            showToast("变更信息没有更改")
            return false
        }else

        if (custnameForm.getContent().isNullOrBlank()){
            showToast("请输入发票抬头")
            return false
        }
        if (custtaxnoForm.getContent().isNullOrBlank()){
            showToast("请输入纳税人识别号没有填0")
            return false
        }

        // checkRule runs the watcher added in init, which shows its own toast, so no toast is
        // needed here.
        if (!custtaxnoForm.checkRule()){
            return false
        }

        // Phone and email rules are applied here only when the field is non-empty.
        if(!contactman_mpForm.getContent().isNullOrEmpty()&&!contactman_mpForm.checkRule()){
            return false
        }
        if(!custemailForm.getContent().isNullOrEmpty()&&!custemailForm.checkRule()){
            return false
        }


        // This final isEmail check runs whether or not the email field is empty, and its result
        // becomes the method's result.
        if (!ValidatorUtil.isEmail(custemailForm.content)){
            showToast("请输入正确的电子邮箱")
            return false
        }else{
            return true
        }
    }


    /**
     * 初始化企业发票拾头名称选择器
     */
    private fun initCustname() {
        // Options are the old name and, only when different, the new name. With equal names the
        // picker offers a single entry.
        val options1Items=ArrayList<String>()
        val firmName=firmNameForm.content
        val firmNameNow=firmNameNowForm.content
        options1Items.add(firmName)
        if (firmName!=firmNameNow){
            options1Items.add(firmNameNow)
        }
        val optionsPickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val tx = options1Items[options1]
            custnameForm.content=tx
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
                .isCenterLabel(false) //是否只显示中间选中项的lable文字，false则每项item全部都带有lable。
                .build<String>()?.apply {
                    setPicker(options1Items)
                    show()
                }
    }

    // Called when onGetFirmType succeeds. It replaces firmTypeList and mFirmTypeView each time,
    // and null data leaves both unchanged.
    private fun initFirmTypeOptions(data: ArrayList<GetFirmTypeResponse.FirmTypeData>?){
        data?.let {
            firmTypeList=it
            var optionsList=ArrayList<String>()
            it.forEach {
                optionsList.add(it.firmtypename)
            }
            mFirmTypeView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                val tx = optionsList[options1]
                // The id is found by matching display names; if names repeat, the last match wins.
                // If none match, mFirmTypeNow keeps its previous id.
                firmTypeList?.forEach {
                    if (tx==it.firmtypename){
                        mFirmTypeNow=it.firmtypeid
                    }
                }
                firmTypeNowForm.content=tx
                // Every firm-type choice requests a new price using the current type and proof
                // ids.
                mPresenter.reqGetCodeChangePrice(mFirmType,mFirmTypeNow,mProveType)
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
                    .isCenterLabel(false) //是否只显示中间选中项的lable文字，false则每项item全部都带有lable。
                    .build<String>()?.apply {
                        setPicker(optionsList)
                    }
        }

    }

    // Also reached from llLeft. The screen closes only after the user confirms; choosing "否" just
    // dismisses the dialog.
    override fun onBackPressed() {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否退出变更?")
                .setPositiveButton("是") { dialog, which ->
                    finish()
                }.setNegativeButton("否",null).show()
    }

    /**
    * 初始化证明类型选择器
    */
    private fun initBgzmTypeOptions(data: ArrayList<GetBgzmTypeResponse.BgzmTypeData>?) {
        // Null data leaves the picker unbuilt, so the next tap on proveTypeForm fetches the list
        // again.
        data?.let {
            bgzmTypeList=it
            val optionsList=ArrayList<String>()
            it.forEach {
                optionsList.add(it.ddContent1)
            }


            mBgzmTypeView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                val tx = optionsList[options1]

                // Both ids are set together so that initEditTextClick can restore this choice
                // after the name returns to its old value and changes again.
                bgzmTypeList?.forEach {
                    if (tx==it.ddContent1){
                        mProveType=it.ddId
                        mTemporaryProveType=mProveType
                    }
                }

                proveTypeForm.content=tx

                // The price request uses the newly chosen proof id.
                mPresenter.reqGetCodeChangePrice(mFirmType,mFirmTypeNow,mProveType)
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
                    .isCenterLabel(false) //是否只显示中间选中项的lable文字，false则每项item全部都带有lable。
                    .build<String>()?.apply {
                        setPicker(optionsList)
                        show()
                    }
        }

    }

    /**
     * 初始化EditText之间的连带关系 添加企业名称文本变化监听事件
     */
    fun initEditTextClick() {
        firmNameNowForm.addTextChangeListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every keystroke, so each edit sends a price request.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Compares against the old firm name. For example, typing one extra character
                // shows the proof row and restores mTemporaryProveType, and deleting it again
                // hides the row and sends "null".
                if (s.toString()!=firmNameForm.getContent()) {
                    proveTypeForm.visibility = View.VISIBLE
                    mProveType=mTemporaryProveType
                    mPresenter.reqGetCodeChangePrice(mFirmType,mFirmTypeNow,mProveType)
                }else{
                    proveTypeForm.visibility=View.GONE
                    mProveType="null"
                    mPresenter.reqGetCodeChangePrice(mFirmType,mFirmTypeNow,mProveType)

                }
            }
        })
    }

    override fun onGetCodeChangePrice(model: GetCodeChangePriceResponse?) {
        if (model?.code =="0") {
            // The price text from the response replaces changePriceForm's content; on failure the
            // old price stays and only the message is shown.
            changePriceForm.content=model?.data
        }else{
            showToast(model?.msg)
        }
    }
}
