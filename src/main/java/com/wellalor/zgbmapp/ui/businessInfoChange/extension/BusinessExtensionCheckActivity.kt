/*
 * Shows one existing record, identified by the serial number passed in the launching Intent, as a
 * read-only review screen with actions that depend on its status. `init` reads the Intent extras,
 * sets button visibility from the status string and fires several presenter requests. The
 * presenter answers through the `IBusinessExtensionCheckView` callbacks, each of which fills in
 * part of the form. The callbacks handle file previews, contact and code details, price, branch
 * notice, PDF links, deletion and invoice download. The status, serial number, price and back
 * reason are read once in `init` and then shared by the display code, the click handler and every
 * download or delete request.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import cn.jiguang.dy.Protocol

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.BranchCodeResultData
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetChangAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.GetCodeResumeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.pay.BusinessPayActivity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.FileUploadEntity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.RefreshOrderEvent
import com.wellalor.zgbmapp.util.AssetOpenUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.DisplayUtil
import com.wellalor.zgbmapp.util.PhotoUtil
import com.wellalor.zgbmapp.widget.FormItem
import com.wellalor.zgbmapp.widget.FormReadItem
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.baseUI.BaseActivity
import com.zendatro.netlib.net.DownloadCallBack
import com.zendatro.netlib.util.SharedPreferencesUtil

import java.io.File

import org.greenrobot.eventbus.EventBus

class BusinessExtensionCheckActivity : MvpActivity<BusinessExtensionPresenter>(), IBusinessExtensionCheckView,
    View.OnClickListener {


    /**
     * Called by the `MvpActivity` base to build the presenter; `this` is passed so the presenter
     * can deliver results back through the view callbacks below.
     */
    override fun createPresenter(): BusinessExtensionPresenter {
        return BusinessExtensionPresenter(this)
    }

    /**
     * Serial number of the record; it keys every presenter request, the pending-notice text and
     * the downloaded file names. Each of these `lateinit` strings is assigned in `init`, falling
     * back to "" when the extra or the Intent is missing, so none of them is read uninitialised.
     */
    private lateinit var mSn: String

    /**
     * Status text as sent by the caller; `displayButtons` and the branch-notice code compare it
     * against fixed strings, so any other wording hides the optional controls.
     */
    private lateinit var mStatus: String

    private lateinit var mBackReason: String

    /**
     * Passed unchanged to the pay screen; this class never parses or formats it.
     */
    private lateinit var mPrice: String

    /**
     * Set in `displayFiles`; `onGetCodeChangeFileResponse` writes into it, so it must be assigned
     * before that response is handled.
     */
    private lateinit var mAdapter: ExtensionFileUploadAdapter


    /**
     * The radio buttons are made unclickable so the rstype choice is only shown, never edited. The
     * extras must be read before `displayButtons`, which branches on `mStatus`. `displayFiles`
     * builds the adapter and then requests the file list itself.
     */
    override fun init(savedInstanceState: Bundle?) {
        val rstypeCodeRadioButton =
            findViewById<RadioButton>(R.id.rstypeCodeRadioButton)
        rstypeCodeRadioButton.setClickable(false);

        val rstypeCompanyRadioButton =
            findViewById<RadioButton>(R.id.rstypeCompanyRadioButton)
        rstypeCompanyRadioButton.setClickable(false);

        val rstypeRadioGroup =
            findViewById<RadioGroup>(R.id.rstypeRadioGroup)
        rstypeRadioGroup.setFocusableInTouchMode(false);


        // A null Intent or a missing extra gives "", which matches none of the status strings, so
        // only the status label stays visible.
        mSn=intent?.getExtras()?.getString(INTENT_SN) ?: ""
        mStatus=intent?.getExtras()?.getString(INTENT_STATUS) ?: ""
        mPrice=intent?.getExtras()?.getString(INTENT_PRICE) ?: ""
        mBackReason=intent?.getExtras()?.getString(INTENT_BACK_REASON) ?: ""
        displayButtons()
        mPresenter.getCodeResumeDetailForCheck(mSn)
        displayFiles()
    }

    /**
     * Hooks the four buttons to `onClick` and shows each one only for certain statuses. Delete
     * shows for two statuses. Pay shows only after upload succeeded. The edit link `llRight` shows
     * for four statuses, including both returned states. The three "done" statuses also trigger a
     * branch-detail request, whose answer fills the notice in `onGetBranchDetailBySn`.
     */
    private fun displayButtons() {
        findViewById<LinearLayout>(R.id.llRight).setOnClickListener(this)
        findViewById<Button>(R.id.btnDelete).setOnClickListener(this)
        findViewById<Button>(R.id.btnPay).setOnClickListener(this)
        findViewById<Button>(R.id.btnDownInvoice).setOnClickListener(this)

        if ("基本信息填写成功".equals(mStatus)){
            findViewById<Button>(R.id.btnDelete).setVisibility(View.VISIBLE)
        }else {
            if ("上传资料成功".equals(mStatus)){
                findViewById<Button>(R.id.btnDelete).setVisibility(View.VISIBLE)
            }else {
                findViewById<Button>(R.id.btnDelete).setVisibility(View.GONE)
            }
        }
        if ("上传资料成功".equals(mStatus)){
            findViewById<Button>(R.id.btnPay).setVisibility(View.VISIBLE)
        }else {
            findViewById<Button>(R.id.btnPay).setVisibility(View.GONE)
        }
        if ("已完成".equals(mStatus) || "完成".equals(mStatus)|| "办理成功".equals(mStatus)){
            mPresenter.reqBranchDetailBySnForCheck(mSn)
        }
        if ("基本信息填写成功".equals(mStatus)){
            findViewById<LinearLayout>(R.id.llRight).setVisibility(View.VISIBLE)
        }else {
            if ("分中心退回".equals(mStatus)){
                findViewById<LinearLayout>(R.id.llRight).setVisibility(View.VISIBLE)
            }else {
                if ("国家中心退回".equals(mStatus)){
                    findViewById<LinearLayout>(R.id.llRight).setVisibility(View.VISIBLE)
                }else {
                    if ("上传资料成功".equals(mStatus)){
                        findViewById<LinearLayout>(R.id.llRight).setVisibility(View.VISIBLE)
                    }else {
                        findViewById<LinearLayout>(R.id.llRight).setVisibility(View.GONE)
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tvStatusDisplay).text=mStatus
        // The back reason line is hidden when the reason is null or "", and otherwise shown with a
        // label prefix.
        if (TextUtils.isEmpty(mBackReason)) {
            findViewById<TextView>(R.id.tvBackReason).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvBackReason).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBackReason).text = "退回原因：$mBackReason"
        }
    }

    /**
     * Builds the two-slot file grid: slot 0 is the business licence and slot 1 is the remittance
     * proof, and later responses refresh the slots by these positions. The listener methods are
     * empty and `setForCheck(true)` is applied, so the grid only displays files.
     */
    fun displayFiles() {
        val fileNames = ArrayList<FileUploadEntity>()
        fileNames.add(FileUploadEntity("企业营业执照", true, "", "", "(格式:jpg,且2M以内)", "yyzz"))
        fileNames.add(FileUploadEntity("汇款证明", false, "", "", "(格式:jpg,且2M以内)", "hkzm"))
        mAdapter = ExtensionFileUploadAdapter(this, fileNames, object : ExtensionFileUploadAdapter.OnItemClickListener {
            override fun onUpload(position: Int) {

            }

            override fun onCheck(name: String) {
            }

            override fun onDelete(position: Int) {

            }
        }).setForCheck(true)


        findViewById<RecyclerView>(R.id.rvData).layoutManager = GridLayoutManager(this, 2)

        // With `spacingMiddle` = 15dp and `space` = 7.5dp, the left column gets 15dp outside and
        // 7.5dp inside, and the right column gets the mirror. That gives 15dp at both outer edges
        // and 7.5 + 7.5 = 15dp between the columns.
        val spacingMiddle: Int = DisplayUtil.dp2px(mActivity, 15f)

        val space: Int = DisplayUtil.dp2px(mActivity, 7.5f)

        findViewById<RecyclerView>(R.id.rvData).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val spanCount = 2
                // The adapter position modulo the span count of 2 gives the column: position 3 → 1
                // (right), position 4 → 0 (left). Top and bottom offsets stay 0.
                val column: Int = parent.getChildAdapterPosition(view) % spanCount
                if (column % 2 === 0) {
                    outRect[spacingMiddle, 0, space] = 0
                } else {
                    outRect[space, 0, spacingMiddle] = 0
                }
            }
        })
        findViewById<RecyclerView>(R.id.rvData).adapter = mAdapter
        //重新赋值
        mPresenter.getCodeChangeFileForCheck(mSn)
    }

    //上传资料的文件回显
    override fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?) {
        // On success, the first entry of each returned list is put into its fixed slot (0 or 1). A
        // missing list leaves that slot as the placeholder built in `displayFiles`.
        if (model?.code == "0") {
            val obj :GetCodeChangeFileResponse.FileData? =  model?.data
            obj?.let {
                obj.yyzz?.let {
                    mAdapter.refreshItem(0, it[0])
                }
                obj.hkzm?.let {
                    mAdapter.refreshItem(1, it[0])
                }
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Fills several independent sections from one response. Each section runs only when its part
     * of the data is non-null, so a partial response fills only the sections that are present.
     */
    override fun onGetCodeResumeDetail(model: GetCodeResumeDetailResponse?) {
        if (model?.code == "0") {
            model?.data?.codeResumeDetailResult?.let {
                findViewById<FormItem>(R.id.addressForm).setContent(it.address)
                findViewById<FormItem>(R.id.contactmanForm).setContent(it.contactman)
                findViewById<FormItem>(R.id.contactmanEmailForm).setContent(it.contactmanEmail)
                findViewById<FormItem>(R.id.contactmanTeleForm).setContent(it.contactmanMp)
                findViewById<FormItem>(R.id.leaderHandsetForm).setContent(it.leaderHandset)
                findViewById<FormItem>(R.id.leaderTeleForm).setContent(it.leaderTele)

            }
            model?.data?.resumePriceDetailResult?.let {
                // Joins the codes with commas and then drops the trailing comma: ["A","B"] builds
                // "A,B," and the substring gives "A,B". The `isEmpty` guard keeps `substring` from
                // getting an end index of -1.
                if (!it.eans.isEmpty()) {
                    var ssse = ""
                    for (str in it.eans) {
                        ssse += str
                        ssse += ","
                    }
                    findViewById<FormItem>(R.id.EANForm).setContent(ssse.substring(0, ssse.length - 1))
                }
                if (!it.upcs.isEmpty()) {
                    var ssse = ""
                    for (str in it.upcs) {
                        ssse += str
                        ssse += ","
                    }
                    findViewById<FormItem>(R.id.UPCForm).setContent(ssse.substring(0, ssse.length - 1))
                }
                // Picks which rstype option stays visible. With more than one code in total, the
                // "sp_code_date" preference decides: when true the code option is hidden and
                // company is checked. When false the company option is hidden and nothing is
                // checked here. With zero or one code, rstype "1" checks the code option and any
                // other value checks the company option.
                if ((it.eans.size + it.upcs.size) > 1 && SharedPreferencesUtil.getPrefBool(Protocol.mContext,"sp_code_date",false)){
                    findViewById<RadioButton>(R.id.rstypeCodeRadioButton).visibility= View.GONE
                    findViewById<RadioButton>(R.id.rstypeCompanyRadioButton).isChecked =true
                }else if ((it.eans.size + it.upcs.size) > 1 && !SharedPreferencesUtil.getPrefBool(Protocol.mContext,"sp_code_date",false)){
                    findViewById<RadioButton>(R.id.rstypeCompanyRadioButton).visibility= View.GONE
                }else if (it.rstype.equals("1")) {
                    findViewById<RadioButton>(R.id.rstypeCodeRadioButton).isChecked =true
                    findViewById<RadioButton>(R.id.rstypeCompanyRadioButton).visibility= View.GONE
                } else {
                    findViewById<RadioButton>(R.id.rstypeCompanyRadioButton).isChecked =true
                    findViewById<RadioButton>(R.id.rstypeCodeRadioButton).visibility= View.GONE
                }
                val eans = it.eans
                // Reads the choice back from the group. If no button is checked,
                // `checkedRadioButtonId` is -1 and rstype becomes "2". The price request must run
                // after the checks above, and its answer arrives in `onGetChangAndResumePrice`.
                val rstype = if (findViewById<RadioGroup>(R.id.rstypeRadioGroup).checkedRadioButtonId == R.id.rstypeCodeRadioButton) "1" else "2"
                val upcs = it.upcs
                // A missing login gives a null `userId`, which `toString()` sends as the text
                // "null".
                val userId = BusinessConst.getUserLoginData(mActivity)?.userId
                mPresenter.onGetChangAndResumePriceForCheck(eans, rstype, upcs,userId.toString())
            }

            model?.data?.branchCodeResult?.let {
                // The pending notice is built only for this status. The text contains a "下载" link
                // that requests the registration form PDF, and the phone number or numbers of the
                // branch are made clickable.
                if(mStatus.equals("待审核")){
                    findViewById<TextView>(R.id.tvBranchNotice).visibility = View.VISIBLE
                    var s = "您已成功提交该业务，请等待审核，业务办理完毕将会收到短信通知。相关事宜请联系当地分中心机构。" + "\n档案号：$mSn\n续展登记表 下载"
                    s += "\n分支机构："
                    s += it?.branchName
                    s += "\n联系地址："
                    s += it?.address
                    s += "\n联系电话："
                    s += it?.telNumber
                    val spannableString = SpannableString(s)
                    // For a comma-separated list, each piece is located in the full text and
                    // linked. A piece such as "123(office)" is linked only up to the "(", so the
                    // visible link covers "123". The click handler passes the whole piece to
                    // `dialPhone`.
                    if(it.telNumber.indexOf(",")!=-1){
                        for (number in it.telNumber.split(",")){
                            val telNumberStartIndex: Int = s.indexOf(number)
                            val telNumberEndIndex: Int = if(number.contains("(")){
                                telNumberStartIndex + number.indexOf("(")
                            }else{
                                telNumberStartIndex + number.length
                            }
                            spannableString.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    val number = number
                                    AssetOpenUtil.dialPhone(mActivity, number)
                                }
                            }, telNumberStartIndex, telNumberEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }else {
                        val telNumberStartIndex: Int = s.indexOf(it.telNumber)
                        val telNumberEndIndex: Int = telNumberStartIndex + it.telNumber.length
                        spannableString.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                val number = it?.telNumber
                                AssetOpenUtil.dialPhone(mActivity, number)
                            }
                        }, telNumberStartIndex, telNumberEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    // Marks the two characters of the first "下载" in the text as a link that
                    // requests the PDF URL. The answer goes to `onGetPdfUrl`, which dismisses the
                    // progress dialog shown here.
                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            mPresenter.onGetPdfUrlForCheck(mSn, false)
                            showProgressDialog("请稍后...")
                        }
                    }, spannableString.indexOf("下载"), spannableString.indexOf("下载") + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)


                    // `LinkMovementMethod` is what makes `ClickableSpan`s in a `TextView` respond
                    // to taps; without it the spans render but do nothing.
                    findViewById<TextView>(R.id.tvBranchNotice).movementMethod = LinkMovementMethod.getInstance()
                    findViewById<TextView>(R.id.tvBranchNotice).text = spannableString

                }
            }

            model?.data?.invoiceDetailResult?.let {
                findViewById<FormItem>(R.id.contactman_mpForm).setContent(it.contactman_mp)
                findViewById<FormItem>(R.id.custAccountForm).setContent(it.custAccount)
                findViewById<FormItem>(R.id.custAddrForm).setContent(it.custAddr)
                findViewById<FormItem>(R.id.custBankAccountForm).setContent(it.custBankAccount)
                findViewById<FormItem>(R.id.custemailForm).setContent(it.custemail)
                findViewById<FormItem>(R.id.custnameForm).setContent(it.custname)
                findViewById<FormItem>(R.id.custtaxnoForm).setContent(it.custtaxno)
                // Invoice type "1" shows one label, and any other value, including null, shows the
                // other.
                findViewById<FormReadItem>(R.id.formItemInvoiceType).setContent(if (it.invoicetype == "1") "普票" else "专票")
            }

        } else {
            showToast(model?.msg)
        }
    }

    override fun onGetChangAndResumePrice(model: GetChangAndResumePriceResponse?) {
        // `equals` on a nullable string returns false for a null response, so a missing model also
        // ends in the toast branch.
        if (model?.code.equals("0")) {
            findViewById<FormItem>(R.id.priceForm).setContent(model?.data)
        } else {
            showToast(model?.msg)
        }
    }

    companion object {

        const val INTENT_SN = "IntentSn"

        const val INTENT_STATUS = "IntentStatus"

        const val INTENT_PRICE = "IntentPrice"

        const val INTENT_BACK_REASON = "IntentBackReason"

        /**
         * Not read anywhere in this class.
         */
        const val PAY_REQUEST_CODE = 0x1001

    }


    /**
     * Dispatches the four buttons registered in `displayButtons`. The edit link opens the editing
     * screen for the same serial number and finishes this one. Delete asks for confirmation before
     * calling the presenter. Pay forwards the serial number and price. Invoice asks the presenter
     * for the PDF link, answered in `onGetDownloadInvoicePdf`.
     */
    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.llRight ->{
                val intent = Intent(mActivity, BusinessExtensionActivity::class.java)
                intent.putExtra(INTENT_SN, mSn)
                startActivity(intent)
                finish()
            }
            R.id.btnDelete ->{
                val builder = AlertDialog.Builder(this)
                builder.setTitle("提示")
                    .setMessage("是否删除订单")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定删除", object : DialogInterface.OnClickListener{
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // The progress dialog is shown right after the request is sent, and
                            // `onDelSucceed` dismisses it on either outcome.
                            mPresenter.onDelMineUnderWayOrder(mSn)
                            showProgressDialog("正在删除...")
                        }

                    }).show()
            }
            R.id.btnPay -> {
                val intent = Intent(mActivity, BusinessPayActivity::class.java)
                intent.putExtra(BusinessPayActivity.INTENT_SN, mSn)
                intent.putExtra(BusinessPayActivity.INTENT_PRICE, mPrice)
                startActivity(intent)
            }
            R.id.btnDownInvoice -> {
                mPresenter.onGetDownloadInvoicePdf(mSn)
                showProgressDialog("正在获取数据...")
            }
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_business_extension_check
    }

    /**
     * Closes the dialog opened by the notice link, then downloads or reuses a file named from the
     * serial number, so repeated taps for the same record hit the cached file in `downloadFile`.
     */
    override fun onGetPdfUrl(model: GetPdfUrlResponse?) {
        dismissProgressDialog()
        if (model?.code.equals("0")) {
            model?.data?.let {
                downloadFile(it, "续展登记表" + mSn + ".pdf")
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Builds the completion notice after a branch-detail request made for finished statuses.
     * Missing branch fields become "" rather than "null". The note line is added only when there
     * is a note. The same "下载" link and phone-number linking as the pending notice are then
     * applied to the finished text.
     */
    override fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?) {
        if (model?.code.equals("0")) {
            findViewById<TextView>(R.id.tvBranchNotice).visibility = View.VISIBLE
            val it: BranchCodeResultData? = model?.data
            var s = "中国物品编码中心审核通过，请联系分支机构并凭以下资料领取续展证书！" +
                "\n1、《中国商品条码系统成员续展登记表》（需加盖公章） 下载" +
                "\n2、企业营业执照副本复印件（需加盖公章）"
            s += "\n分支机构："
            s += it?.branchName ?: ""
            s += "\n联系地址："
            s += it?.address ?: ""
            s += "\n联系电话："
            s += it?.telNumber ?: ""
            // A missing data or resumeNote counts as no note. The note line is
            // added only when the note is non-empty.
            if(!TextUtils.isEmpty(it?.resumeNote)){
                s += "\n备注："
                s += it?.resumeNote
            }
            val spannableString = SpannableString(s)

            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Unlike the pending notice, this call passes only the serial number.
                    mPresenter.onGetPdfUrlForCheck(mSn)
                    showProgressDialog("请稍后...")
                }
            }, spannableString.indexOf("下载"), spannableString.indexOf("下载") + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            if(it == null){
                // Without branch data there is no number to link.
            } else if(it.telNumber.indexOf(",")!=-1){
                for (number in it.telNumber.split(",")){
                    // Each comma-separated number is found by its first occurrence in the full
                    // text. The link ends before any "(" in the piece, or at the end of the piece
                    // when there is none.
                    val telNumberStartIndex: Int = s.indexOf(number)
                    val telNumberEndIndex: Int = if(number.contains("(")){
                        telNumberStartIndex + number.indexOf("(")
                    }else{
                        telNumberStartIndex + number.length
                    }

                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val number = number
                            AssetOpenUtil.dialPhone(mActivity, number)
                        }
                    }, telNumberStartIndex, telNumberEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            } else {
                val telNumberStartIndex: Int = s.indexOf(it.telNumber)
                val telNumberEndIndex: Int = telNumberStartIndex + it.telNumber.length
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val number = it?.telNumber
                        AssetOpenUtil.dialPhone(mActivity, number)
                    }
                }, telNumberStartIndex, telNumberEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }


            findViewById<TextView>(R.id.tvBranchNotice).movementMethod = LinkMovementMethod.getInstance()
            findViewById<TextView>(R.id.tvBranchNotice).text = spannableString
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * On success, a `RefreshOrderEvent` is posted on the default `EventBus` so that any subscribed
     * order lists can reload, and this screen then closes. On failure the screen stays open with
     * the server message.
     */
    override fun onDelSucceed(model: DelMineOrderResponse?) {
        dismissProgressDialog()
        if (model?.code.equals("0")) {
            showToast("删除成功")
            EventBus.getDefault().post(RefreshOrderEvent())
            finish()
        } else {
            showToast(model?.msg)
        }
    }


    /**
     * The saved name is "Invoice" followed by the file name that `PhotoUtil` takes from the URL,
     * so the same URL maps to the same local file.
     */
    override fun onGetDownloadInvoicePdf(model: GetDownloadInvoicePdfResponse?) {
        dismissProgressDialog()
        if (model?.code.equals("0")) {
            model?.data?.let {
                downloadFile(it, "Invoice" + PhotoUtil.getUrlFileName(it))
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Files are cached by name in the app folder: if one already exists it is shared at once
     * without any network call, and otherwise it is downloaded to that path and shared when
     * complete. Download progress is ignored, and an error only closes the dialog and shows a
     * toast.
     */
    private fun downloadFile(url: String, fileName: String) {
        val destFileDir = BaseActivity.getAppFileFolderPath()
        // The name is appended directly to the folder path with no separator added, so the folder
        // path from `getAppFileFolderPath` must already end with one.
        val saveFileAbsolutePath = destFileDir + fileName
        val file = File(saveFileAbsolutePath)
        if (file.exists()) {
            AssetOpenUtil.shareFile(mActivity, saveFileAbsolutePath)
        } else {
            showProgressDialog("下载中，请稍后...")
            mPresenter.downFile(saveFileAbsolutePath, url, object : DownloadCallBack() {
                override fun onProgress(progress: Int) {

                }

                override fun onError(msg: String?) {
                    dismissProgressDialog()
                    showToast("下载失败")
                }

                override fun onCompleted() {
                    dismissProgressDialog()
                    AssetOpenUtil.shareFile(mActivity, saveFileAbsolutePath)
                }
            })
        }
    }
}
