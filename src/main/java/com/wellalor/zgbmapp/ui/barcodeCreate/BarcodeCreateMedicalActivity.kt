/*
 * Collects a 13-digit product code, batch number, production and expiry dates and a serial number,
 * and turns them into an AI-prefixed element string (01, 10, 11, 17, 21) that the presenter sends
 * off to generate a medical barcode image. Typing the 13th digit asks the presenter for a check
 * digit, and onGetCheckCodeByGtin shows it in tvCheckCode. onSubmit appends that digit to the
 * typed code before it validates and builds the string. A successful generation callback shows the
 * image and stores its URL in mUrl. The QQ and WeChat share actions read mUrl, so they depend on a
 * generation having succeeded first.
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

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse
import com.wellalor.zgbmapp.ui.other.ShareDialog
import com.wellalor.zgbmapp.util.DateFormatUtil
import com.wellalor.zgbmapp.util.ImageUtils
import com.wellalor.zgbmapp.util.PhotoUtil
import com.wellalor.zgbmapp.util.ShareUtil
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.zendatro.netlib.MvpActivity

import cn.jiguang.dy.Protocol

import kotlinx.android.synthetic.main.activity_barcode_create_medical.*

import java.util.Date

/**
 * Acts as the view for BarcodeCreatePresenter and as the single click listener for the form items,
 * the result actions and the share dialog's buttons.
 */
class BarcodeCreateMedicalActivity : MvpActivity<BarcodeCreatePresenter>(), IBarcodeCreateMedicalView,
    View.OnClickListener {

    companion object {
        val TAG = "BarMedical"
    }

    /**
     * Created on first use by a QQ share, with the app context from Protocol and a file provider
     * authority.
     */
    private val mTencent: Tencent by lazy {//QQ分享的  UI调用SDK接口对象
        Tencent.createInstance("YOUR_QQ_APP_ID", Protocol.mContext, "com.wellalor.zgbmapp.fileprovider")
    }
    /**
     * Created on first use by a WeChat share.
     */
    private val mWeixin: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(Protocol.mContext, "YOUR_WX_APP_ID", false);//微信分享的对象
    }


    lateinit var shareDialog: ShareDialog
    /**
     * Together with mEffectiveDate, holds the picked dates only so each picker choice can be
     * checked against the other date; onSubmit reads the text shown in the form items instead.
     */
    var mProductionDate: Date? = null
    var mEffectiveDate: Date? = null
    var mTimeSelectDialog: TimePickerView? = null
    /**
     * Must be set before initTimeSelect, because the picker listener reads it at selection time to
     * decide which field it fills.
     */
    var mIsForProductSelect = false//这次点击选择是不是针对生产日期的
    override fun createPresenter(): BarcodeCreatePresenter {
        return BarcodeCreatePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        btCreateBarcode.setOnClickListener(this)
        shareDialog = ShareDialog(this)
        shareDialog.setOnClickListener(this)
        shareDialog.showSave(false)
        formItemProductionDate.setOnClickListener(this)
        formItemEffectiveDate.setOnClickListener(this)
        llSaveToGallery.setOnClickListener(this)
        llShare.setOnClickListener(this)
        formItemBarcode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only an exact 13-digit entry triggers the lookup; its first character and the
                // remaining 12 go to the presenter as separate arguments, so "0690123456789" sends
                // "0" and "690123456789".
                if (s.toString().length == 13) {
                    mPresenter.onGetCheckCode(s.toString().substring(0, 1), s.toString().substring(1, s.toString().length))
                } else {
                    // Any other length clears the check digit, so a stale digit from an earlier
                    // code is never appended on submit.
                    tvCheckCode.text = ""
                    tvCheckCode.hint = "校验码"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }


        })
        // The product code accepts digits only, while batch and serial numbers accept ASCII
        // letters and digits.
        formItemBarcode.setInputFillter("1234567890")
        formItemBatchNum.setInputFillter("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890")
        formItemSerialNum.setInputFillter("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890")


    }

    /**
     * Builds the picker only once and reuses it for both fields; on reuse only the title is
     * updated to match mIsForProductSelect before showing it again.
     */
    private fun initTimeSelect() {
        if (mTimeSelectDialog == null) {
            mTimeSelectDialog = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                if (mIsForProductSelect) {
                    if (mEffectiveDate != null) {
                        // Date.compareTo returns -1 only when the pick is strictly earlier, so a
                        // production date equal to the expiry date is rejected and that field is
                        // cleared.
                        if (date?.compareTo(mEffectiveDate)==-1){
                            mProductionDate = date
                            // Keeps the six characters at indexes 2 to 7 of the formatted date,
                            // the yymmdd form that AIs 11 and 17 carry.
                            formItemProductionDate.setContent(DateFormatUtil.getDateToStringForMedical(date).substring(2, 8))//yymmdd
                        }else{
                            showToast("生产日期需小于失效日期")
                            mProductionDate = null
                            formItemProductionDate.setContent("")
                        }

                    } else {
                        mProductionDate = date
                        formItemProductionDate.setContent(DateFormatUtil.getDateToStringForMedical(date).substring(2, 8))//yymmdd
                    }

                } else {
                    if (mProductionDate != null) {
                        // Mirrors the production-date rule: the expiry date must be strictly
                        // later, and an equal or earlier pick clears the field.
                        if (date?.compareTo(mProductionDate)==1){
                            mEffectiveDate = date
                            formItemEffectiveDate.setContent(DateFormatUtil.getDateToStringForMedical(date).substring(2, 8))//yymmdd
                        }else{
                            showToast("失效日期需要大于生产日期")
                            mEffectiveDate = null
                            formItemEffectiveDate.setContent("")
                        }

                    } else {
                        mEffectiveDate = date
                        formItemEffectiveDate.setContent(DateFormatUtil.getDateToStringForMedical(date).substring(2, 8))//yymmdd
                    }
                }
            }).apply {
                setSubmitText("确认")
                setSubmitColor(Color.parseColor("#F26334"))
                setSubCalSize(14)
                setCancelText("取消")
                setCancelColor(Color.parseColor("#333333"))
                setTitleText(if (mIsForProductSelect) "选择生产日期" else "选择失效日期")
                setTitleColor(Color.parseColor("#333333"))
                setTitleSize(16)
                setTitleBgColor(Color.WHITE)
                setDividerColor(Color.parseColor("#CCCCCC"))
                setContentTextSize(16)
                // Shows only the year, month and day columns; the hour, minute and second columns
                // are turned off.
                setType(booleanArrayOf(true, true, true, false, false, false))
                setLabel("年","月","日","时","分","秒")
                setLineSpacingMultiplier(2.0f)
                isCenterLabel(false)
            }.build()
            mTimeSelectDialog?.show()
        } else {
            mTimeSelectDialog?.setTitleText(if (mIsForProductSelect) "选择生产日期" else "选择失效日期")
            mTimeSelectDialog?.show()
        }


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.formItemProductionDate -> {
                dismissKeybroad(formItemProductionDate)
                mIsForProductSelect = true
                initTimeSelect()
            }
            R.id.formItemEffectiveDate -> {
                dismissKeybroad(formItemEffectiveDate)
                mIsForProductSelect = false
                initTimeSelect()
            }
            R.id.btCreateBarcode -> {
                dismissKeybroad(btCreateBarcode)
                onSubmit()
            }
            R.id.llShare -> {
                shareDialog.show()
            }
            R.id.llSaveToGallery -> {
                // The drawing cache holds the rendered image only while it is enabled, so the
                // bitmap is copied from it before caching is turned off again.
                ivBarcodeExample.setDrawingCacheEnabled(true)
                val bitmap = Bitmap.createBitmap(ivBarcodeExample.getDrawingCache());
                ivBarcodeExample.setDrawingCacheEnabled(false)
                PhotoUtil.saveImageToGallery(mActivity, bitmap)
                showToast("请查看相册")
            }
            R.id.llQQ ->{
             shareDialog.dismiss()
                ShareUtil.shareImageQQ(mUrl,this,mTencent,qqIUiListener )
            }
            R.id.llWX->{
                shareDialog.dismiss()
                ShareUtil.ShareImageWX(mUrl,this,mWeixin)
            }
        }
    }

    override fun onGetCheckCodeByGtin(model: CheckCodeByGtinResponse?) {
        // A response code of "0" means success; any other code, or a null model, shows the server
        // message.
        if (model?.code == "0") {
            tvCheckCode.text = model?.data?.checkCodeNumber
        } else {
            showToast(model?.msg)
        }
    }

    private fun onSubmit() {
        // Gives 14 characters only when the check digit has arrived, since 13 typed digits plus
        // one digit make 14; without it the length check below rejects the code.
        val barcode = formItemBarcode.getContent() + tvCheckCode.text.toString()
        val batchNumber = formItemBatchNum.getContent()
        val produceTime = formItemProductionDate.getContent()
        val effectiveTime = formItemEffectiveDate.getContent()
        val serialNumber = formItemSerialNum.getContent()

        if (TextUtils.isEmpty(barcode)) {
            showToast("请输入商品条码")
            return
        }
        if (barcode.length != 14) {
            showToast("请检查商品条码的长度是否是14位")
            return
        }
        // Both dates are optional; they are checked only when present, and must be exactly six
        // characters.
        if (!TextUtils.isEmpty(produceTime) && produceTime.length != 6) {
            showToast("请选择生产日期")
            return
        }
        if (!TextUtils.isEmpty(effectiveTime) && effectiveTime.length != 6) {
            showToast("请选择有效日期")
            return
        }

        // "ñ" separates variable-length fields and is not counted in the length
        var createStr = "01" + barcode
        // Batch and serial numbers vary in length, so each is followed by the separator; the
        // fixed-length fields 01, 11 and 17 need none.
        if (!TextUtils.isEmpty(batchNumber)) {
            createStr += "10" + batchNumber
            createStr += "ñ"
        }
        if (!TextUtils.isEmpty(produceTime)) {
            createStr += "11" + produceTime
        }
        if (!TextUtils.isEmpty(effectiveTime)) {
            createStr += "17" + effectiveTime
        }
        if (!TextUtils.isEmpty(serialNumber)) {
            createStr += "21" + serialNumber
            createStr += "ñ"
        }
        // Counts AIs and data without separators; for example 16 for "01" plus 14 digits, 5 for
        // "10ABC" and 8 for "11" plus a date give 29.
        val comonLength = createStr.replace("ñ", "").length
        if (comonLength > 48) {
            showToast("输入项(包含AI)内容的总长度不能大于48位，目前是${comonLength}位")
            return
        }
        // Drops a trailing separator, because nothing follows the last field; with a serial number
        // present, the string would otherwise end in "ñ".
        if (createStr.lastIndexOf("$") == createStr.length - 1 || createStr.lastIndexOf("ñ") == createStr.length - 1) {
            createStr = createStr.substring(0, createStr.length - 1)
        }

        mPresenter.onCreateQRcodeForMedical(createStr)
    }

    private lateinit var mUrl:String
    /**
     * On success, reveals the result panel, keeps the URL for sharing and loads the image, showing
     * the error icon if loading fails.
     */
    override fun onGetBarcodeCreateContent(model: CreateQRcodeResponse?) {
        if (model?.code == "0") {
            llBarcodeAfterCreate.visibility = View.VISIBLE
            mUrl=model?.data?.url?:""
            ImageUtils.loadImageOnError(mActivity, model?.data?.url, R.mipmap.icon_barcode_create_error, ivBarcodeExample)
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

    override fun getActivityViewId(): Int {
        return R.layout.activity_barcode_create_medical
    }


    /**
     * Created on first use by a QQ share; it reports completion, cancellation and errors as toasts
     * and only logs warnings.
     */
    val qqIUiListener: IUiListener by lazy {
        object : IUiListener {
            override fun onComplete(response: Any?) {
                showToast("分享成功")

            }

            override fun onCancel() {
                showToast("分享取消")
            }

            override fun onWarning(warning: Int) {
                Log.d("qqShare","onWarning: $warning")
            }
            override fun onError(error: UiError) {
                showToast("分享失败$error")
            }
        }
    }
}
