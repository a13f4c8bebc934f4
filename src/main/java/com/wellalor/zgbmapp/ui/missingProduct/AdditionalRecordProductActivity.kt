/*
 * Collects the details of a product identified by a GTIN passed in the launching intent, checks
 * them, and submits them together with any photos through MissingProductPresenter. Several form
 * fields are filled by pickers built here, and the net content unit and product category are
 * filled by EventBus subscribers. The activity registers with EventBus in init and unregisters in
 * onDestroy. The presenter reports back through onGetNetContentList and onSumbitResult, which
 * close the progress dialog and show either a picker, a toast or the next screen.
 */
package com.wellalor.zgbmapp.ui.missingProduct

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.categroySearch.NetContentSearchActivity
import com.wellalor.zgbmapp.ui.categroySearch.ProductCategorySearchActivity
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectModifyProductRequest
import com.wellalor.zgbmapp.ui.missingProduct.entity.CorrectModifyProductResponse
import com.wellalor.zgbmapp.ui.productManger.ProductAddSuccessWeixinActivity
import com.wellalor.zgbmapp.ui.productManger.entity.CurrencyEntity
import com.wellalor.zgbmapp.ui.productManger.entity.GpcClassItemData
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentData
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentEvent
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentResponse
import com.wellalor.zgbmapp.ui.productManger.entity.SelectProductGpcResultEvent
import com.wellalor.zgbmapp.util.DateFormatUtil
import com.wellalor.zgbmapp.util.GsonUtil
import com.wellalor.zgbmapp.widget.CommonIsPublicDialog
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.baseUI.BaseActivity
import kotlinx.android.synthetic.main.activity_additional_record_product.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 补录产品
 */
class AdditionalRecordProductActivity : MvpActivity<MissingProductPresenter>(), IAdditionalRecordProductActivityView, View.OnClickListener {

    /**
     * Holds the first character of the GTIN, set in init; onSubmit declares its own local code
     * from the category, so this field is not what gets submitted.
     */
    var code = "0"
    var packagingTypeCode = ""
    /**
     * Read from the intent under INTENT_GTIN in init, so every later use depends on the caller
     * supplying that extra.
     */
    private lateinit var mGtin: String
    /**
     * Built on first use by initCurrencyOptions and reused, so the currency list is read only once
     * per activity.
     */
    private var mCurrencyPickerView: OptionsPickerView<CurrencyEntity>? = null
    /**
     * Set only by onSelectProductGpc; onSubmit reads it after checkForm has required the category
     * field, which that same handler fills, to be non-blank.
     */
    private lateinit var mCategoryData: GpcClassItemData
    /**
     * Last unit chosen through NetContentEvent, passed back to NetContentSearchActivity so it can
     * show the current selection.
     */
    private var mNetContentData: NetContentData? = null
    private var mNetContentPickerView: OptionsPickerView<NetContentData>? = null
    /**
     * Code of the chosen net content unit, sent as the last argument of the request; stays empty
     * until a unit is picked.
     */
    private var netContentCode: String = ""

    override fun createPresenter(): MissingProductPresenter {
        return MissingProductPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        mGtin = intent.extras.getString(INTENT_GTIN)

        // substring(0, 1) throws if the GTIN is empty.
        code = mGtin.substring(0, 1)

        tvGting.text = mGtin

        // Each view given this activity as listener is handled by a branch of onClick.
        formItemSelectCategory.setOnClickListener(this)
        formItemConsumerAvailabilityDateTime.setOnClickListener(this)
        photoTakenView.initData(ArrayList())
        llRight.setOnClickListener(this)
        isPrivateForm.setOnClickListener(this)
        // Choosing the "no images" answer hides the photo view; onSubmit then sends an empty image
        // list and checkForm skips the photo check.
        rgImagesNone.setOnCheckedChangeListener { _, checkedId ->
            photoTakenView.visibility = if (checkedId == rbImagesNoneYes.id) View.GONE else View.VISIBLE
        }

        formItemCodeNet.setInputType(3)
        // Keeps the specification equal to the net amount followed by the unit name; for example
        // "500" and "ml" give "500ml".
        formItemCodeNet.addTextChangeListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                formItemSpecification.setContent(formItemCodeNet.getContent() + formItemCodeNetContent.getContent())
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Same rule as the listener above, so changing either part rebuilds the specification.
        formItemCodeNetContent.addTextChangeListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                formItemSpecification.setContent(formItemCodeNet.getContent() + formItemCodeNetContent.getContent())
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        formCurrency.setOnClickListener(this)
        ivHelpNoticeForImageNone.setOnClickListener(this)
        formItemCodeNetContent.setOnClickListener(this)

        // Must come before any event arrives; onDestroy removes this registration.
        EventBus.getDefault().register(this)
        mPresenter.reqCheckWeChatShareOpen()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.formCurrency -> {
                // Opens the cached currency picker, creating it the first time.
                initCurrencyOptions()
            }
            R.id.formItemConsumerAvailabilityDateTime -> {
                dismissKeybroad(formItemConsumerAvailabilityDateTime)
                showTimeSelect()
            }
            R.id.formItemCodeNetContent -> {
                dismissKeybroad(v)
                val intent = Intent(this, NetContentSearchActivity::class.java)
                val bundle = Bundle()
                // Falls back to an empty NetContentData when no unit has been chosen yet, so the
                // extra is never null.
                bundle.putParcelable("NET_CONTENT", mNetContentData
                        ?: NetContentData())
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.formItemSelectCategory -> {
                startActivityForResult(Intent(this, ProductCategorySearchActivity::class.java),
                        ProductCategorySearchActivity.REQUEST_FOR_CATEGORY)
            }
            R.id.isPrivateForm -> {
                CommonIsPublicDialog(mActivity, object : CommonIsPublicDialog.OnCheckClickListener {
                    override fun onCheck(result: String?) {
                        isPrivateForm.setContent(result)
                    }
                }).show()
            }
            R.id.llRight -> {
                onSubmit()
            }
            R.id.ivHelpNoticeForImageNone -> {
                AlertDialog.Builder(mActivity).setMessage("产品确实无图，用户可以选择\'是\'").show()
            }
        }

    }

    /**
     * Runs on the main thread, so it can update views directly; stores the unit both for the next
     * search and for the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetContentEvent(netContentEvent: NetContentEvent) {
        mNetContentData = netContentEvent.data
        formItemCodeNetContent.setContent(netContentEvent.data.cname)
        netContentCode = netContentEvent.data.code

    }

    /**
     * Builds a fresh unit picker on each successful response; a null response or null data gives
     * an empty list, and any code other than "0" shows the message as a toast instead.
     */
    override fun onGetNetContentList(netContentResponse: NetContentResponse?) {
        dismissProgressDialog()
        if (netContentResponse?.code == "0") {
            val data: ArrayList<NetContentData> = netContentResponse?.data ?: ArrayList()
            mNetContentPickerView = OptionsPickerBuilder(mActivity, OnOptionsSelectListener { options1, _, _, _ ->
                formItemCodeNetContent.setContent(data[options1].cname)
                netContentCode = data[options1].code
            }).setSubmitText("确认")
                    .setSubmitColor(Color.parseColor("#F26334"))
                    .setSubCalSize(14)
                    .setCancelText("取消")
                    .setCancelColor(Color.parseColor("#333333"))
                    .setTitleText("选择净含量单位")
                    .setTitleColor(Color.parseColor("#333333"))
                    .setTitleSize(16)
                    .setTitleBgColor(-0x1)
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setTextColorOut(Color.parseColor("#999999"))
                    .setTextColorCenter(Color.parseColor("#333333"))
                    .isRestoreItem(false)
                    .isCenterLabel(false).build()
            mNetContentPickerView?.setPicker(data)
            mNetContentPickerView?.show()
        } else showToast(netContentResponse?.msg)

    }

    /**
     * Shows a date picker limited to year, month and day, writing the date formatted by
     * DateFormatUtil into the availability field.
     */
    fun showTimeSelect() {
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            formItemConsumerAvailabilityDateTime.setContent(DateFormatUtil.getDateToString(date))
        }).setSubmitText("确认")
                .setSubmitColor(Color.parseColor("#F26334"))
                .setSubCalSize(14)
                .setCancelText("取消")
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleText("选择日期")
                .setTitleColor(Color.parseColor("#333333"))
                .setTitleSize(16)
                .setTitleBgColor(-0x1)
                .setDividerColor(Color.parseColor("#CCCCCC"))
                .setContentTextSize(16)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .isCenterLabel(false)
                .build()
        pvTime.show()
    }

    /**
     * Only request code 19001 is handled; the category chosen from ProductCategorySearchActivity
     * reaches the form through onSelectProductGpc.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // result of the camera started by the photo view
        if (requestCode == 19001) {
            photoTakenView.onGetPhoto()
        }
    }

    /**
     * Runs on the main thread; filling the category field here is what lets checkForm pass the
     * category check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectProductGpc(selectProductGpcEvent: SelectProductGpcResultEvent) {
        mCategoryData = selectProductGpcEvent.gpcClassItemData
        formItemSelectCategory.setContent(mCategoryData.description)
    }

    /**
     * Unregisters before super.onDestroy so no event reaches a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_additional_record_product
    }

    /**
     * Stops at the first failing check, then builds the request, picks the image list and hands
     * both to the presenter; onSumbitResult closes the progress dialog shown at the end.
     */
    fun onSubmit() {
        if (!checkForm()) return

        // The currency code lives in the view tag set by the currency picker; with no selection it
        // is sent as an empty string, since checkForm does not require a currency.
        val currencyCode = if (formCurrency.getTag() != null) formCurrency.getTag().toString() else ""

        val gtin = tvGting.text.toString()
        val cnName = formItemCnName.getContent()
        val enName = formItemEnName.getContent()
        val code = mCategoryData.code
        val brand = formItemBrand.getContent()
        val keyword = formItemKeyword.getContent()
        val specification = formItemSpecification.getContent()
        val availableTime = formItemConsumerAvailabilityDateTime.getContent()
        // The public answer is inverted: content "是" sends isPrivate "false", and any other
        // content sends "true".
        val isPrivate = if ("是" == this@AdditionalRecordProductActivity.isPrivateForm.getContent()) "false" else "true"
        val retailPrice = formItemRetailPriceOnTradeItem.getContent()
        val netContent = this.formItemCodeNet.getContent()


        val submitModel = CorrectModifyProductRequest(
                "2",
                gtin,
                brand,
                cnName,
                availableTime,
                enName,
                keyword,
                retailPrice,
                currencyCode,
                specification,
                isPrivate,
                packagingTypeCode,
                code,
                "",
                netContent,
                netContentCode
        )

        Log.d(TAG, "请求的表单数据----" + GsonUtil.toJsonString(submitModel))

        // Only the "no images" button gives an empty list; if neither button is checked, the
        // photos from the photo view are sent.
        val imagePathList: List<String> = if (rgImagesNone.checkedRadioButtonId == R.id.rbImagesNoneYes) ArrayList() else photoTakenView.getData()
        // The app file folder path is passed with the images for the presenter to use.
        mPresenter.onModifyPorduct(imagePathList, submitModel, BaseActivity.getAppFileFolderPath())
        // Shown after the request is started; onSumbitResult dismisses it on both success and
        // failure.
        showProgressDialog("正在保存中...")
    }

    /**
     * The listener writes the display name as content and the code as the view tag, which onSubmit
     * reads back.
     */
    private fun initCurrencyOptions() {
        if (mCurrencyPickerView == null) {
            val currencyTypeList = CurrencyEntity.getCurrencyList()
            mCurrencyPickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                formCurrency.setContent(currencyTypeList[options1].cname)
                formCurrency.setTag(currencyTypeList[options1].code)
            }
            ).setSubmitText("确认")
                    .setSubmitColor(Color.parseColor("#F26334"))
                    .setSubCalSize(14)
                    .setCancelText("取消")
                    .setCancelColor(Color.parseColor("#333333"))
                    .setTitleText("选择币种")
                    .setTitleColor(Color.parseColor("#333333"))
                    .setTitleSize(16)
                    .setTitleBgColor(-0x1)
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setTextColorOut(Color.parseColor("#999999"))
                    .setTextColorCenter(Color.parseColor("#333333"))
                    .isRestoreItem(false)
                    .isCenterLabel(false).build()
            // The list given here is the same one indexed in the listener, keeping positions
            // aligned.
            mCurrencyPickerView?.setPicker(currencyTypeList)
        }
        mCurrencyPickerView?.show()
    }

    /**
     * Checks run in a fixed order and return on the first blank field, so only one toast shows per
     * attempt; isBlank also rejects whitespace-only input.
     */
    private fun checkForm(): Boolean {
        if (formItemCnName.getContent().isBlank()) {
            showToast("请输入产品名称")
            return false
        }

        if (formItemSelectCategory.getContent().isBlank()) {
            showToast("请选择产品分类")
            return false
        }

        if (formItemBrand.getContent().isBlank()) {
            showToast("请输入品牌名称")
            return false
        }

        if (formItemKeyword.getContent().isBlank()) {
            showToast("请输入关键字")
            return false
        }

        if (formItemCodeNet.getContent().isBlank()) {
            showToast("请输入净含量")
            return false
        }

        if (formItemCodeNetContent.getContent().isBlank()) {
            showToast("请选择净含量单位")
            return false
        }

        if (formItemSpecification.getContent().isBlank()) {
            showToast("请输入规格型号")
            return false
        }

        if (formItemConsumerAvailabilityDateTime.getContent().isBlank()) {
            showToast("请选择上市时间")
            return false
        }

        if (isPrivateForm.getContent().isBlank()) {
            showToast("请选择是否公开")
            return false
        }

        // Photos are required only when the "no" answer to the images question is checked.
        if (rgImagesNone.checkedRadioButtonId == R.id.rbImagesNoneNo) {
            if (photoTakenView.getData().isEmpty()) {
                showToast("请上传产品图片")
                return false
            }
        }
        return true
    }

    /**
     * Back does not call super; leaving goes through the confirmation dialog from
     * showBackAlertDialog.
     */
    override fun onBackPressed() {
        showBackAlertDialog("是否要退出补录产品")
    }

    /**
     * Code "0" means success; mPresenter.mWeChatIsOpen decides between returning RESULT_OK to the
     * caller and opening ProductAddSuccessWeixinActivity, and both paths finish this screen.
     */
    override fun onSumbitResult(model: CorrectModifyProductResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            if (mPresenter.mWeChatIsOpen) {
                showToast("补录成功")
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                startActivity(Intent(mActivity, ProductAddSuccessWeixinActivity::class.java))
                finish()
            }
        } else {
            // A null response shows a toast with a null message.
            showToast(model?.msg)
        }
    }

    companion object {
        /**
         * Log tag used when printing the request JSON in onSubmit.
         */
        var TAG = "Record"

        /**
         * Extra key under which callers must put the GTIN read in init.
         */
        var INTENT_GTIN = "IntentGtin"
    }
}
