/*
 * A screen that lets the user enter content for one barcode format, named by the title string in
 * the launching intent, ask the presenter for a generated image, and then save or share it. init
 * sets the input rules, example image and length limit for that format, and asks the presenter for
 * a description. Results come back through onGetBarcodeDetail, onGetCheckCode and
 * onGetBarcodeCreateContent. For ITF and EAN_13 a text watcher fetches a check digit once the
 * input is full, and onCreateBarcode appends it. Scan results from CaptureActivity refill the
 * input only when their format string matches the title.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.BarcodeDetailResponse
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.ui.checkCodeCalculation.entity.CheckCodeByGtinResponse
import com.wellalor.zgbmapp.scanner.CaptureActivity
import com.wellalor.zgbmapp.ui.other.ShareDialog
import com.wellalor.zgbmapp.util.ImageUtils
import com.wellalor.zgbmapp.util.PhotoUtil
import com.wellalor.zgbmapp.util.ShareUtil
import com.tencent.mm.sdk.modelmsg.SendMessageToWX
import com.tencent.mm.sdk.modelmsg.WXImageObject
import com.tencent.mm.sdk.modelmsg.WXMediaMessage
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.zendatro.netlib.MvpActivity

import cn.jiguang.dy.Protocol

class BarcodeCreateDetailActivity : MvpActivity<BarcodeCreatePresenter>(), IBarcodeCreateDetailView, View.OnClickListener {

    /**
     * INTENT_TITLE is the extras key for the format name; INTNET_REQUEST_SCAN is the request code
     * matched again in onActivityResult.
     */
    companion object {
        val TAG = "BarDetail"
        val INTENT_TITLE = "IntentTitle"
        val INTNET_REQUEST_SCAN = 0x1001
    }

    /**
     * Built lazily with the context held by Protocol, so the QQ client is created only when a QQ
     * share first reads it.
     */
    private val mTencent: Tencent by lazy {
        Tencent.createInstance("YOUR_QQ_APP_ID", Protocol.mContext, "com.wellalor.zgbmapp.fileprovider")
    }

    /**
     * Lazily created WeChat client, used both by the WeChat share branch and by shareWX.
     */
    private val mWeixin: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(Protocol.mContext, "YOUR_WX_APP_ID", false)
    }


    /**
     * Format name from the intent; every per-format branch compares against it, and scan results
     * must report exactly the same string, e.g. "EAN_13".
     */
    private lateinit var mTitle: String

    /**
     * Set only by a successful creation response, falling back to an empty string when the
     * response has no url; the WeChat and QQ branches pass it to ShareUtil.
     */
    private lateinit var mUrl: String//新生成的二维码



    override fun createPresenter(): BarcodeCreatePresenter {
        return BarcodeCreatePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        mTitle = intent.extras.getString(INTENT_TITLE)
        // Titles not listed here get no input filter, no length limit and keep the layout's
        // default example image.
        when (mTitle) {
            "ITF" -> {
                //ITF
                findViewById<TextView>(R.id.tvCheckCode).visibility = View.VISIBLE
                setInputFilter()
                // The ITF example comes from the network; the error drawable is shown if loading
                // fails.
                ImageUtils.loadImageOnError(mActivity.applicationContext, "http://barcode-service.example/trace/barcode/gensvg?type=itf14&msg=06901234567892&fmt=png",
                        R.mipmap.icon_barcode_create_error, findViewById<ImageView>(R.id.ivBarcodeExample))
                // Only the 13 leading digits are typed; the 14th, the check digit, is fetched by
                // the watcher and shown in tvCheckCode.
                setLimitLength(13)

            }
            "EAN_8" -> {
                //EAN_8
                setInputFilter()
                findViewById<ImageView>(R.id.ivBarcodeExample).setImageResource(R.mipmap.icon_barcode_example_ean_8)
                setLimitLength(7)
                findViewById<EditText>(R.id.etBarcode).hint = "请输入7位数字"

            }
            "UPC_A" -> {
                //UPC_A
                setInputFilter()
                findViewById<ImageView>(R.id.ivBarcodeExample).setImageResource(R.mipmap.icon_barcode_example_upc_a)
                setLimitLength(11)
                findViewById<EditText>(R.id.etBarcode).hint = "请输入11位数字"
            }
            "UPC_E" -> {
                //UPC_E
                setInputFilter()
                findViewById<ImageView>(R.id.ivBarcodeExample).setImageResource(R.mipmap.icon_barcode_example_upc_e)
                setLimitLength(7)
                findViewById<EditText>(R.id.etBarcode).hint = "请输入0或1开头的7位数字"
            }
            "CODE_39" -> {
                //CODE_39
                setInputFilterLetterAndNumber()
                findViewById<ImageView>(R.id.ivBarcodeExample).setImageResource(R.mipmap.icon_barcode_example_39)
                // Code 39 and Code 128 have no length limit, so the field may wrap onto a second
                // line.
                findViewById<EditText>(R.id.etBarcode).setSingleLine(false);
                findViewById<EditText>(R.id.etBarcode).setMaxLines(2);
            }
            "CODE_128" -> {
                //CODE_128
                setInputFilterLetterAndNumber()
                findViewById<ImageView>(R.id.ivBarcodeExample).setImageResource(R.mipmap.icon_barcode_example_128)
                findViewById<EditText>(R.id.etBarcode).setSingleLine(false);
                findViewById<EditText>(R.id.etBarcode).setMaxLines(2);
            }
            "EAN_13" -> {
                //EAN_13
                findViewById<TextView>(R.id.tvCheckCode).visibility = View.VISIBLE
                setInputFilter()
                findViewById<ImageView>(R.id.ivBarcodeExample).setImageResource(R.mipmap.icon_barcode_example_ean_13)
                setLimitLength(12)
                findViewById<TextView>(R.id.tvForEan13Hint).visibility = View.VISIBLE;
                findViewById<EditText>(R.id.etBarcode).hint = "请输入12位数字"
            }
        }
        findViewById<TextView>(R.id.tvTitle).text = mTitle
        // The save option is hidden in the dialog; its WeChat, QQ and close buttons report back to
        // this activity's onClick.
        shareDialog = ShareDialog(this).apply {
            setOnClickListener(this@BarcodeCreateDetailActivity)
            showSave(false)
        }


        findViewById<Button>(R.id.btCreateBarcode).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llSaveToGallery).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llShare).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivScanForContent).setOnClickListener(this)

        // The description arrives in onGetBarcodeDetail and is shown in tvIntro.
        mPresenter.onGetBarcodeDetail(mTitle)

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> {//关闭自定义分享dialog

            }
            R.id.llWX -> {//微信分享
                shareDialog.dismiss()
                ShareUtil.ShareImageWX(mUrl, this@BarcodeCreateDetailActivity, mWeixin)
            }
            R.id.llQQ -> {//qq分享
                shareDialog.dismiss()
                ShareUtil.shareImageQQ(mUrl, this@BarcodeCreateDetailActivity, mTencent, qqIUiListener)
            }
            R.id.llShare -> {//分享
                shareDialog.show()

            }
            R.id.llSaveToGallery -> {//保存到相册
                // The drawing cache is copied into a new bitmap before it is disabled, because
                // disabling it releases the cached bitmap. Whatever ivBarcodeExample shows is
                // saved: the example image before creation, the generated one after it.
                findViewById<ImageView>(R.id.ivBarcodeExample).setDrawingCacheEnabled(true)
                val b = Bitmap.createBitmap(findViewById<ImageView>(R.id.ivBarcodeExample).getDrawingCache())
                findViewById<ImageView>(R.id.ivBarcodeExample).setDrawingCacheEnabled(false)
                PhotoUtil.saveImageToGallery(mActivity, b)
                showToast("请查看相册")
            }

            R.id.btCreateBarcode -> {//生成二维码
                dismissKeybroad(findViewById<Button>(R.id.btCreateBarcode))
                onCreateBarcode()
            }
            // The scanner's answer returns to onActivityResult under this request code.
            R.id.ivScanForContent -> startActivityForResult(Intent(this, CaptureActivity::class.java), INTNET_REQUEST_SCAN)
        }
    }


    /**
     * Sends an image to WeChat by file path (WXImageObject.imagePath) with scene 0, a chat with a
     * friend.
     */
    fun shareWX(imgUrl: String) {


        val imageObject = WXImageObject()
        imageObject.imagePath = imgUrl
        val msg = WXMediaMessage()
        msg.mediaObject = imageObject

        val req = SendMessageToWX.Req()
        req.message = msg
        //0-分享到微信好友
        //1-分享到微信朋友圈
        //2-分享到微信收藏
        req.scene = 0


        mWeixin.sendReq(req)


    }

    /**
     * Outcome of a QQ share: complete, cancel and error only show a toast, and warnings are only
     * logged.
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
                Log.d("zyf", "onWarning: $warning")
            }

            override fun onError(error: UiError) {
                showToast("分享失败$error")
            }
        }
    }

    private lateinit var shareDialog: ShareDialog

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {


        // Results other than RESULT_OK, such as a cancelled scan, are ignored. Missing extras
        // become empty strings.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                INTNET_REQUEST_SCAN -> {//扫描结果
                    val scanContent = data?.extras?.getString("IntentResult") ?: ""
                    val scanFormat = data?.extras?.getString("IntentFormat") ?: ""
                    Log.d(TAG, "---scanContent---$scanContent-----scanFormat----$scanFormat")

                    //输入的二维码格式和当前的二维码格式一样
                    //处理一下scanContent
                    if (mTitle == scanFormat) {
                        when (mTitle) {
                            "CODE_39", "CODE_128" -> {//Code 39或128，直接输入
                                findViewById<EditText>(R.id.etBarcode).text = Editable.Factory.getInstance().newEditable(scanContent)
                            }
                            else -> {//其他的去掉最后一位校验位即去掉扫描结果最后一位
                                // Drops the scanned check digit so the field holds only the digits
                                // the user would type, e.g. EAN_13 "1234567890128" becomes
                                // "123456789012". Setting the text fires the length watcher, which
                                // then fetches the check digit again.
                                findViewById<EditText>(R.id.etBarcode).text = Editable.Factory.getInstance().newEditable(scanContent.substring(0, scanContent.length - 1))
                            }
                        }
                    } else {
                        showToast("当前扫描的不是${mTitle}格式的二维码")
                    }
                }
            }
        }


    }

    /**
     * Input is trimmed, then only a minimum length is checked per format, because the length
     * watcher stops the field from growing past the limit. Code 39 and Code 128 only need to be
     * non-empty.
     */
    private fun onCreateBarcode() {
        var inputStr = findViewById<EditText>(R.id.etBarcode).text.toString()
        inputStr = inputStr.trim()
        if (TextUtils.isEmpty(inputStr)) {
            showToast("请输入生成条码的内容")
            return
        }
        when (mTitle) {
            "ITF" -> {//ITF
                if (inputStr.length < 13) {
                    showToast("请输入13位")
                    return
                }
            }
            "EAN_8" -> {//EAN_8
                if (inputStr.length < 7) {
                    showToast("请输入7位")
                    return
                }

            }
            "UPC_A" -> {//UPC_A
                if (inputStr.length < 11) {
                    showToast("请输入11位")
                    return
                }
            }
            "UPC_E" -> {//UPC_E
                if (inputStr.length < 7) {
                    showToast("请输入7位")
                    return
                }else if (!(inputStr.substring(0, 1) == "0" || inputStr.substring(0, 1) == "1")) {
                    showToast("UPC-E缩短码第一位只能为0或1")
                    return
                }
            }
            "EAN_13" -> {//EAN_13
                if (inputStr.length < 12) {
                    showToast("请输入12位")
                    return
                }
            }
        }
        // The check digit is appended only while tvCheckCode is visible, e.g. EAN_13
        // "123456789012" with check "8" is sent as "1234567890128"; other formats send the trimmed
        // input unchanged.
        mPresenter.onCreateQRcode(mTitle, inputStr + if (findViewById<TextView>(R.id.tvCheckCode).visibility == View.VISIBLE) findViewById<TextView>(R.id.tvCheckCode).text.toString().trim() else "")

    }


    /**
     * Code "0" means success: the save/share row appears and the generated image replaces the
     * example in the same ImageView.
     */
    override fun onGetBarcodeCreateContent(createQRcodeResponse: CreateQRcodeResponse?) {
        if (createQRcodeResponse?.code == "0") {

            findViewById<LinearLayout>(R.id.llBarcodeAfterCreate).visibility = View.VISIBLE
            mUrl = createQRcodeResponse?.data?.url ?: ""
            ImageUtils.loadImageOnError(mActivity.applicationContext,
                    createQRcodeResponse?.data?.url, R.mipmap.icon_barcode_create_error, findViewById<ImageView>(R.id.ivBarcodeExample))
        } else {
            showToast(createQRcodeResponse?.msg)
        }
    }

    /**
     * Code "0" means success; otherwise the server message is shown as a toast.
     */
    override fun onGetBarcodeDetail(barcodeDetailResponse: BarcodeDetailResponse?) {
        if (barcodeDetailResponse?.code == "0") {
            findViewById<TextView>(R.id.tvIntro).text = barcodeDetailResponse?.data?.content
        } else {
            showToast(barcodeDetailResponse?.msg)
        }
    }


    /**
     * 编辑框输入值设置
     */
    fun setInputFilterLetterAndNumber() {
        // Accepts only ASCII letters and digits; getInputType returns TYPE_CLASS_TEXT so a text
        // keyboard appears rather than the numeric one DigitsKeyListener would request.
        findViewById<EditText>(R.id.etBarcode).keyListener = object : DigitsKeyListener() {
            override fun getAcceptedChars(): CharArray {
                val data = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890"
                return data.toCharArray()
            }

            override fun getInputType(): Int {
                return InputType.TYPE_CLASS_TEXT
            }
        }
    }

    /**
     * 编辑框输入值设置
     */
    fun setInputFilter() {
        findViewById<EditText>(R.id.etBarcode).inputType = InputType.TYPE_CLASS_NUMBER

    }

    /**
     * 限制编辑框字数
     */
    fun setLimitLength(limitLength: Int) {
        // onTextChanged records the new length and where the change started; afterTextChanged then
        // acts on them. Example with limit 12: typing a 13th digit at position 5 deletes the
        // character at 5, the one just typed. That deletion re-enters the watcher at length 12,
        // which requests the check digit again before the toast is shown.
        var startPosition = 0
        val maxLength: Int = limitLength
        var currentLength = 0
        findViewById<EditText>(R.id.etBarcode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                currentLength = s.length
                startPosition = start
            }

            override fun afterTextChanged(s: Editable) {

                if (currentLength > maxLength) {
                    s.delete(startPosition, startPosition + 1)
                    showToast(String.format("请输入%s位, 自动补全校验位", limitLength))
                } else if (currentLength == maxLength) {//输入满位数后请求校验码
                    when (mTitle) {
                        "ITF" -> {//ITF
                            mPresenter.onGetCheckCodeForEan13AndITF(s.toString().substring(0, 1),
                                    s.toString().substring(1, s.toString().length))
                        }
                        "EAN_13" -> {//EAN_13
                            mPresenter.onGetCheckCodeForEan13AndITF("0", s.toString())
                        }
                    }

                } else {
                    // Below the limit the check digit is cleared, so a value fetched for earlier
                    // input is never appended.
                    findViewById<TextView>(R.id.tvCheckCode).text = ""
                }
            }
        })
    }

    /**
     * The check digit shown here is the text onCreateBarcode appends to the input.
     */
    override fun onGetCheckCode(model: CheckCodeByGtinResponse?) {
        if (model?.code == "0") {
            findViewById<TextView>(R.id.tvCheckCode).text = model.data?.checkCodeNumber
        } else {
            showToast(model?.msg)
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_barcode_create_detail
    }

    /**
     * Shown while the presenter generates the barcode; dismiassCreateLoading hides it again.
     */
    override fun showCreateLoading() {
        showProgressDialog("生成中，请稍后...")
    }

    override fun dismiassCreateLoading() {
        dismissProgressDialog()
    }
}
