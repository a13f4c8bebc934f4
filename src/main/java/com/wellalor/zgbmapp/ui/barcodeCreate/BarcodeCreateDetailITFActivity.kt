/*
 * Builds a barcode image from twelve typed digits, a package-type prefix and a server-supplied
 * check code, then shows, saves or shares it. init loads the layout, restricts input, installs a
 * length watcher and asks the presenter for the intro text. When the input reaches twelve
 * characters, or the package type changes, the presenter fetches a check code and delivers it to
 * onGetCheckCode. Pressing create joins prefix, digits and the visible check code and sends the
 * result through onCreateQRcode; a successful reply stores the image URL that the QQ and WeChat
 * share paths read.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import cn.jiguang.dy.Protocol
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.BarcodeDetailResponse
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse
import com.wellalor.zgbmapp.ui.other.ShareDialog
import com.wellalor.zgbmapp.util.ImageUtils
import com.wellalor.zgbmapp.util.PhotoUtil
import com.wellalor.zgbmapp.util.ShareUtil
import com.wellalor.zgbmapp.widget.PackageTypeSelectView
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_barcode_create_detail_itf.*

class BarcodeCreateDetailITFActivity : MvpActivity<BarcodeCreatePresenter>(), IBarcodeCreateDetailView,
    View.OnClickListener {

    // Taken from the launching intent and passed to the presenter for both the detail and the
    // create request.
    private lateinit var mTitle: String
    // Assigned only in onGetBarcodeCreateContent when the reply code is "0"; becomes an empty
    // string if the reply has no URL.
    private lateinit var mUrl: String
    // The activity is the dialog's click listener, so the llQQ and llWX ids from the dialog also
    // arrive in onClick.
    private lateinit var shareDialog: ShareDialog

    companion object {
        val TAG = "BarDetail"
        val INTENT_TITLE = "IntentTitle"
    }

    /** QQ分享实例对象 */
    private val mTencent by lazy {
        /**
         * 创建Tencent实例
         * 第一个参数：Appid
         * 第二个参数：Context
         * 第三个参数：FileProvider的authority
         */
        Tencent.createInstance(
            "YOUR_QQ_APP_ID",
            Protocol.mContext, "com.wellalor.zgbmapp.fileprovider"
        )
    }

    /** 微信api */
    private val mWeixin: IWXAPI? by lazy {
        // Lazy, so the WeChat API object is created on the first WeChat share.
        WXAPIFactory.createWXAPI(Protocol.mContext, "YOUR_WECHAT_APP_ID", false)
    }

    override fun createPresenter(): BarcodeCreatePresenter? {
        return BarcodeCreatePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_barcode_create_detail_itf
    }

    override fun init(savedInstanceState: Bundle?) {
        // A missing extra or title becomes an empty string rather than null.
        mTitle = intent?.extras?.getString(INTENT_TITLE) ?: ""
        setInputFilter()
        ImageUtils.loadImageOnError(
            mActivity,
            "http://barcode-service.example/barcode/gensvg?type=itf14&msg=54126877866103&fmt=png",
            R.mipmap.icon_barcode_create_error,
            ivBarcodeExample
        )
        // Twelve typed digits; the check code is appended separately and never typed.
        setLimitLength(12)

        shareDialog = ShareDialog(this)
        shareDialog.setOnClickListener(this)
        shareDialog.showSave(false)

        btCreateBarcode.setOnClickListener(this)
        llSaveToGallery.setOnClickListener(this)
        llShare.setOnClickListener(this)
        mPresenter.onGetBarcodeDetail(mTitle)
        // Recomputes the check code for the new prefix only once at least twelve characters are
        // present; packageType!! throws if the view reports null.
        packageTypeSelectView.registerPackageTypeChangeListener(object :
            PackageTypeSelectView.OnPackageTypeChangeListener {
            override fun onPackageTypeChange(packageType: String?) {
                if (etBarcode.text.toString().length < 12) showToast("请输入条码内容")
                else mPresenter.onGetCheckCodeForEan13AndITF(
                    packageType!!,
                    etBarcode.text.toString()
                )
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btCreateBarcode -> {
                this.dismissKeybroad(btCreateBarcode)
                onCreateBarcode()
            }
            R.id.llSaveToGallery -> {
                /** 保存图片到相册 */
                ivBarcodeExample.setDrawingCacheEnabled(true)
                // The cache is copied before it is disabled, because disabling the drawing cache
                // destroys it. The copy holds whatever image is shown, either the example or the
                // generated barcode.
                val bitmap = Bitmap.createBitmap(ivBarcodeExample.getDrawingCache())
                ivBarcodeExample.setDrawingCacheEnabled(false)
                PhotoUtil.saveImageToGallery(mActivity, bitmap)
                showToast("请查看相册")
            }
            /** 分享 */
            R.id.llShare -> shareDialog.show()
            /** 弹框-QQ */
            R.id.llQQ -> {
                shareDialog.dismiss()
                ShareUtil.shareImageQQ(
                    mUrl, this, mTencent,
                    qqIUiListener
                )
            }
            /** 弹框-微信 */
            R.id.llWX -> {
                shareDialog.dismiss()
                ShareUtil.ShareImageWX(mUrl, this, mWeixin)
            }
        }
    }

    private fun onCreateBarcode() {
        val barcodeContent = etBarcode.text.toString().trim()
        if (TextUtils.isEmpty(barcodeContent)) {
            showToast("请输入生成条码的内容");return
        }
        // Input is already capped at twelve by the watcher, so only shorter input is rejected
        // here.
        if (barcodeContent.length<12) {
            showToast("请输入12位条码内容");return
        }
        // If the prefix is "1", the digits are "234567890123" and the check code "4" is visible,
        // the request is "12345678901234". A hidden check code adds nothing.
        val createQRcodeReq = packageTypeSelectView.getContent() + barcodeContent
        val result = createQRcodeReq + if (tvCheckCode.visibility == View.VISIBLE) tvCheckCode.text.toString().trim()
        else ""
        mPresenter.onCreateQRcode(mTitle, result)
    }

    override fun onGetBarcodeCreateContent(createQRcodeResponse: CreateQRcodeResponse?) {
        // Only code "0" counts as success; a null response also lands in the toast branch, with a
        // null message.
        if (createQRcodeResponse?.code == "0") {
            llBarcodeAfterCreate.visibility = View.VISIBLE
            mUrl = createQRcodeResponse.data?.url ?: ""
            ImageUtils.loadImageOnError(
                mActivity.applicationContext,
                createQRcodeResponse.data?.url,
                R.mipmap.icon_barcode_create_error,
                ivBarcodeExample
            )
        } else showToast(createQRcodeResponse?.msg)
    }

    override fun onGetBarcodeDetail(barcodeDetailResponse: BarcodeDetailResponse?) {
        if (barcodeDetailResponse?.code == "0") {
            tvIntro.text = barcodeDetailResponse.data?.content
        } else showToast(barcodeDetailResponse?.msg)
    }

    fun setInputFilter() {
        etBarcode.inputType = InputType.TYPE_CLASS_NUMBER // 数字
    }

    fun setInputFilterLetterAndNumber() {
        //限制输入字符
        etBarcode.keyListener = object : DigitsKeyListener() {
            // Replaces the key listener so that only ASCII letters and digits are accepted,
            // instead of the number-only input type.
            override fun getAcceptedChars(): CharArray {
                val data =
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890"
                return data.toCharArray()
            }
        }
    }

    // onTextChanged records the new length and where the edit began; afterTextChanged then acts on
    // those values.
    fun setLimitLength(limitLength: Int) {
        var currentLength: Int = 0
        var startPosition: Int = 0
        var maxLength = limitLength
        etBarcode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(sequence: CharSequence, p1: Int, p2: Int, p3: Int) {
                currentLength = sequence.length
                startPosition = p1
            }

            override fun afterTextChanged(editable: Editable) {
                // Typing a 13th digit at the end gives startPosition 12, so index 12, the digit
                // just inserted, is removed. That delete fires the watcher again, now at length
                // 12.
                if (currentLength > maxLength) {
                    editable.delete(startPosition, startPosition + 1)
                    showToast(String.format("请输入%s位, 自动补全校验位", limitLength))
                } else if (currentLength == maxLength) {
                    // Reached when the user types the twelfth digit and again after an over-long
                    // edit is trimmed back to twelve.
                    mPresenter.onGetCheckCodeForEan13AndITF(
                        packageTypeSelectView.getContent(),
                        editable.toString()
                    )
                } else {
                    // Any shorter input clears a stale check code, so onCreateBarcode never
                    // appends one that belongs to different digits.
                    tvCheckCode.text = ""
                }
            }
        })
    }

    /** 获取校验码 回调 */
    override fun onGetCheckCode(checkCodeResponse: CheckCodeByGtinResponse?) {
        // The returned check code is the text that onCreateBarcode appends when the view is
        // visible.
        if (checkCodeResponse?.code == "0") {
            tvCheckCode.text = checkCodeResponse.data?.checkCodeNumber
        } else showToast(checkCodeResponse?.msg)
    }

    /** qq分享回调 */
    val qqIUiListener: IUiListener by lazy {
        // Created lazily and handed to ShareUtil with the Tencent instance for QQ image shares.
        object : IUiListener {
            override fun onComplete(o: Any?) {
                showToast("分享成功:$o")
            }

            // 分享取消的信息回调
            override fun onCancel() {
                showToast("分享取消")
            }

            override fun onWarning(p0: Int) {
                TODO("Not yet implemented")
            }

            override fun onError(uiError: UiError?) {
                showToast("分享失败")
            }

        }
    }

    override fun showCreateLoading() {
        // Shown while a barcode is generated; dismiassCreateLoading closes it.
        showProgressDialog("生成中，请稍后...")
    }

    override fun dismiassCreateLoading() {
        dismissProgressDialog()
    }


}
