/*
 * Builds a GS1-128 barcode from a list of AI rows that the user edits, then lets the user save or
 * share the rendered image. On start the presenter fetches the AI list, and its first entry
 * becomes the initial row. Each row is an AiInputView inside llAiContainer, and pickers add,
 * change or remove rows. On submit, checkRule and getContentWithAi run on each row in container
 * order, and the joined text goes to the presenter, whose result URL drives the image and both
 * share actions. Date and check-code requests record the requesting row in mCurrentAiIndex, which
 * the later callbacks read to find the row to update.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import cn.jiguang.dy.Protocol
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.AiEntity
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CheckGs1CodeResponse
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.CreateQRcodeResponse
import com.wellalor.zgbmapp.ui.barcodeCreate.entity.GetAiCodeListResponse
import com.wellalor.zgbmapp.ui.other.ShareDialog
import com.wellalor.zgbmapp.util.DateFormatUtil
import com.wellalor.zgbmapp.util.ImageUtils
import com.wellalor.zgbmapp.util.PhotoUtil
import com.wellalor.zgbmapp.util.ShareUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.zendatro.netlib.MvpActivity

/**
 * Acts as the view for BarcodeCreatePresenter: it sends AI-list, check-code and create requests
 * through mPresenter and receives the answers in the IBarcodeCreateGs1128DetailView callbacks
 * below.
 */
class BarcodeCreateGs1128DetailActivity : MvpActivity<BarcodeCreatePresenter>(),
    IBarcodeCreateGs1128DetailView, View.OnClickListener {


    /**
     * Filled from the AI list response; picker positions index into it, so it must keep the same
     * order as mAiDataStringList.
     */
    private var mAiDataList: ArrayList<AiEntity> = ArrayList()
    private var mAiDataStringList: ArrayList<String> = ArrayList()//AI名称列表
    private lateinit var shareDialog: ShareDialog
    /**
     * Set from a successful create response and passed to both the QQ and the WeChat share calls
     * as the image address.
     */
    private lateinit var mUrl: String
    /**
     * Row index recorded when a row asks for a date or a check code; the date picker and
     * onGetGS1CheckCode read it to find the row to update, because both answers arrive after the
     * request call has returned.
     */
    private var mCurrentAiIndex: Int = 0//当前操作的AI索引

    override fun createPresenter(): BarcodeCreatePresenter {
        return BarcodeCreatePresenter(this)
    }

    companion object {
        /**
         * Readable from anywhere but reassignable only inside the class, through the private
         * setter; used as the log tag for the row callbacks.
         */
        var TAG = "GS1128"
            private set
    }


    override fun init(savedInstanceState: Bundle?) {
        // Shows the example image first, falling back to icon_barcode_create_error if loading
        // fails; the same ImageView later shows the created barcode and is the source for saving.
        ImageUtils.loadImageOnError(
            mActivity.applicationContext,
            "https://app.barcodes.example/trace/barcode/gensvg?type=ean128&msg=00646467667676766763&fmt=png&hrsize=5pt&hrfont=song&qz=0.6cm&wf=1&mw=0.17mm&height=1cm",
            R.mipmap.icon_barcode_create_error,
            findViewById(R.id.ivBarcodeExample)
        )
        // The share dialog hides its save option and reports its button clicks to this activity's
        // onClick, which is where the llQQ and llWX ids are handled.
        shareDialog = ShareDialog(this)
        shareDialog.showSave(false)
        shareDialog.setOnClickListener(this)
        findViewById<Button>(R.id.btCreateCode).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llSaveToGallery).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llShare).setOnClickListener(this)

        // The first row appears only once this list returns, in onGetAiList, so until then
        // onSubmit finds an empty container.
        mPresenter.onGetAiList()//获取AI列表数据
    }

    /**
     * One handler serves both the page buttons and the share dialog's buttons; ids not listed are
     * ignored, and a null view matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btCreateCode -> {
                dismissKeybroad(findViewById(R.id.btCreateCode))//收起键盘
                onSubmit()
            }
            R.id.llShare -> {
                shareDialog.show()
            }
            R.id.llSaveToGallery -> {
                // The drawing cache is switched on just long enough to copy what the ImageView
                // shows; the copy is made before the cache is turned off again.
                findViewById<ImageView>(R.id.ivBarcodeExample).isDrawingCacheEnabled = true
                val bitmap =
                    Bitmap.createBitmap(findViewById<ImageView>(R.id.ivBarcodeExample).drawingCache)
                findViewById<ImageView>(R.id.ivBarcodeExample).isDrawingCacheEnabled = false
                PhotoUtil.saveImageToGallery(mActivity, bitmap)
                showToast("请查看相册")
            }
            (R.id.llQQ) -> {
                shareDialog.dismiss()
                // Shares the created image's URL through the lazily created Tencent instance; the
                // outcome arrives in qqIUiListener and is shown as a toast.
                ShareUtil.shareImageQQ(mUrl, this, mTencent, qqIUiListener)
            }
            R.id.llWX -> {
                shareDialog.dismiss()
                ShareUtil.ShareImageWX(mUrl, this, mWeixin)
            }
        }
    }

    /**
     * 提交创建GS1-128码
     */
    private fun onSubmit() {

        //1.检查有没有添加AI码
        if (findViewById<LinearLayout>(R.id.llAiContainer).childCount == 0) {
            showToast("请选择AI")
            return
        }
        //2.捕捉布局并匹配编码
        var codeContent = ""
        // Last valid child index: with three rows, size is 2 and the loop visits 0, 1 and 2, so
        // the code is built in on-screen order.
        val size = findViewById<LinearLayout>(R.id.llAiContainer).childCount - 1
        for (index in 0..size) {
            // Each child is cast to AiInputView; the first row that fails checkRule ends the
            // submit with nothing sent to the presenter.
            var child: AiInputView =
                findViewById<LinearLayout>(R.id.llAiContainer).getChildAt(index) as AiInputView
            //2.1 检查每个AI对应的选择结果是否匹配
            if (!child.checkRule()) return
            //2.2 合成条码内容
            codeContent += child.getContentWithAi()
        }
        //2.3 针对码末尾含有FNC1的字符需要处理去除
        if (codeContent.lastIndexOf("$") == codeContent.length - 1 ||
            codeContent.lastIndexOf("ñ") == codeContent.length - 1
        ) {
            // Only one trailing character is stripped: content ending "...10ABC$" becomes
            // "...10ABC", while separators between rows stay in place.
            codeContent = codeContent.substring(0, codeContent.length - 1)
        }
        //2.4 限制码长度不超过48位
        if (codeContent.length > 48) {
            // The length is checked after trimming, so 49 characters that end with "$" pass as 48.
            showToast("总长度不能超过48位")
            return
        }
        // The answer comes back in onGetGS1128BarcodeCreateContent.
        mPresenter.onCreateGS1128code("GS1_128", codeContent)
    }

    /**
     * On code "0" the result block is shown, and the returned URL is both stored for sharing and
     * loaded into the preview ImageView; any other code shows the server message.
     */
    override fun onGetGS1128BarcodeCreateContent(model: CreateQRcodeResponse?) {
        // A null model or a null code makes the nullable equals compare null with "0", which gives
        // false, so control falls to the else branch.
        if (model?.code.equals("0")) {
            findViewById<LinearLayout>(R.id.llBarcodeAfterCreate).visibility = View.VISIBLE
            // An absent URL is stored as an empty string, so mUrl is initialised after every
            // success.
            mUrl = model?.data?.url ?: ""
            ImageUtils.loadImg(
                mActivity, model?.data?.url,
                R.mipmap.icon_barcode_create_error,
                findViewById(R.id.ivBarcodeExample)
            )
        } else {
            showToast(model?.msg)
        }
    }

    //获取AI列表
    override fun onGetAiList(model: GetAiCodeListResponse?) {
        if (model?.code.equals("0")) {
            // A null data list adds nothing; names are appended in the same loop order, so picker
            // position n names mAiDataList[n].
            mAiDataList.addAll(model?.data ?: ArrayList())
            for (ai in mAiDataList) {
                mAiDataStringList.add(ai.codeName)
            }
            // The first AI of the list, if any, is added as the initial row.
            if (mAiDataList.isNotEmpty()) onAddAiItemView(mAiDataList.get(0))
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * 添加AI选择器
     */
    private fun showAddAiOptionsPicker() {
        // Picking an entry appends a new row for that AI; only options1 is used, because the
        // picker receives a single flat list.
        val optionsPickerView: OptionsPickerView<String> =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                onAddAiItemView(mAiDataList.get(options1))
            })
                .setSubmitText("确认")//确定按钮文字
                .setSubmitColor(Color.parseColor("#F26334"))//确定按钮文字颜色
                .setSubCalSize(14)//确定和取消文字大小
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                .setTitleText("选择AI") //标题
                .setTitleColor(Color.parseColor("#333333"))//标题文字颜色
                .setTitleSize(16)//标题文字大小
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setDividerColor(Color.parseColor("#CCCCCC"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isRestoreItem(false)//切换时候默认选中的item
                .isCenterLabel(false) //是否只显示中间的label，默认显示三个label
                .build()
        optionsPickerView.setPicker(mAiDataStringList)//添加数据源
        optionsPickerView.show()
    }

    /**
     * 1.添加item 2.内容赋值
     * 3.点击事件处理 添加删除 选择AI 选择时间
     */
    private fun onAddAiItemView(aiinfo: AiEntity) {
        // Only the first row gets the third constructor argument true; later rows use the
        // two-argument constructor.
        var aiItemView = if (findViewById<LinearLayout>(R.id.llAiContainer).childCount == 0)
            AiInputView(mActivity, aiinfo, true) else AiInputView(
            mActivity,
            aiinfo
        )
        // The row is added before its listener and index are set; the index is then read back from
        // the container, so it matches the row's real position, for example 2 when two rows
        // already exist.
        findViewById<LinearLayout>(R.id.llAiContainer).addView(aiItemView)
        aiItemView.setOnAiSelectLisenter(object : AiInputView.OnAiHandlerListener {
            override fun onSelectDate(index: Int, codeName: String) {
                Log.d(TAG, "----onSelectDate----$index")
                // The stored index, not the parameter, is what the shared date dialog's listener
                // reads when a date is picked.
                mCurrentAiIndex = index
                showAiSelectDate(index, codeName)
            }

            override fun onCreateGS1CheckCode(index: Int, codeValue: String, content: String) {
                Log.d(TAG, "----onCreateGs1CheckCode----$index")
                mCurrentAiIndex = index
                mPresenter.onCreateGs1CheckCode(codeValue, content)
            }

            override fun onAddAi() {
                dismissKeybroad(aiItemView)
                showAddAiOptionsPicker()
            }

            override fun onDeleteAi() {
                dismissKeybroad(aiItemView)
                findViewById<LinearLayout>(R.id.llAiContainer).removeView(aiItemView)
                // Removing a row shifts every later row down by one, so each remaining row's index
                // is rewritten; otherwise a row now at position 1 would still report its old index
                // 2.
                onRefreshAiItemIndex()
            }

            override fun onSelectAi() {
                dismissKeybroad(aiItemView)
                showSelectAiOptionsPicker(aiItemView)
            }
        })
        aiItemView.setIndex(
            findViewById<LinearLayout>(R.id.llAiContainer).indexOfChild(
                aiItemView
            )
        )
    }

    /**
     * Built on the first date request and reused afterwards; later calls only change its title.
     */
    var mTimeSelectDialog: TimePickerView? = null

    /**
     * 选择日期
     */
    private fun showAiSelectDate(index: Int, codeName: String) {
        if (mTimeSelectDialog == null) {
            mTimeSelectDialog =
                TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
                    run {
                        var medicalDate = DateFormatUtil.getDateToStringForMedical(date)
                        // Keeps the six characters at positions 2 through 7 of the formatted date
                        // string and writes them into the row.
                        medicalDate = medicalDate.substring(2, 8)
                        var size = findViewById<LinearLayout>(R.id.llAiContainer).childCount - 1
                        // Walks the rows to find mCurrentAiIndex; an index no longer in range
                        // matches no row, and the picked date is dropped.
                        for (index in 0..size) {
                            if (index == mCurrentAiIndex) {
                                var child: AiInputView =
                                    findViewById<LinearLayout>(R.id.llAiContainer).getChildAt(index) as AiInputView
                                child.setAiContent(medicalDate)
                                break
                            }
                        }
                    }
                })
                    .setSubmitText("确认")//确定按钮文字
                    .setSubmitColor(Color.parseColor("#F26334"))//确定按钮文字颜色
                    .setSubCalSize(14)//确定和取消文字大小
                    .setCancelText("取消")//取消按钮文字
                    .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                    .setTitleText(codeName) //标题
                    .setTitleColor(Color.parseColor("#333333"))//标题文字颜色
                    .setTitleSize(16)//标题文字大小
                    .setTitleBgColor(Color.WHITE)//标题背景颜色
                    .setDividerColor(Color.parseColor("#CCCCCC"))
                    .setContentTextSize(16)//设置文字大小
                    //年月日时分秒 的显示与否，不设置则默认全部显示
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                    .setLineSpacingMultiplier(2.0f)//设置间距倍数,但是只能在1.2-2.0f之间
                    .isCenterLabel(false) //是否只显示中间的label，默认显示三个label
                    .build()
            mTimeSelectDialog?.show()
        } else {
            // The listener from the first build stays attached, which is why it reads
            // mCurrentAiIndex instead of this call's index argument.
            mTimeSelectDialog?.setTitleText(codeName)
            mTimeSelectDialog?.show()
        }
    }

    /**
     * 刷新条目索引
     */
    fun onRefreshAiItemIndex() {
        // An empty container gives size -1, and the range 0..-1 runs no iterations.
        var size = findViewById<LinearLayout>(R.id.llAiContainer).childCount - 1
        for (index in 0..size) {
            var child: AiInputView =
                findViewById<LinearLayout>(R.id.llAiContainer).getChildAt(index) as AiInputView
            child.setIndex(index)
        }
    }

    /**
     * 得到校验码
     */
    override fun onGetGS1CheckCode(model: CheckGs1CodeResponse?) {
        // The result goes to the row at mCurrentAiIndex, using the same lookup as the date picker;
        // a non-zero code shows the message and leaves the rows unchanged.
        if (model?.code.equals("0")) {
            var size = findViewById<LinearLayout>(R.id.llAiContainer).childCount - 1
            for (index in 0..size) {
                if (index == mCurrentAiIndex) {
                    var child: AiInputView =
                        findViewById<LinearLayout>(R.id.llAiContainer).getChildAt(index) as AiInputView
                    child.setAiCheckCode(model?.data?.result)
                    break
                }
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * 变更AI
     */
    private fun showSelectAiOptionsPicker(aiInputView: AiInputView) {
        // Unlike showAddAiOptionsPicker, this replaces the AI of the given row in place through
        // refreshAi instead of adding a row, and it leaves outside-tap cancelling at the picker's
        // default.
        val optionsPickerView: OptionsPickerView<String> =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                aiInputView.refreshAi(mAiDataList.get(options1))
            })
                .setSubmitText("确认")//确定按钮文字
                .setSubmitColor(Color.parseColor("#F26334"))//确定按钮文字颜色
                .setSubCalSize(14)//确定和取消文字大小
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                .setTitleText("选择AI") //标题
                .setTitleColor(Color.parseColor("#333333"))//标题文字颜色
                .setTitleSize(16)//标题文字大小
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setDividerColor(Color.parseColor("#CCCCCC"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .isRestoreItem(false)//切换时候默认选中的item
                .isCenterLabel(false) //是否只显示中间的label，默认显示三个label
                .build()
        optionsPickerView.setPicker(mAiDataStringList)//添加数据源
        optionsPickerView.show()
    }

    /**
     * (加载框)创建条码弹窗
     */
    override fun showCreateLoading() {
        // Both loading callbacks come from the view interface and wrap the base activity's
        // progress dialog.
        showProgressDialog("生成中，请稍后...")
    }

    override fun dismiassCreateLoading() {
        dismissProgressDialog()
    }

    /**
     * Created on first access, which is the first QQ share, and reused for the rest of the
     * activity's life.
     */
    private val mTencent: Tencent by lazy {
        //第一步创建qq实例,自定义provider必须要传入
        Tencent.createInstance(
            "YOUR_QQ_APP_ID",
            Protocol.mContext,
            "com.wellalor.zgbmapp.fileprovider"
        )
    }
    /**
     * The WeChat API uses the same lazy pattern; the final false is passed as createWXAPI's
     * signature-check flag.
     */
    private val mWeixin: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            Protocol.mContext,
            "YOUR_WEIXIN_APP_ID",
            false
        )
    }
    /**
     * Turns completion, cancel and error into toasts; warnings are only logged under the
     * "ShareListener" tag.
     */
    val qqIUiListener: IUiListener by lazy {
        object : IUiListener {
            override fun onComplete(p0: Any?) {
                showToast("分享成功")
            }

            override fun onCancel() {
                showToast("分享取消")
            }

            override fun onWarning(p0: Int) {
                Log.d("ShareListener", "onWarning: $p0")
            }

            override fun onError(p0: UiError?) {
                showToast("分享失败$p0")
            }

        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_barcode_create_detail_gs1128
    }
}
