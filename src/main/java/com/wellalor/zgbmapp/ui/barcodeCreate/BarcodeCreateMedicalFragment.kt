/*
 * Builds a medical product barcode from a form: the user types 12 digits and picks a package type,
 * the presenter returns a check code, and optional batch number, production date, expiry date and
 * serial number can be added. onSubmit joins these into one string of GS1 application identifiers,
 * checks its length and asks the presenter to generate the image. onGetBarcodeCreateContent shows
 * the result, which can then be saved to the gallery or shared to QQ or WeChat. The two date
 * fields and mIsForProductSelect are shared between onClick and the picker callback and keep
 * production strictly before expiry. mUrl is set only after a successful create and gates sharing.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse
import com.wellalor.zgbmapp.ui.other.ShareDialog
import com.wellalor.zgbmapp.util.DateFormatUtil
import com.wellalor.zgbmapp.util.ImageUtils
import com.wellalor.zgbmapp.util.PhotoUtil
import com.wellalor.zgbmapp.util.ShareUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.wellalor.zgbmapp.widget.PackageTypeSelectView
import com.wellalor.zgbmapp.widget.SmoothScrollView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.zendatro.netlib.MvpFragment

import cn.jiguang.dy.Protocol

import java.util.Date

/**
 * Description:医药条码生成
 */
class BarcodeCreateMedicalFragment : MvpFragment<BarcodeCreatePresenter>(), IBarcodeCreateMedicalView, View.OnClickListener {
    /**
     * Last accepted production date. The picker callback compares it against mEffectiveDate, and
     * it is reset to null when a choice is rejected or the day/month mode changes.
     */
    var mProductionDate: Date? = null
    /**
     * Last accepted expiry date, with the same reset rules as mProductionDate but checked from the
     * other side.
     */
    var mEffectiveDate: Date? = null
    /**
     * Must be set before initTimeSelect is called, because both the picker title and the branch
     * taken in its callback read it.
     */
    var mIsForProductSelect = false//选择时间时，是否为选择生产日期。true为是，false为选择有效日期

    /**
     * Left uninitialized until a create succeeds; both share handlers check isInitialized first,
     * so sharing before then does nothing.
     */
    private lateinit var mUrl: String//生成的二维码图片地址
    lateinit var shareDialog: ShareDialog
    /**
     * Built only on the first QQ share, because of lazy.
     */
    private val mTencent: Tencent by lazy {
        Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", Protocol.mContext, "com.wellalor.zgbmapp.fileprovider")
    }

    /**
     * 创建微信IWXAPI对象
     */
    private val mWeixin: IWXAPI by lazy {
        val api = WXAPIFactory.createWXAPI(Protocol.mContext, "WX_APP_ID_PLACEHOLDER", false)
        api
    }
    //QQ第三方平台反馈监听类
    val qqIUiListener: IUiListener by lazy {
        object : IUiListener {
            override fun onComplete(p0: Any?) {
                showToast("分享成功")
            }

            override fun onCancel() {
                showToast("分享取消")
            }

            /**
             * Warnings are only logged; the other three outcomes are shown to the user as toasts.
             */
            override fun onWarning(p0: Int) {
                Log.d("ShareTag", "onWarning: $p0")
            }

            override fun onError(p0: UiError?) {
                showToast("分享失败$p0")
            }
        }
    }

    companion object {
        val TAG = "BarMedical"
    }

    override fun createPresenter(): BarcodeCreatePresenter = BarcodeCreatePresenter(this)
    override fun fetchData() {

    }

    override fun getFragmentViewId(): Int = R.layout.fragment_barcode_create_medical

    /**
     * Loads a sample image into the preview, sends clicks from the date items, create button and
     * result actions to onClick, and hooks the package type and barcode inputs so the check code
     * refreshes once both are present.
     */
    override fun init(savedInstanceState: Bundle?) {
        ImageUtils.loadImageOnError(mActivity.applicationContext, "http://www.codes-service.example/trace/barcode/gensvg?type=ean128&msg=0106901234567892&fmt=png&hrsize=5pt&hrfont=song&qz=0.6cm&wf=1&mw=0.17mm&height=1cm"
                , R.mipmap.icon_barcode_create_error, view!!.findViewById(R.id.ivBarcodeExample))
        //注册生成按钮
        view!!.findViewById<Button>(R.id.btCreateBarcode).setOnClickListener(this)
        view!!.findViewById<FormItem>(R.id.formItemProductionDate).setOnClickListener(this)
        view!!.findViewById<FormItem>(R.id.formItemEffectiveDate).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llSaveToGallery).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llShare).setOnClickListener(this)
        // The dialog is given this fragment as its listener, and onClick handles the llQQ and llWX
        // ids that come from it.
        shareDialog = ShareDialog(mActivity)
        shareDialog.setOnClickListener(this)
        shareDialog.showSave(false)

        view!!.findViewById<PackageTypeSelectView>(R.id.packageTypeSelectView).registerPackageTypeChangeListener(object : PackageTypeSelectView.OnPackageTypeChangeListener {
            //包装类型发生变换时
            override fun onPackageTypeChange(packageType: String?) {
                // With fewer than 12 characters no lookup is made, since the check code needs the
                // full entry.
                if (view!!.findViewById<EditText>(R.id.etBarcode).text.toString().length < 12) {
                    showToast("请输入条码内容")
                } else {
                    mPresenter.onGetCheckCode(packageType!!, view!!.findViewById<EditText>(R.id.etBarcode).text.toString())
                }
            }
        })
        view!!.findViewById<EditText>(R.id.etBarcode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Exactly 12 characters starts a lookup with the current package type. Any other
                // length, such as 11 while typing or 13 after a paste, clears the shown check
                // code, so onSubmit then builds a code one character short and rejects it.
                if (s.toString().length == 12) {
                    mPresenter.onGetCheckCode(view!!.findViewById<PackageTypeSelectView>(R.id.packageTypeSelectView).getContent(), s.toString())
                } else {
                    view!!.findViewById<TextView>(R.id.tvCheckCode).text = ""
                    view!!.findViewById<TextView>(R.id.tvCheckCode).hint = "校验码"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Switching mode clears both dates because the stored text differs by mode: day mode keeps
        // YYMMDD and month mode keeps YYMM00, and the picker shows a day wheel only in day mode.
        view!!.findViewById<RadioGroup>(R.id.rgType).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbForDay -> {
                    mEffectiveDate = null
                    mProductionDate = null
                    view!!.findViewById<FormItem>(R.id.formItemProductionDate).setContent("")
                    view!!.findViewById<FormItem>(R.id.formItemEffectiveDate).setContent("")
                }
                R.id.rbForMonth -> {
                    mEffectiveDate = null
                    mProductionDate = null
                    view!!.findViewById<FormItem>(R.id.formItemProductionDate).setContent("")
                    view!!.findViewById<FormItem>(R.id.formItemEffectiveDate).setContent("")
                }
            }
        }
    }

    /**
     * 初始化时间选择器
     */
    private fun initTimeSelect() {
        // A new picker is built on each open, so its day wheel and title follow the current radio
        // choice and mIsForProductSelect.
        val pvTime: TimePickerView?
        pvTime = TimePickerBuilder(mActivity, OnTimeSelectListener { date, _ ->//选中事件回调
            if (mIsForProductSelect) {
                if (mEffectiveDate != null) {//条码中的有效日期为20180828时，选择的生产日期需要小于20180828
                    // Date.compareTo returns -1 only for a strictly earlier date, so a production
                    // date on the same day as expiry is rejected and cleared.
                    if (date?.compareTo(mEffectiveDate) == -1) {
                        mProductionDate = date
                        // If the formatter yields 20180828, day mode keeps characters 2 to 8,
                        // giving 180828, while month mode keeps 1808 and appends 00, giving
                        // 180800; both results are six characters.
                        view!!.findViewById<FormItem>(R.id.formItemProductionDate).setContent(DateFormatUtil.getDateToStringForMedical(date).substring(2, if (view!!.findViewById<RadioButton>(R.id.rbForDay).isChecked) 8 else 6) +
                                if (view!!.findViewById<RadioButton>(R.id.rbForDay).isChecked) "" else "00"//非按日时再加上表示日的"00"
                        )
                    } else {
                        showToast("生产日期需小于失效日期")
                        mProductionDate = null
                        view!!.findViewById<FormItem>(R.id.formItemProductionDate).setContent("")
                    }
                } else {
                    mProductionDate = date
                    view!!.findViewById<FormItem>(R.id.formItemProductionDate).setContent(DateFormatUtil.getDateToStringForMedical(date).substring(2, if (view!!.findViewById<RadioButton>(R.id.rbForDay).isChecked) 8 else 6) +
                            if (view!!.findViewById<RadioButton>(R.id.rbForDay).isChecked) "" else "00"//非按日时再加上表示日的"00"
                    )
                }

            } else {
                if (mProductionDate != null) {//条码中的生产日期为20180828时，选择的有效日期需要大于20180828
                    // Only a strictly later date passes. A null date from the picker also fails
                    // the == 1 test and ends in the rejection branch.
                    if (date?.compareTo(mProductionDate) == 1) {
                        mEffectiveDate = date
                        view!!.findViewById<FormItem>(R.id.formItemEffectiveDate).setContent(DateFormatUtil.getDateToStringForMedical(date).substring(2, if (view!!.findViewById<RadioButton>(R.id.rbForDay).isChecked) 8 else 6) +
                                if (view!!.findViewById<RadioButton>(R.id.rbForDay).isChecked) "" else "00"//非按日时再加上表示日的"00"
                        )
                    } else {
                        showToast("失效日期需要大于生产日期")
                        mEffectiveDate = null
                        view!!.findViewById<FormItem>(R.id.formItemEffectiveDate).setContent("")
                    }

                } else {
                    mEffectiveDate = date
                    view!!.findViewById<FormItem>(R.id.formItemEffectiveDate).setContent(DateFormatUtil.getDateToStringForMedical(date).substring(2, if (view!!.findViewById<RadioButton>(R.id.rbForDay).isChecked) 8 else 6) +
                            if (view!!.findViewById<RadioButton>(R.id.rbForDay).isChecked) "" else "00"//非按日时再加上表示日的"00"
                    )
                }

            }
        })
                .setSubmitText("确认")//确认按钮文字
                .setTitleText(if (mIsForProductSelect) "选择生产日期" else "选择失效日期")//标题文字
                .setSubmitColor(Color.parseColor("#F26334"))//确定按钮文字颜色Integer
                .setSubCalSize(14)//确定和取消文字大小
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                .setTitleText(if (!mIsForProductSelect) "选择失效日期" else "选择生产日期")//标题文字
                .setTitleColor(Color.parseColor("#333333"))//标题文字颜色
                .setTitleSize(16)//标题文字大小
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setDividerColor(Color.parseColor("#CCCCCC"))//设置分割线的颜色
                .setContentTextSize(16)//滚轮文字大小
                .setType(booleanArrayOf(true, true, view!!.findViewById<RadioButton>(R.id.rbForDay).isChecked, false, false, false))//长度为6的boolean数组,对应"年月日时分秒",只显示年月,按日时再显示日
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2f)//设置两横线之间的间隔倍数
                .isCenterLabel(false)
                .build()
        pvTime?.show()
    }

    /**
     * Handles the form, the result area and the share dialog buttons, which all use this listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.formItemProductionDate -> {
                dismissKeybroad(view!!.findViewById(R.id.formItemProductionDate))
                mIsForProductSelect = true
                initTimeSelect()
            }
            R.id.formItemEffectiveDate -> {
                dismissKeybroad(view!!.findViewById(R.id.formItemEffectiveDate))
                mIsForProductSelect = false
                initTimeSelect()
            }
            R.id.btCreateBarcode -> {
                dismissKeybroad(view!!.findViewById(R.id.btCreateBarcode))
                onSubmit()
            }
            R.id.llSaveToGallery -> {//保存到相册
                // The drawing cache is turned on only long enough to copy the image that is
                // currently shown, which is the generated barcode after a successful create.
                view!!.findViewById<ImageView>(R.id.ivBarcodeExample).isDrawingCacheEnabled = true
                val bitmap = Bitmap.createBitmap(view!!.findViewById<ImageView>(R.id.ivBarcodeExample).drawingCache)
                view!!.findViewById<ImageView>(R.id.ivBarcodeExample).isDrawingCacheEnabled = false
                PhotoUtil.saveImageToGallery(mActivity, bitmap)
                showToast("请查看相册")
            }
            R.id.llShare -> {//分享到
                shareDialog.show()
            }
            R.id.llQQ -> {//分享到QQ

                shareDialog.dismiss()
                // Closing the dialog comes first, so a click before any barcode exists just
                // dismisses it.
                if (::mUrl.isInitialized) ShareUtil.shareImageQQ(mUrl, mActivity, mTencent, qqIUiListener)


            }
            R.id.llWX -> {//分享到微信
                shareDialog.dismiss()
                if (::mUrl.isInitialized) ShareUtil.ShareImageWX(mUrl, mActivity, mWeixin)
            }
        }
    }


    override fun onGetCheckCodeByGtin(model: CheckCodeByGtinResponse?) {
        // A code of "0" means success. Any other value shows the server message and clears the
        // previous check code.
        if (model?.code == "0") {
            view!!.findViewById<TextView>(R.id.tvCheckCode).text = model?.data?.checkCodeNumber
        } else {
            showToast(model?.msg)
            view!!.findViewById<TextView>(R.id.tvCheckCode).text = ""
        }
    }

    /**
     * 条码创建
     */
    private fun onSubmit() {
        // The code is package type + typed digits + check code. For example, a one-character
        // package type, twelve digits and a one-digit check code give the 14 characters required
        // below.
        val barCode = (view!!.findViewById<PackageTypeSelectView>(R.id.packageTypeSelectView).getContent() + view!!.findViewById<EditText>(R.id.etBarcode).text.toString().trim()) + view!!.findViewById<TextView>(R.id.tvCheckCode).text//商品条码
        val batchNum = view!!.findViewById<FormItem>(R.id.formItemBatchNum).getContent()//批号
        val proDate = view!!.findViewById<FormItem>(R.id.formItemProductionDate).getContent()//生产日期
        val effDate = view!!.findViewById<FormItem>(R.id.formItemEffectiveDate).getContent()//有效期
        val serialNum = view!!.findViewById<FormItem>(R.id.formItemSerialNum).getContent()//序列号

        //商品条码为空检测
        if (TextUtils.isEmpty(barCode)) {
            showToast("请输入商品条码")
            return
        }
        //商品条码长度检测
        if (barCode.length != 14) {
            showToast("请检查商品条码的长度是否是14位")
            return
        }
        //生产日期YYMMDD检测
        if (!TextUtils.isEmpty(proDate) && proDate.length != 6) {
            showToast("请选择生产日期")
            return
        }
        //有效期YYMMDD检测
        if (!TextUtils.isEmpty(effDate) && effDate.length != 6) {
            showToast("请选择有效日期")
            return
        }

        //AI
        var aiAll = ""
        // AI 01 with the 14-character code always leads; the optional fields follow in a fixed
        // order: 10 batch, 11 production, 17 expiry, 21 serial.
        aiAll += ("01$barCode")
        if (!TextUtils.isEmpty(batchNum)) {
            aiAll += ("10$batchNum")
            // ñ is added after the variable-length fields 10 and 21 as a separator. The
            // fixed-length fields 01, 11 and 17 get none.
            aiAll += "ñ"
        }
        if (!TextUtils.isEmpty(proDate)) {
            aiAll += ("11$proDate")
        }
        if (!TextUtils.isEmpty(effDate)) {
            aiAll += ("17$effDate")
        }
        if (!TextUtils.isEmpty(serialNum)) {
            aiAll += ("21$serialNum")
            aiAll += "ñ"
        }
        //AI检测长度是否超限
        val length: Int = aiAll.replace("ñ", "").length
        if (length > 48) {
            showToast("输入项(包含AI)内容的总长度不能大于48位，目前是${length}位")
            return
        }

        //去掉末尾的分隔符
        if (aiAll.lastIndexOf("\$") == aiAll.length - 1 || aiAll.lastIndexOf("ñ") == aiAll.length - 1)
            aiAll = aiAll.substring(0, aiAll.length - 1)

        // The presenter's reply comes back through onGetBarcodeCreateContent.
        mPresenter.onCreateQRcodeForMedical(aiAll)

    }

    /**
     * On code "0" the result area is shown and the returned image is loaded into the same
     * ImageView that the save action copies from. The view then scrolls to the top so the image is
     * visible. Any other code only shows the server message.
     */
    override fun onGetBarcodeCreateContent(model: CreateQRcodeResponse?) {
        if (model?.code == "0") {
            view!!.findViewById<LinearLayout>(R.id.llBarcodeAfterCreate).visibility = View.VISIBLE
            // Any successful response initializes mUrl, which makes the share buttons active from
            // then on.
            mUrl = model?.data?.url ?: ""
            ImageUtils.loadImageOnError(activity?.applicationContext, model?.data?.url, R.mipmap.icon_barcode_create_error, view!!.findViewById(R.id.ivBarcodeExample))
            view!!.findViewById<SmoothScrollView>(R.id.scrollView).scrollTo(0, 0)
        } else {
            showToast(model?.msg)
        }

    }


    override fun showCreateLoading() {
        showProgressDialog("生成中，请稍后...")
    }

    override fun dismiassCreateLoading() {
        dismissProgressDialog()
    }


}
