/*
 * Collects a new product's data on one form, either blank or prefilled from a copied product, and
 * submits it through ProductManagerPresenter. The barcode is built from three pieces of state: the
 * packaging indicator `code`, the company prefix `tcCode`, and the item digits typed in etGting1.
 * The number of item digits is `length`, which is 12 minus the prefix length. The check digit
 * comes from the presenter, from a random-GTIN request or from a scanned code, and the full result
 * is kept in `gtin`. Presenter calls answer through this class's IProductAddView overrides, while
 * category and net-content-unit choices arrive as EventBus events between the register call in
 * init and the unregister call in onDestroy.
 */
package com.wellalor.zgbmapp.ui.productManger

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.scanner.CaptureActivity
import com.wellalor.zgbmapp.ui.categroySearch.NetContentSearchActivity
import com.wellalor.zgbmapp.ui.categroySearch.ProductCategorySearchActivity
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.productManger.entity.CheckFourthGpcClassResponse
import com.wellalor.zgbmapp.ui.productManger.entity.CurrencyEntity
import com.wellalor.zgbmapp.ui.productManger.entity.GpcClassItemData
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentData
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentEvent
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductCheckcodeByGtinResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetRandomGtinResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetTcCodeListInfosResponse
import com.wellalor.zgbmapp.ui.productManger.entity.ProductModifyRequest
import com.wellalor.zgbmapp.ui.productManger.entity.ProductModifyResponse
import com.wellalor.zgbmapp.ui.productManger.entity.RefreshProductInfoEvent
import com.wellalor.zgbmapp.ui.productManger.entity.SelectProductGpcResultEvent
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.DateFormatUtil
import com.wellalor.zgbmapp.widget.CommonIsPublicDialog
import com.wellalor.zgbmapp.widget.FormItem
import com.wellalor.zgbmapp.widget.InputWithSelectView
import com.wellalor.zgbmapp.widget.PhotoTakenView
import com.wellalor.zgbmapp.widget.QueryHintView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.baseUI.BaseActivity

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 添加和复制添加界面
 */
class ProductAddActivity : MvpActivity<ProductManagerPresenter>(), View.OnClickListener, IProductAddView {
    /**
     * The presenter gets this activity as its view, so every request made below is answered
     * through the IProductAddView overrides in this class.
     */
    override fun createPresenter(): ProductManagerPresenter {
        return ProductManagerPresenter(this)
    }

    companion object {
        const val INTENT_COPY_DATA = "IntentCopyData"
        //扫码请求码
        var REQUEST_CODE_SCAN: Int = 100
            private set
        const val CODE_KEY = "code_key"
        const val PACKING_CODE_KEY = "packing_code_key"
        /**
         * Read in init into refreshAndSwitch, forwarded to ProductAddResultActivity in
         * onGetProductItem, and consulted by finish to choose which home refresh to request.
         */
        const val REFRESH_AND_SWITCH_KEY = "REFRESH_AND_SWITCH_KEY"
        /**
         * Read in init, but neither start helper below sets it, so refreshProductList is true only
         * when a caller builds its own intent carrying this key.
         */
        const val REFRESH_PRODUCT_LIST_KEY = "refresh_product_list_key"


        /**
         * With refreshAndSwitch false and no refresh-list extra, finish requests no refresh at
         * all; see finish for the full branch table.
         */
        fun startActivityForOnlyRefresh(activity: Activity) {
            val intent = Intent(activity, ProductAddActivity::class.java)
            intent.putExtra(REFRESH_AND_SWITCH_KEY, false)
            activity.startActivity(intent)
        }

        /**
         * With refreshAndSwitch true, finish still refreshes the product list only if
         * REFRESH_PRODUCT_LIST_KEY is also true, which this helper does not set.
         */
        fun startActivityForRefreshAndSwitch(activity: Activity) {
            val intent = Intent(activity, ProductAddActivity::class.java)
            intent.putExtra(REFRESH_AND_SWITCH_KEY, true)
            activity.startActivity(intent)
        }
    }

    /**
     * The currency, time and indicator pickers are built on first use and then reused, while the
     * company prefix and net content pickers are rebuilt on every server response.
     */
    private var mCurrencyPickerView: OptionsPickerView<CurrencyEntity>? = null
    private var mTimePickerView: TimePickerView? = null
    private var mOptionsPickerView: OptionsPickerView<String>? = null
    private var mDesignatorPickerView: OptionsPickerView<String>? = null
    private var refreshAndSwitch: Boolean = false
    private var refreshProductList: Boolean = false
    /**
     * Holds the company prefixes from the last onGetTcCodeListInfos response. The prefix picker
     * indexes into it, and scanned codes are matched against it in list order.
     */
    private val optionsList = ArrayList<String>()
    private var tcCode: String = ""
    /**
     * Holds the full code sent on submit. It is set by OnCheckcodeByGtin, OnGetRandomGtin or a
     * scan, and cleared by resetData.
     */
    private var gtin: String = ""
    private var mDetailDataByCopy: ProductGetProductResponse.ProductData? = null//复制数据要填充的model
    private var packagingTypeCode = ""
    /**
     * Holds how many item digits the user types, recomputed by setFilters as 12 minus the prefix
     * length. It stays at 5 until a prefix list has been loaded.
     */
    private var length = 5
    private var code = "0" // 包装指示符
    private var mCategoryData: GpcClassItemData? = null //商品分类
    /**
     * The form shows only the unit's name, so this code must change together with
     * codeNetContentForm, or the submit sends a code that does not match the text on screen.
     */
    private var netContentCode = "" // 净含量单位代码
    private var mNetContentPickerView: OptionsPickerView<NetContentData>? = null
    private var mNetContentData: NetContentData? = null //净含量查询返回对象

    override fun init(savedInstanceState: Bundle?) {
        // Each default is the field's current initialiser, so a missing extra leaves the flag
        // false, the indicator at "0" and the packaging type empty.
        refreshProductList = intent.getBooleanExtra(REFRESH_PRODUCT_LIST_KEY, refreshProductList)
        refreshAndSwitch = intent.getBooleanExtra(REFRESH_AND_SWITCH_KEY, refreshAndSwitch)
        code = intent.getStringExtra(CODE_KEY) ?: code
        packagingTypeCode = intent.getStringExtra(PACKING_CODE_KEY) ?: packagingTypeCode

        findViewById<InputWithSelectView>(R.id.codeListDesignator).content = code //包装指示符
        findViewById<InputWithSelectView>(R.id.codeListDesignator).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivHelpNoticeForPackageCode).setOnClickListener(this)//包装指示符提示
        findViewById<ImageView>(R.id.ivHelpNoticeForImageNone).setOnClickListener(this)// 无图申明帮助
        findViewById<FormItem>(R.id.codeNetForm).setInputType(InputType.TYPE_CLASS_PHONE)//净含量
        // The input type is set again near the end of init to a decimal number type, and that
        // later call is the one that stays in effect.
        findViewById<FormItem>(R.id.retailPriceOnTradeItemForm).setInputType(InputType.TYPE_CLASS_PHONE)//零售价

        // 净含量和净含量单位变化时规格型号自动变化
        findViewById<FormItem>(R.id.codeNetForm).addTextChangeListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<FormItem>(R.id.specificationForm).content =
                        findViewById<FormItem>(R.id.codeNetForm).content +
                                findViewById<FormItem>(R.id.codeNetContentForm).content
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Applies the same rule as the watcher above, so a change to either source field rebuilds
        // the specification.
        findViewById<FormItem>(R.id.codeNetContentForm).addTextChangeListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<FormItem>(R.id.specificationForm).content =
                        findViewById<FormItem>(R.id.codeNetForm).content +
                                findViewById<FormItem>(R.id.codeNetContentForm).content
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<FormItem>(R.id.codeNetContentForm).setOnClickListener(this)// 净含量单位
        findViewById<FormItem>(R.id.unspscNameForm).setOnClickListener(this)//商品分类
        findViewById<FormItem>(R.id.consumerAvailabilityDateTimeForm).setOnClickListener(this)//选择上市时间
        findViewById<InputWithSelectView>(R.id.codeListView).setOnClickListener(this)//选择厂商识别码
        findViewById<LinearLayout>(R.id.llOnekeyRandomGtin).setOnClickListener(this)//随机GTIN
        findViewById<LinearLayout>(R.id.llScan).setOnClickListener(this)//扫码；
        findViewById<FormItem>(R.id.currencyForm).setOnClickListener(this)//选择币种
        findViewById<FormItem>(R.id.isPrivateForm).setOnClickListener(this)//选择公有私有商品
        //动态权限申请
        Acp.getInstance(this).request(AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA ).build(),
                object : AcpListener {
                    override fun onGranted() {
                    }

                    override fun onDenied(permissions: MutableList<String>) {
                    }

                })
        findViewById<PhotoTakenView>(R.id.photoTakenView).initData(ArrayList())//商品拍照
        findViewById<PhotoTakenView>(R.id.photoTakenView).setTipText("要求：商品必须占图片的2/3以上，不能包含水印、文本；图片必须为jpg或png格式\n建议：图片不低于800*800像素；图片背景为纯白色")
        findViewById<LinearLayout>(R.id.llRight).setOnClickListener(this)
        // Every change clears the shown check digit and full code, so neither can stay out of step
        // with the typed digits. The focus checks keep setText calls made in code on an unfocused
        // field from sending requests.
        findViewById<EditText>(R.id.etGting1).addTextChangedListener(object : TextWatcher {//gting输入随机校验码
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tvGting2).text = ""
                findViewById<TextView>(R.id.tvCompleteCode).text = ""
                if (findViewById<EditText>(R.id.etGting1).isFocused && tcCode.isBlank()){
                    showToast("请选择厂商识别码")
                    return
                }
                // For example, a 7-digit prefix gives a length of 5, so the request fires on the
                // fifth typed digit and sends the prefix plus those five digits together with the
                // indicator.
                if (s?.length == length && findViewById<EditText>(R.id.etGting1).isFocused) {
                    mPresenter.onCheckcodeByGtin(tcCode + s.toString(), code)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The answer arrives in onGetTcCodeListInfos, which fills optionsList, selects the first
        // prefix and sets the digit limit.
        mPresenter.onGetTcCodeListInfos(BusinessConst.getUserLoginData(mActivity).cardNo)
        findViewById<FormItem>(R.id.retailPriceOnTradeItemForm).setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        //无图声明
        findViewById<RadioGroup>(R.id.rgImagesNone).setOnCheckedChangeListener { _, checkedId ->
            findViewById<PhotoTakenView>(R.id.photoTakenView).visibility = if (checkedId == R.id.rbImagesNoneYes) View.GONE else View.VISIBLE
        }
        //获取微信提示开关
        mPresenter.reqCheckWeCharShareOpenOnAddOrModifyProduct()
        // Must run before any category or net content event can arrive. onDestroy is the only
        // place that unregisters.
        EventBus.getDefault().register(this)

        //复制添加时数据填充
        if (intent.getSerializableExtra(INTENT_COPY_DATA) != null) {
            // Copy mode needs this extra to be a ProductGetProductResponse.ProductData, because
            // the cast throws for any other serializable value.
            mDetailDataByCopy = intent.getSerializableExtra(INTENT_COPY_DATA) as ProductGetProductResponse.ProductData
            fillDataByCopy()
        }

    }

    /**
     * 复制添加时数据填充
     */
    fun fillDataByCopy() {
        // Copies only descriptive fields. The indicator, prefix, item digits and gtin stay as init
        // left them, so a copied product still needs a new barcode before submit.
        findViewById<FormItem>(R.id.cnNameForm).content = mDetailDataByCopy?.cnName
        // Builds a category only when both the copied code and name are present. Otherwise
        // mCategoryData stays null and checkForm asks the user to choose one.
        if (mDetailDataByCopy?.unspsc != null && mDetailDataByCopy?.unspscName != null) {
             Log.d("ProductEdit", "----分类空---")
            mCategoryData = GpcClassItemData(0, 0,
                    mDetailDataByCopy?.unspsc ?: "",
                    "",
                    mDetailDataByCopy?.unspscName ?: "",
                    "")
            findViewById<FormItem>(R.id.unspscNameForm).content = mDetailDataByCopy?.unspscName
            // The copied category is kept for now; onCheckFourthGpcClassForProductAdd removes it
            // again if the server rejects it.
            mPresenter.reqCheckFourthGpcClassForProductAdd(mDetailDataByCopy?.unspsc ?: "")
        }
        findViewById<FormItem>(R.id.brandForm).content = mDetailDataByCopy?.brand
        findViewById<FormItem>(R.id.keywordForm).content = mDetailDataByCopy?.keyword
        findViewById<FormItem>(R.id.codeNetForm).content = mDetailDataByCopy?.codeNet
        findViewById<FormItem>(R.id.codeNetContentForm).content = mDetailDataByCopy?.codeNetContentName
        // Keeps the unit code that pairs with the copied unit name, so submitting without
        // reopening the unit search still sends a matching code.
        netContentCode = mDetailDataByCopy?.codeNetContent ?: ""
        // Assigned after net content and unit, so whatever those fields' watchers wrote, the
        // copied specification is the value that remains.
        findViewById<FormItem>(R.id.specificationForm).content = mDetailDataByCopy?.specification
        findViewById<FormItem>(R.id.consumerAvailabilityDateTimeForm).content = mDetailDataByCopy?.consumerAvailabilityDateTime
        findViewById<FormItem>(R.id.retailPriceOnTradeItemForm).content = mDetailDataByCopy?.retailPriceOnTradeItem
        findViewById<FormItem>(R.id.currencyForm).content = mDetailDataByCopy?.priceName
        // The currency code goes in the view tag because the form shows only the name; the submit
        // reads the tag back.
        findViewById<FormItem>(R.id.currencyForm).tag = mDetailDataByCopy?.priceCode
        //图片展示
        val imageList = ArrayList<String>()
        // A missing image list leaves imageList empty.
        mDetailDataByCopy?.let { mDetailDataByCopy?.imageEntities?.forEach { imageList.add(it.url) } }
        findViewById<PhotoTakenView>(R.id.photoTakenView).initData(imageList,false)
    }

    override fun onCheckFourthGpcClassForProductAdd(checkFourthGpcClassResponse: CheckFourthGpcClassResponse?) {
        // Clears the category only when the call succeeded with code "0" and checkResult is false.
        // An error code or null data keeps the copied category.
        if (checkFourthGpcClassResponse?.code == "0" && checkFourthGpcClassResponse?.data?.checkResult == false) {
            //如果校验结果不通过，需要把复制来的分类清空
            mCategoryData = null
            findViewById<FormItem>(R.id.unspscNameForm).setContent("")
        }
    }

    override fun onClick(v: View?) {
        // A null view or an unlisted id matches no branch and does nothing.
        when (v?.id) {
            //选择币种
            R.id.currencyForm -> initCurrencyOptions()
            //扫码
            R.id.llScan -> startActivityForResult(Intent(this, CaptureActivity::class.java), REQUEST_CODE_SCAN)
            //商品分类
            R.id.unspscNameForm -> startActivity(Intent(this, ProductCategorySearchActivity::class.java))
            //上市时间
            R.id.consumerAvailabilityDateTimeForm -> {
                dismissKeybroad(findViewById<FormItem>(R.id.consumerAvailabilityDateTimeForm))
                showTimePicker()
            }
            //净含量单位
            R.id.codeNetContentForm -> {
                dismissKeybroad(v)
                val intent = Intent(this, NetContentSearchActivity::class.java)
                val bundle = Bundle()
                // Passes the last chosen unit, or an empty NetContentData on first use. The user's
                // choice comes back through onNetContentEvent, not through an activity result.
                bundle.putParcelable("NET_CONTENT", mNetContentData ?: NetContentData())
                intent.putExtras(bundle)
                startActivity(intent)
            }
            //选择包装指示符
            R.id.codeListDesignator -> {
                dismissKeybroad(findViewById<InputWithSelectView>(R.id.codeListDesignator))
                initDesignatorOptions()
            }
            //选择厂商识别码
            R.id.codeListView -> {
                dismissKeybroad(findViewById<InputWithSelectView>(R.id.codeListView))
                // A null picker means the prefix list has not loaded yet, so the list is requested
                // again. The response builds the picker without showing it.
                if (mOptionsPickerView == null) {
                    mPresenter.onGetTcCodeListInfos(BusinessConst.getUserLoginData(mActivity).cardNo)
                    showProgressDialog("正在加载数据...")
                } else if (mOptionsPickerView != null) {
                    mOptionsPickerView?.show()
                }
            }
            R.id.llOnekeyRandomGtin -> {
                // A random code needs a prefix, so the request is blocked until one is chosen.
                if (tcCode.isBlank()){
                    showToast("请先选择厂商识别码")
                    return
                }
                // The answer arrives in OnGetRandomGtin.
                mPresenter.onGetRandomGtin(code, BusinessConst.getUserLoginData(mActivity).cardNo, tcCode)
            }

            R.id.ivHelpNoticeForPackageCode -> AlertDialog.Builder(mActivity).setMessage("用于指示商品包装级别，默认为0，代表零售包装商品；1-8用于定量非零售商品；9用于变量的非零售商品").show()

            R.id.ivHelpNoticeForImageNone -> AlertDialog.Builder(mActivity).setMessage("产品确实无图，用户可以选择'是'").show()

            //选择公有私有商品
            R.id.isPrivateForm -> CommonIsPublicDialog(mActivity, object : CommonIsPublicDialog.OnCheckClickListener {
                override fun onCheck(checkedId: String?) {
                    findViewById<FormItem>(R.id.isPrivateForm).content = checkedId
                }
            }).show()

            // Submitting takes two steps: checkForm must pass, and then the public/private dialog
            // must be confirmed. Only that confirmation builds and sends the request.
            R.id.llRight -> if (checkForm()) {
                CommonIsPublicDialog(mActivity, object : CommonIsPublicDialog.OnCheckClickListener {
                    override fun onCheck(checkedId: String?) {
                        findViewById<FormItem>(R.id.isPrivateForm).content=checkedId

                        // The public flag is the string "false" when the dialog answer is "是", and
                        // "true" for any other answer. gtin must already be set by a check-digit,
                        // random or scan result.
                        val productModifyRequest = ProductModifyRequest(
                                2,
                                findViewById<FormItem>(R.id.brandForm).content,//品牌名称
                                findViewById<FormItem>(R.id.cnNameForm).content,//商品名称
                                findViewById<FormItem>(R.id.consumerAvailabilityDateTimeForm).content,//实际上市时间
                                findViewById<FormItem>(R.id.enNameForm).content,//英文名
                                gtin,
                                "",//进口标识
                                if ("是" == findViewById<FormItem>(R.id.isPrivateForm).content) "false" else "true",//是否公有
                                findViewById<FormItem>(R.id.keywordForm).content,
                                packagingTypeCode,//包装类型
                                findViewById<FormItem>(R.id.retailPriceOnTradeItemForm).content,//零售价
                                if (findViewById<FormItem>(R.id.currencyForm).tag != null) findViewById<FormItem>(R.id.currencyForm).tag.toString() else "",
                                findViewById<FormItem>(R.id.specificationForm).content,//规格:StyleNumber
                                mCategoryData?.code ?: "",
                                findViewById<FormItem>(R.id.codeNetForm).content, //净含量
                                netContentCode
                        )
                        // Choosing "no images" sends an empty list even if photos were taken
                        // before the choice was made.
                        val imgList = if(findViewById<RadioGroup>(R.id.rgImagesNone).checkedRadioButtonId==R.id.rbImagesNoneYes) ArrayList<String>() else findViewById<PhotoTakenView>(R.id.photoTakenView).getData()
                        mPresenter.onAddProduct(mActivity, productModifyRequest,
                                imgList,
                                BaseActivity.getAppFileFolderPath())
                        // Dismissed in onAddProduct.
                        showProgressDialog("正在保存...")
                    }
                }).show()
            }
        }
    }




    //商品分类搜索返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectProductGpc(event: SelectProductGpcResultEvent) {
        // Runs on the main thread and replaces whatever category was there before, including a
        // copied one.
        mCategoryData = event.gpcClassItemData
        findViewById<FormItem>(R.id.unspscNameForm).setContent(mCategoryData?.description)
    }

    //净含量单位搜索返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetContentEvent(event: NetContentEvent) {
        mNetContentData = event.data
        findViewById<FormItem>(R.id.codeNetContentForm).setContent(event.data.cname)
        // Updated together with the shown name, so the submitted code matches the unit on screen.
        netContentCode = event.data.code
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, ending event delivery for this instance.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Builds a new picker on every successful response and shows it at once. The list is captured
     * by the selection listener, so an index always refers to this response's list.
     */
    override fun onGetNetContentList(response: NetContentResponse?) {
        dismissProgressDialog()
        if (response?.code == "0") {
            val netContentList = response?.data ?: arrayListOf()
            mNetContentPickerView = OptionsPickerBuilder(mActivity, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    // options1 indexes the captured list. The name goes to the form and the code
                    // to netContentCode.
                    findViewById<FormItem>(R.id.codeNetContentForm).setContent(netContentList.get(options1).cname)
                    netContentCode = netContentList.get(options1).code
                }
            }).setSubmitText("确认")//确定按钮文字
                    .setSubmitColor(Color.parseColor("#F26334"))//确定按钮文字颜色
                    .setSubCalSize(14)//确定按钮文字大小
                    .setCancelText("取消")//取消按钮文字
                    .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                    .setTitleText("选择净含量单位")
                    .setTitleColor(Color.parseColor("#333333"))    //标题文字颜色
                    .setTitleSize(16)
                    .setTitleBgColor(Color.WHITE)
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setTextColorOut(Color.parseColor("#999999"))
                    .setTextColorCenter(Color.parseColor("#333333"))
                    .isRestoreItem(false)
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .build<NetContentData>()
            mNetContentPickerView?.setPicker(netContentList)
            mNetContentPickerView?.show()
        } else {
            showToast(response?.msg)
        }

    }

    override fun onGetTcCodeListInfos(response: ProductGetTcCodeListInfosResponse?) {
        dismissProgressDialog()
        if (response?.code == "0") {
            // A null or empty list leaves tcCode empty and makes length 12.
            initFactoryOptions(response?.data)
        } else {
            showToast(response?.msg)
        }
    }

    /**
     * If the returned gtin has 14 characters (indicator, prefix, item digits, check digit) and the
     * prefix has 7 digits, length is 5. Then substring(8, 13) takes the five item digits and
     * last() takes the check digit. Data must be non-null when the code is "0", because data!!
     * throws otherwise.
     */
    override fun OnGetRandomGtin(response: ProductGetRandomGtinResponse?) {
        if (response?.code == "0") {
            gtin = response?.data!!.gtin
            // setText must come first, because the etGting1 watcher clears tvGting2 and
            // tvCompleteCode on every change; both are written after it.
            findViewById<EditText>(R.id.etGting1).setText(gtin.substring(13 - length,13))
            findViewById<TextView>(R.id.tvGting2).text = gtin.last().toString()
            findViewById<TextView>(R.id.tvCompleteCode).text= gtin
        } else {
            showToast(response?.msg)
        }
    }

    /**
     * Builds a 14-character code, for example indicator "0", prefix "1234567", typed digits
     * "89012", and the check digit from the server. The code is then checked against existing
     * products.
     */
    override fun OnCheckcodeByGtin(response: ProductCheckcodeByGtinResponse?) {
        if (response?.code == "0") {
            gtin = code + tcCode + findViewById<EditText>(R.id.etGting1).text + response?.data?.checkCodeNumber
            findViewById<TextView>(R.id.tvGting2).text = response?.data?.checkCodeNumber
            findViewById<TextView>(R.id.tvCompleteCode).text = gtin
            mPresenter.checkProductExist(gtin)

        } else {
            showToast(response?.msg)
        }
    }

    override fun onCheckProductExist(response: ProductGetProductResponse?) {
        if (response?.code == "0") {
            val count = response?.data ?: arrayListOf()
            // A non-empty result means the code is already used, so the typed digits, check digit
            // and full code are cleared and the user has to enter new digits.
            if (count.isNotEmpty()) {
                showToast("该条码已存在")
                findViewById<EditText>(R.id.etGting1).setText("")
                findViewById<TextView>(R.id.tvGting2).text = ""
                findViewById<TextView>(R.id.tvCompleteCode).text = ""
            }
        }
    }

    /**
     * A failed add keeps the form filled so it can be submitted again. A successful add posts
     * RefreshProductInfoEvent before either branch.
     */
    override fun onAddProduct(response: ProductModifyResponse?) {
        dismissProgressDialog()
        if (response?.code == "0") {
            EventBus.getDefault().post(RefreshProductInfoEvent())
            if (mPresenter.mWeChatIsOpen) {
                // Fetches the new product by gtin; onGetProductItem then decides between the
                // result screen and a toast.
                mPresenter.onGetProductItem(gtin, true)
            } else {
                startActivity(Intent(mActivity, ProductAddSuccessWeixinActivity::class.java))
                finish()
            }
        } else {
            showToast(response?.msg)
        }
    }

    /**
     * A non-empty list opens ProductAddResultActivity with the first product and leaves this
     * activity open. An error code or an empty list shows a success toast and finishes, because
     * the add itself already succeeded.
     */
    override fun onGetProductItem(response: ProductGetProductResponse?) {
        dismissProgressDialog()
        if (response?.code == "0") {
            val dataAll = response?.data ?: arrayListOf()
            if (dataAll.isNotEmpty()) {
                if (dataAll.size > 0) {
                    val intent = Intent(this, ProductAddResultActivity::class.java)
                    intent.putExtra(REFRESH_AND_SWITCH_KEY, refreshAndSwitch)
                    intent.putExtra("product_key", dataAll[0])
                    startActivity(intent)
                    return
                }
            }
        }
        showToast("添加成功")
        finish()
    }

    private fun setFilters() {
        // For example, a 7-digit prefix leaves 5 item digits and a 9-digit prefix leaves 3, so
        // prefix plus item digits always total 12 before the check digit.
        length = 12 - tcCode.length

        findViewById<EditText>(R.id.etGting1).hint="输入${length}位数字"
        // LengthFilter limits later input only. Text already in the field is not shortened by
        // setting the filter.
        findViewById<EditText>(R.id.etGting1).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
    }

    fun resetData(){
        // Clearing the field also runs the etGting1 watcher, which clears the check digit and full
        // code as well.
        findViewById<EditText>(R.id.etGting1).setText("")
        findViewById<TextView>(R.id.tvGting2).text = ""
        gtin=""
        findViewById<TextView>(R.id.tvCompleteCode).text=""
    }

    /**
     * Checks fields in screen order and stops at the first failure, so only one message is shown.
     * English name, price, currency and the public choice are not checked.
     */
    private fun checkForm(): Boolean {
        if (findViewById<InputWithSelectView>(R.id.codeListView).content.isBlank()) {
            showToast("请选择厂商识别码")
            return false
        }
        // The item digits must match length exactly, so a prefix change that alters length
        // invalidates digits typed earlier.
        if (findViewById<EditText>(R.id.etGting1).text.isBlank() || findViewById<EditText>(R.id.etGting1).text.length!=length) {
            findViewById<QueryHintView>(R.id.queryHintView).showQueryHint("请输入后${length}位条码",400L,400L,400L)
            return false
        }
        // A single character here means a check digit was received or scanned after the last edit,
        // since the etGting1 watcher clears it on every change.
        if (findViewById<TextView>(R.id.tvGting2).text.isBlank()
                || findViewById<TextView>(R.id.tvGting2).text.length != 1) {
            showToast("请获取校验码")
            return false
        }
        if (findViewById<FormItem>(R.id.cnNameForm).content.isBlank()) {
            showToast("请输入产品名称")
            return false
        }
        if (findViewById<FormItem>(R.id.unspscNameForm).content.isBlank()) {
            showToast("请选择产品分类")
            return false
        }
        if (findViewById<FormItem>(R.id.brandForm).content.isBlank()) {
            showToast("请输入品牌名称")
            return false
        }
        if (findViewById<FormItem>(R.id.keywordForm).content.isBlank()) {
            showToast("请输入关键字")
            return false
        }
        if (findViewById<FormItem>(R.id.codeNetForm).content.isBlank()) {
            showToast("请输入净含量")
            return false
        }
        if (findViewById<FormItem>(R.id.codeNetContentForm).content.isBlank()) {
            showToast("请选择净含量单位")
            return false
        }
        if (findViewById<FormItem>(R.id.specificationForm).content.isBlank()) {
            showToast("请输入规格型号")
            return false
        }
        if (findViewById<FormItem>(R.id.consumerAvailabilityDateTimeForm).content.isBlank()) {
            showToast("请选择上市时间")
            return false
        }
        // Photos are required only when the "no images" answer is "no".
        if (findViewById<RadioGroup>(R.id.rgImagesNone).checkedRadioButtonId == R.id.rbImagesNoneNo) {
            if (findViewById<PhotoTakenView>(R.id.photoTakenView).getData().isEmpty()) {
                showToast("请上传产品图片")
                return false
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only forwards to the photo view. Clearing focus means the etGting1 watcher, which acts
        // only on a focused field, will not send check requests for text set later in code.
        if (requestCode == 19001) {
            //拍照后,重置editText
            findViewById<EditText>(R.id.etGting1).clearFocus()
            findViewById<TextView>(R.id.tvGting2).clearFocus()
            findViewById<PhotoTakenView>(R.id.photoTakenView).onGetPhoto()
        }
        if (requestCode == REQUEST_CODE_SCAN) {
            // The scanner returns its format and text under these two extra keys. A missing format
            // or missing extras ignores the result.
            val format = data?.extras?.getString("IntentFormat")
            if (!format.isNullOrBlank()&&data?.extras != null){
                val gtin = data?.extras?.getString("IntentResult")
                if (gtin!=null) {
                    // A 13-digit EAN-13 has no indicator. With prefix "1234567", substring(7, 12)
                    // gives five item digits, the last character is the check digit, and the
                    // stored gtin gets the current indicator prepended to reach 14 characters.
                    if ("EAN_13" == format&&gtin.length==13) {
                        //如果与设置的tc_code相匹配则成功
                        var susFul=false
                        var gtinCode=""
                        // The loop variable shadows the tcCode field, so the field is reached as
                        // this.tcCode. The first prefix the code starts with wins, which makes
                        // list order decide between prefixes like "123" and "1234".
                        for (tcCode in optionsList ){
                            if (gtin.startsWith(tcCode)){
                                susFul=true
                                this.tcCode = tcCode
                                gtinCode=gtin.substring(tcCode.length,12)
                                break
                            }
                        }
                        if (susFul){
                            // The local gtin also shadows the field; this.gtin is what the submit
                            // sends.
                            this.gtin = this.code + gtin
                            findViewById<InputWithSelectView>(R.id.codeListView).content = this.tcCode
                            // setFilters must run before setText so that the new digit limit
                            // applies and checkForm's length test matches the inserted digits.
                            setFilters()
                            findViewById<EditText>(R.id.etGting1).setText(gtinCode)
                            findViewById<TextView>(R.id.tvGting2).text = gtin?.last().toString()
                            findViewById<TextView>(R.id.tvCompleteCode).text = this.gtin
                            mPresenter.checkProductExist(this.gtin)
                        }else{
                            showToast("厂商识别代码不正确")
                        }
                    } else if ("ITF" == format&&gtin.length==14) {
                        // A 14-character ITF code carries its own indicator in the first
                        // character. That character replaces code and the indicator view, and the
                        // remaining 13 characters are handled like an EAN-13.
                        this.code = gtin.substring(0, 1)
                        findViewById<InputWithSelectView>(R.id.codeListDesignator).content = this.code
                        var gtin1 = gtin.substring(1, 14)
                        var susFul=false
                        var gtinCode=""
                        for (tcCode in optionsList ){
                            if (gtin1.startsWith(tcCode)){
                                susFul=true
                                this.tcCode = tcCode
                                // Takes the item digits between the prefix and the check digit,
                                // for example five digits with a 7-digit prefix.
                                gtinCode=gtin1.substring(tcCode.length,12)
                                break
                            }
                        }
                        if (susFul){
                            this.gtin = this.code + gtin1
                            findViewById<InputWithSelectView>(R.id.codeListView).content = this.tcCode
                            setFilters()
                            findViewById<EditText>(R.id.etGting1).setText(gtinCode)
                            findViewById<TextView>(R.id.tvGting2).text = gtin1.last().toString()
                            findViewById<TextView>(R.id.tvCompleteCode).text = this.gtin
                            mPresenter.checkProductExist(this.gtin)
                        }else{
                            showToast("厂商识别代码不正确")
                        }
                    }else{
                        showToast("条码格式不正确")
                    }
                }
            }

        }

    }

    /**
     * Kotlin's when takes the first true branch. With refreshAndSwitch true, only the product list
     * is refreshed and only if refreshProductList is true; with it false, reqFreshHomeInfo runs
     * when refreshProductList is true. When both flags are false, nothing is requested.
     */
    override fun finish() {
        when {
            refreshAndSwitch -> when {
                refreshProductList -> HomeActivity.refreshProductList(this)
            }
            refreshProductList ->
                HomeActivity.reqFreshHomeInfo(this)
        }
        super.finish()
    }

    //选择币种
    private fun initCurrencyOptions() {
        // The list is read once, when the picker is first built. The name goes to the form and the
        // code goes to the tag that the submit reads.
        if (mCurrencyPickerView == null) {
            val currencyTypeList = CurrencyEntity.getCurrencyList()
            mCurrencyPickerView = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    //返回的分别是三个级别的选中位置
                    findViewById<FormItem>(R.id.currencyForm).setContent(currencyTypeList.get(options1).cname)
                    findViewById<FormItem>(R.id.currencyForm).tag=currencyTypeList.get(options1).code
                }
            })
                    .setSubmitText("确认")//确定按钮文字
                    .setSubmitColor(Color.parseColor("#F26334"))//确定按钮文字颜色
                    .setSubCalSize(14)//确定按钮文字大小
                    .setCancelText("取消")//取消按钮文字
                    .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                    .setTitleText("选择币种")
                    .setTitleColor(Color.parseColor("#333333"))    //标题文字颜色
                    .setTitleSize(16)
                    .setTitleBgColor(Color.WHITE)
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setTextColorOut(Color.parseColor("#999999"))
                    .setTextColorCenter(Color.parseColor("#333333"))
                    .isRestoreItem(false)
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .build<CurrencyEntity>()
            mCurrencyPickerView?.setPicker(currencyTypeList)
        }
        mCurrencyPickerView?.show()
    }

    //选择包装指示符
    private fun initDesignatorOptions() {
        // Offers the ten indicator digits, "0" through "9".
        if (mDesignatorPickerView == null) {
            val codeList= arrayListOf<String>("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
            mDesignatorPickerView = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    //返回的分别是三个级别的选中位置
                    code = codeList[options1]
                    findViewById<InputWithSelectView>(R.id.codeListDesignator).content = code
                    findViewById<EditText>(R.id.etGting1).setText("")
                    findViewById<TextView>(R.id.tvGting2).text = ""
                    findViewById<TextView>(R.id.tvCompleteCode).text =""
                }
            })
                    .setSubmitText("确认")//确定按钮文字
                    .setSubmitColor(Color.parseColor("#F26334"))//确定按钮文字颜色
                    .setSubCalSize(14)//确定按钮文字大小
                    .setCancelText("取消")//取消按钮文字
                    .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                    .setTitleText("选择包装指示符")
                    .setTitleColor(Color.parseColor("#333333"))    //标题文字颜色
                    .setTitleSize(16)
                    .setTitleBgColor(Color.WHITE)
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setTextColorOut(Color.parseColor("#999999"))
                    .setTextColorCenter(Color.parseColor("#333333"))
                    .isRestoreItem(false)
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .build<String>()
            mDesignatorPickerView?.setPicker(codeList)

        }
        mDesignatorPickerView?.show()
    }

    //选择厂商识别码
    private fun initFactoryOptions(codeList: List<ProductGetTcCodeListInfosResponse.TcCodeData>?) {
        // Replaces the whole prefix list on every response and preselects the first entry. The
        // picker is rebuilt here but not shown.
        optionsList.clear()
        codeList?.forEach { optionsList.add(it.tc_code) }
        tcCode = optionsList.firstOrNull() ?: ""
        findViewById<InputWithSelectView>(R.id.codeListView).content = tcCode
        setFilters()
        mOptionsPickerView = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                findViewById<InputWithSelectView>(R.id.codeListView).content=optionsList[options1]
                // Changing the prefix changes length, so the filter is reset and the old digits
                // and gtin are discarded.
                tcCode = optionsList[options1]
                setFilters()
                resetData()
            }
        })
                .setSubmitText("确认")//确定按钮文字
                .setSubmitColor(Color.parseColor("#F26334"))//确定按钮文字颜色
                .setSubCalSize(14)//确定按钮文字大小
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                .setTitleText("选择厂商识别代码")
                .setTitleColor(Color.parseColor("#333333"))    //标题文字颜色
                .setTitleSize(16)
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.parseColor("#CCCCCC"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .isRestoreItem(false)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build<String>()
        mOptionsPickerView?.setPicker(optionsList)
    }


    //选择上市日期
    private fun showTimePicker() {
        // Built once and reused, so the last chosen date stays selected in the wheel. Only year,
        // month and day are shown.
        if (mTimePickerView == null) {
            mTimePickerView = TimePickerBuilder(this, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    // The stored text comes from DateFormatUtil and is sent unchanged as the
                    // availability date.
                    findViewById<FormItem>(R.id.consumerAvailabilityDateTimeForm).setContent( DateFormatUtil.getDateToString(date))
                }
            })
                    .setSubmitText("确认")//确定按钮文字
                    .setSubmitColor(Color.parseColor("#F26334"))//确定按钮文字颜色
                    .setSubCalSize(14)//确定按钮文字大小
                    .setCancelText("取消")//取消按钮文字
                    .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                    .setTitleText("选择日期")
                    .setTitleColor(Color.parseColor("#333333"))    //标题文字颜色
                    .setTitleSize(16)
                    .setTitleBgColor(Color.WHITE)
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setContentTextSize(16)
                    .setType(booleanArrayOf(true, true, true, false, false, false))// 只显示年月日
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setLineSpacingMultiplier(2.0f)
                    .isCenterLabel(false)
                    .build()
        }
        mTimePickerView?.show()
    }


    /**
     * Supplies the layout that every findViewById call in this class reads from.
     */
    override fun getActivityViewId(): Int = R.layout.activity_product_add

}
