/*
 * Loads the product passed in the intent into an edit form, lets the user change fields through
 * pickers, dialogs and search screens, and then validates the form and sends an update through the
 * presenter. Category and net-content unit choices come back as EventBus events, so the activity
 * registers in init and unregisters in onDestroy. The visible forms show names, while the codes
 * sent to the server live in mCategoryData, mNetContentCode, mPackagingTypeCode and the currency
 * form's tag. After a successful update, the presenter's mWeChatIsOpen flag decides the next step:
 * either the product is refetched by GTIN and returned to the caller with RESULT_OK, or a success
 * screen opens.
 */
package com.wellalor.zgbmapp.ui.productManger

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.RadioButton
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.categroySearch.NetContentSearchActivity
import com.wellalor.zgbmapp.ui.categroySearch.ProductCategorySearchActivity
import com.wellalor.zgbmapp.ui.productManger.entity.CheckFourthGpcClassResponse
import com.wellalor.zgbmapp.ui.productManger.entity.CurrencyEntity
import com.wellalor.zgbmapp.ui.productManger.entity.GpcClassItemData
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentData
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentEvent
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductUpdateRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductUpdateResponse
import com.wellalor.zgbmapp.ui.productManger.entity.SelectProductGpcResultEvent
import com.wellalor.zgbmapp.util.DateFormatUtil
import com.wellalor.zgbmapp.widget.CommonIsPublicDialog
import com.wellalor.zgbmapp.widget.PhotoTakenView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.baseUI.BaseActivity
import kotlinx.android.synthetic.main.activity_product_edit.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class ProductEditActivity : MvpActivity<ProductManagerPresenter>(), IProductEditView, View.OnClickListener {

    override fun createPresenter(): ProductManagerPresenter {
        return ProductManagerPresenter(this)
    }

    /**
     * The product being edited. It is set from the intent extra in init and may be replaced by the
     * refetched copy in onGetProductItem before it is handed back to the caller. The cast in init
     * throws if the extra is missing or has another type.
     */
    lateinit var item: ProductGetProductResponse.ProductData

    /**
     * Listeners and input types are set up before fillData copies the product into the forms.
     */
    override fun init(savedInstanceState: Bundle?) {
        this.item = intent.getSerializableExtra(EDIT_PRODUCT_KEY) as ProductGetProductResponse.ProductData
        btnSubmit.setOnClickListener(this)
        isPrivateForm.setOnClickListener(this)
        unspscNameForm.setOnClickListener(this)
        currencyForm.setOnClickListener(this)
        codeNetContentForm.setOnClickListener(this)
        ivHelpNoticeForImageNone.setOnClickListener(this)
        codeNetForm.setInputType(InputType.TYPE_CLASS_PHONE)
        retailPriceOnTradeItemForm.setInputType(InputType.TYPE_CLASS_PHONE)
        // Keeps the specification form equal to amount plus unit name, for example "500" and "ml"
        // give "500ml". The same watcher sits on both forms, so editing either one rebuilds the
        // text.
        codeNetForm.addTextChangeListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                specificationForm.content = "${codeNetForm.content}${codeNetContentForm.content}"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        codeNetContentForm.addTextChangeListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                specificationForm.content = "${codeNetForm.content}${codeNetContentForm.content}"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        consumerAvailabilityDateTimeForm.setOnClickListener(this)
        // This replaces the phone input type set on the price form above, so a decimal price such
        // as 12.50 can be typed.
        retailPriceOnTradeItemForm.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        mPresenter.reqCheckWeCharShareOpenOnAddOrModifyProduct()//检测微信开关
        // Registration must pair with the unregister in onDestroy. It allows the @Subscribe
        // methods below to receive category and net-content events on the main thread.
        EventBus.getDefault().register(this)

        fillData()

    }

    /**
     * Receives a category chosen elsewhere and keeps the whole item. On submit, its code, not the
     * displayed description, becomes unspsc in the update request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectProductGpc(event: SelectProductGpcResultEvent) {
        mCategoryData = event.gpcClassItemData
        unspscNameForm.setContent(mCategoryData!!.description)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Copies every editable field of item into the form and keeps the hidden codes alongside the
     * shown names. When a category is present, it builds a GpcClassItemData that carries only the
     * code and name (the other values are zeros and empty strings) and asks the presenter to check
     * that code. onCheckFourthGpcClass may then clear the category.
     */
    fun fillData() {

        val photoList = arrayListOf<String>()
        item.imageEntities?.forEach {
            photoList.add(it.url)
        }
        photoTakenView.initData(photoList, false)
        photoTakenView.setLabeTextColor(Color.parseColor("#999999"))
        photoTakenView.setTipText("要求：商品必须占图片的2/3以上，不能包含水印、文本；图片必须为jpg或png格式\n建议：图片不低于800*800像素；图片背景为纯白色")
        mPackagingTypeCode = item.packagingTypeCode
        gtinForm.setContent(item.gtin)
        cnNameForm.setContent(item.cnName)
        enNameForm.setContent(item.enName)
        if (item.unspsc != null && item.unspscName != null) {
            Log.d("ProductEdit", "----分类空---")
            mCategoryData = GpcClassItemData(0, 0, item.unspsc, "", item.unspscName, "")
            unspscNameForm.setContent(item.unspscName)
            mPresenter.reqCheckFourthGpcClass(item.unspsc)
        }
        brandForm.setContent(item.brand)
        keywordForm.setContent(item.keyword)
        codeNetForm.setContent(item.codeNet)
        // Seeded from the product so that the net-content search screen opens with the current
        // unit already selected.
        mNetContentData = NetContentData(item.codeNetContent, item.codeNetContentName, "")
        codeNetContentForm.setContent(item.codeNetContentName)
        mNetContentCode = item.codeNetContent
        specificationForm.setContent(item.specification)
        consumerAvailabilityDateTimeForm.setContent(item.consumerAvailabilityDateTime)
        retailPriceOnTradeItemForm.setContent(item.retailPriceOnTradeItem)
        currencyForm.setContent(item.priceName)
        // The currency code is kept in the view's tag, while the form shows only the name. On
        // submit, a null tag becomes an empty price code.
        currencyForm.tag = item.priceCode
        // The form shows "否" when item.isPrivate is true and "是" when it is false. On submit, "是"
        // maps back to "false" and anything else to "true", so an unchanged form keeps the
        // original flag.
        isPrivateForm.setContent(if (item.isPrivate) "否" else "是")
        // The listener is attached before the check below. Auto-checking "yes" for a product
        // without images therefore also hides the photo view.
        rgImagesNone.setOnCheckedChangeListener { _, checkedId ->
            photoTakenView.visibility = if (checkedId == R.id.rbImagesNoneYes) View.GONE else View.VISIBLE
        }
        if (photoList.isEmpty()) {
            (rbImagesNoneYes as RadioButton).isChecked = true
        }
    }

    /**
     * The category is cleared only when the response code is "0" and checkResult is false. A null
     * response or an error code keeps the prefilled category.
     */
    override fun onCheckFourthGpcClass(checkFourthGpcClassResponse: CheckFourthGpcClassResponse?) {
        if (checkFourthGpcClassResponse?.code == "0") {
            if (!checkFourthGpcClassResponse.data.checkResult) {
                mCategoryData = null
                unspscNameForm.setContent("")
            }

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Required fields are checked in form order. The first blank one shows a toast and
            // aborts the submit. GTIN, English name, price and currency are not checked.
            R.id.btnSubmit -> {
                val cnName = cnNameForm.content
                if (cnName.isBlank()) {
                    showToast("请输入产品名称")
                    return
                }

                val unspscName = unspscNameForm.content
                if (unspscName.isBlank()) {
                    showToast("请选择产品分类")
                    return
                }
                val brand = brandForm.content
                if (brand.isBlank()) {
                    showToast("请输入品牌名称")
                    return
                }
                val keyword = keywordForm.content
                if (keyword.isBlank()) {
                    showToast("请输入关键字")
                    return
                }
                val codeNet = codeNetForm.content
                if (codeNet.isBlank()) {
                    showToast("请输入净含量")
                    return
                }
                val netContentName = codeNetContentForm.content
                if (netContentName.isBlank()) {
                    showToast("请选择净含量单位")
                    return
                }
                val specification = specificationForm.content
                if (specification.isBlank()) {
                    showToast("请输入规格型号")
                    return
                }
                val consumerAvailabilityDateTime = consumerAvailabilityDateTimeForm.content
                if (consumerAvailabilityDateTime.isBlank()) {
                    showToast("请选择上市时间")
                    return
                }
                // Photos are required only when the "no" option is selected for the images
                // question.
                if (rgImagesNone.checkedRadioButtonId == R.id.rbImagesNoneNo) {
                    if (photoTakenView.data.isEmpty()) {
                        showToast("请上传产品图片")
                        return
                    }
                }
                //组装更新数据
                val gtin = gtinForm.content
                val cnName2 = cnNameForm.content
                val enName = enNameForm.content
                // The category code sent to the server comes from mCategoryData. It is set and
                // cleared together with unspscNameForm in fillData, onSelectProductGpc and
                // onCheckFourthGpcClass.
                val unspsc: String = mCategoryData!!.code
                val brand2 = brandForm.content
                val keyword2 =keywordForm.content
                val specification2 = specificationForm.content
                val consumerAvailabilityDateTime2 = consumerAvailabilityDateTimeForm.content
                val retailPriceOnTradeItem =retailPriceOnTradeItemForm.content
                val priceCode = if (currencyForm.tag != null) currencyForm.tag.toString() else ""
                Log.d("zyf", "onClick: $priceCode")
                val isPrivate = if (isPrivateForm.content.equals("是")) "false" else "true"
                val packagingTypeCode = mPackagingTypeCode
                val baseId = item.baseId
                val codeNet2 = codeNetForm.content
                val codeNetContent = mNetContentCode
                // The arguments are positional and must follow the constructor's parameter order.
                // The first and ninth arguments are always passed as empty strings.
                val request = ProductUpdateRequest("", packagingTypeCode, baseId, brand2, cnName2, consumerAvailabilityDateTime2, enName, gtin, "", isPrivate,
                        keyword2, retailPriceOnTradeItem, priceCode, specification2, unspsc, codeNet2, codeNetContent)
                // When "yes" is selected for the images question, an empty list is sent even if
                // photoTakenView still holds photos.
                val photoData = if (rgImagesNone.checkedRadioButtonId == R.id.rbImagesNoneYes) ArrayList<String>() else photoTakenView.data
                mPresenter.onUpdateProduct(request, photoData, BaseActivity.getAppFileFolderPath())
                // This progress dialog is dismissed in onUpdateProduct when the update result
                // arrives.
                showProgressDialog("正在更新产品信息...")
            }
            R.id.isPrivateForm -> {
                // The dialog's callback writes the chosen text straight into the form. The submit
                // code later maps that text to the isPrivate string.
                CommonIsPublicDialog(mActivity as Context, object : CommonIsPublicDialog.OnCheckClickListener {
                    override fun onCheck(type: String) {
                        isPrivateForm.setContent(type)
                    }

                }).show()
            }
            R.id.currencyForm -> initCurrencyOptions()
            R.id.unspscNameForm -> {
                // The category itself arrives through SelectProductGpcResultEvent.
                // onActivityResult handles only request code 19001.
                startActivityForResult(Intent(this, ProductCategorySearchActivity::class.java), ProductCategorySearchActivity.REQUEST_FOR_CATEGORY)
            }
            R.id.codeNetContentForm -> {
                dismissKeybroad(v)
                val intent = Intent(this, NetContentSearchActivity::class.java)
                val bundle = Bundle()
                // Sends the current unit, or an empty NetContentData when none is set, to the
                // search screen. The choice comes back as a NetContentEvent.
                bundle.putParcelable("NET_CONTENT", mNetContentData ?: NetContentData())
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.consumerAvailabilityDateTimeForm -> {
                dismissKeybroad(consumerAvailabilityDateTimeForm)
                showTimePicker()
            }

            R.id.ivHelpNoticeForImageNone -> {
                AlertDialog.Builder(mActivity).setMessage("产品确实无图，用户可以选择'是'").show()
            }
        }
    }

    private var mCategoryData: GpcClassItemData? = null

    private var mNetContentData: NetContentData? = null

    /**
     * Updates the shown unit name and the stored unit code together. The `!!` throws if the event
     * carries null data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetContentEvent(event: NetContentEvent) {
        mNetContentData = event.data
        codeNetContentForm.setContent(mNetContentData?.cname)
        mNetContentCode = mNetContentData!!.code
    }

    /**
     * Builds a new picker on each successful response. The callback captures this response's list,
     * so the selected index options1 picks both the displayed name and the code from that list. A
     * null list becomes an empty picker.
     */
    override fun onGetNetContentList(netContentResponse: NetContentResponse?) {
        dismissProgressDialog()
        if (netContentResponse?.code == "0") {
            val data = netContentResponse.data ?: arrayListOf()
            mNetContentPickerView = OptionsPickerBuilder(mActivity, OnOptionsSelectListener { options1, _, _, _ ->
                codeNetContentForm.setContent(data[options1].cname)
                mNetContentCode = data[options1].code
            })
                    .setSubmitText("确认")
                    .setSubmitColor(Color.parseColor("#F26334"))
                    .setSubCalSize(14)
                    .setCancelText("取消")
                    .setCancelColor(Color.parseColor("#333333"))
                    .setTitleText("选择净含量单位")
                    .setTitleColor(Color.parseColor("#333333"))
                    .setTitleSize(16)
                    .setTitleBgColor(Color.WHITE)
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setTextColorOut(Color.parseColor("#999999"))
                    .setTextColorCenter(Color.parseColor("#333333")).isRestoreItem(false)
                    .isCenterLabel(false)
                    .build()
            mNetContentPickerView?.setPicker(data)
            mNetContentPickerView?.show()
        } else {
            showToast(netContentResponse?.msg)
        }
    }

    /**
     * Reports success even when model is null or has an error code. item is replaced only when the
     * code is "0" and the list is non-empty; otherwise the original item is returned. Either way,
     * the product goes back with RESULT_OK and the screen closes.
     */
    override fun onGetProductItem(model: ProductGetProductResponse?) {
        dismissProgressDialog()
        showToast("更新成功")

        if (model?.code == "0") {
            val data = model.data ?: arrayListOf()
            if (data.isNotEmpty()) {
                item = data[0]
            }
        }
        val intent = Intent(mActivity, ProductDetailActivity::class.java)
        intent.putExtra(EDIT_PRODUCT_KEY, item)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * On code "0", the flag set by the presenter decides the next step. When the flag is true, the
     * product is refetched by GTIN and onGetProductItem finishes the screen. Otherwise, the
     * success screen opens and this screen closes without setting a result. Any other code only
     * shows the server message and leaves the form open.
     */
    override fun onUpdateProduct(productUpdateRequest: ProductUpdateRequest, model: ProductUpdateResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            if (mPresenter.mWeChatIsOpen) {//微信开关打开
                mPresenter.onGetProductItem(item.gtin, false)
            } else {
                startActivity(Intent(mActivity, ProductAddSuccessWeixinActivity::class.java))
                finish()
            }

        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Only request code 19001 is forwarded, to the photo view so it can load the photo. All other
     * results are ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {//图片上传
            19001 -> {
                photoTakenView.onGetPhoto()
            }
        }
    }

    private var mCurrencyPickerView: OptionsPickerView<CurrencyEntity>? = null

    /**
     * Builds the currency picker once and reuses it on later clicks. The selected index sets both
     * the shown name and the code stored in the tag.
     */
    private fun initCurrencyOptions() {

        if (mCurrencyPickerView == null) {
            val currencyTypeList = CurrencyEntity.getCurrencyList()
            mCurrencyPickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                currencyForm.setContent(currencyTypeList[options1].cname)
                currencyForm.tag = currencyTypeList[options1].code
            }) //选中回调
                    .setSubmitText("确认")
                    .setSubmitColor(Color.parseColor("#F26334"))
                    .setSubCalSize(14)
                    .setCancelText("取消")
                    .setCancelColor(Color.parseColor("#333333"))
                    .setTitleText("选择币种")
                    .setTitleColor(Color.parseColor("#333333"))
                    .setTitleSize(16)
                    .setTitleBgColor(Color.WHITE)
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setTextColorOut(Color.parseColor("#999999"))
                    .setTextColorCenter(Color.parseColor("#333333")).isRestoreItem(false)
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .build()
            mCurrencyPickerView?.setPicker(currencyTypeList)
        }
        mCurrencyPickerView?.show()
    }

    private var mTimePickerView: TimePickerView? = null

    /**
     * Built lazily once and reused. The type array shows only year, month and day, so the chosen
     * date is formatted by DateFormatUtil without a time part.
     */
    private fun showTimePicker() {

        //时间选择器
        if (mTimePickerView == null) {
            mTimePickerView = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                consumerAvailabilityDateTimeForm.setContent(DateFormatUtil.getDateToString(date))
            })
                    .setSubmitText("确认")
                    .setSubmitColor(Color.parseColor("#F26334"))
                    .setSubCalSize(14)
                    .setCancelText("取消")
                    .setCancelColor(Color.parseColor("#333333"))
                    .setTitleText("选择日期")
                    .setTitleColor(Color.parseColor("#333333"))
                    .setTitleSize(16)
                    .setTitleBgColor(Color.WHITE)
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setContentTextSize(16)
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setLineSpacingMultiplier(2f * 1f)
                    .isCenterLabel(false)
                    .build()
        }
        mTimePickerView?.show()

    }

    /**
     * Rebuilt on each successful net-content list response, unlike the currency and time pickers.
     */
    private var mNetContentPickerView: OptionsPickerView<NetContentData>? = null
    /**
     * Copied from the product in fillData and sent back unchanged, because no control here edits
     * it.
     */
    private var mPackagingTypeCode: String = ""
    /**
     * Unit code sent as codeNetContent. It is set from the product, the search event or the unit
     * picker.
     */
    private var mNetContentCode: String = ""


    override fun getActivityViewId(): Int {
        return R.layout.activity_product_edit
    }

    companion object {
        /**
         * The same key carries the product both into this screen and back in the result intent.
         */
        const val EDIT_PRODUCT_KEY = "edit_product_key"
    }
}
