/*
 * Shows a read-only review screen for one change-plus-renewal record, identified by the serial
 * number passed in the launching intent. init reads the intent extras, sets button visibility from
 * the status string, then asks the presenter for the record detail and its uploaded files; the
 * presenter answers through the on-callbacks of IBusinessChangeExtensionCheckView. The detail
 * callback fills the forms and then requests a price, whose answer fills the total. Branch contact
 * notices become clickable text that dials numbers or fetches a PDF, and each download goes
 * through downloadFile, which shares a file already on disk or downloads it first.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import cn.jiguang.dy.Protocol

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.ChangeFileUploadAdapter
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangeAndResumePriceResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.GetChangeAndResumeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.pay.BusinessPayActivity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.FileUploadEntity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.RefreshOrderEvent
import com.wellalor.zgbmapp.util.AssetOpenUtil
import com.wellalor.zgbmapp.util.DisplayUtil
import com.wellalor.zgbmapp.util.PhotoUtil
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.baseUI.BaseActivity
import com.zendatro.netlib.net.DownloadCallBack
import com.zendatro.netlib.util.SharedPreferencesUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_business_change_extension_check.*

import org.greenrobot.eventbus.EventBus

/**
 * The activity is its own click listener, so every button registered in displayButtons is handled
 * in onClick by view id.
 */
class BusinessChangeExtensionCheckActivity : MvpActivity<BusinessChangeExtensionPresenter>(), IBusinessChangeExtensionCheckView, View.OnClickListener {

    /**
     * Serial number of the record; sent with every presenter request and passed on to the edit and
     * payment screens.
     */
    lateinit var mSn: String
    private var mFirmType = ""
    /**
     * Code part of proveType; it stays null unless the detail's proveType contains '&'.
     */
    private var mProveType: String? = null
    /**
     * Code part of firmTypeNow; sent to the price request.
     */
    private var mFirmTypeNow = ""
    /**
     * The status, price and return reason are lateinit but always assigned in init, with "" when
     * the extra is absent, before anything reads them.
     */
    private lateinit var mStatus: String
    private lateinit var mPrice: String
    private lateinit var mBackReason: String

    override fun createPresenter(): BusinessChangeExtensionPresenter {
        return BusinessChangeExtensionPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {

        llRight.setOnClickListener(this)
        // A missing intent or extra yields an empty string.
        mSn = intent?.extras?.getString(INTENT_SN) ?: ""
        mStatus = intent?.extras?.getString(INTENT_STATUS) ?: ""
        mPrice = intent?.extras?.getString(INTENT_PRICE) ?: ""
        mBackReason = intent?.extras?.getString(INTENT_BACK_REASON) ?: ""

        // Must run after the extras are read, because every visibility choice in it depends on
        // mStatus and mBackReason.
        displayButtons()

        // The detail and file-list requests are independent; each answer arrives in its own
        // callback.
        mPresenter.onGetChangeAndResumeDetailForCheck(mSn)
        mPresenter.getCodeChangeFileForCheck(mSn)


    }

    private fun displayButtons() {
        // llRight gets the same listener again here, which has no further effect.
        llRight.setOnClickListener(this)
        btnDelete.setOnClickListener(this)
        btnPay.setOnClickListener(this)
        btnDownInvoice.setOnClickListener(this)
        // Delete is offered only for the two statuses quoted here, and pay only after the files
        // are uploaded.
        if (mStatus == "基本信息填写成功" || mStatus == "上传资料成功")
            btnDelete.visibility = View.VISIBLE
        else
            btnDelete.visibility = View.GONE

        if (mStatus == "上传资料成功")
            btnPay.visibility = View.VISIBLE
        else
            btnPay.visibility = View.GONE

        // For the three finished statuses the branch contact is fetched, and its notice is built
        // in onGetBranchDetailBySn.
        if (mStatus == "已完成" || mStatus == "完成" || mStatus == "办理成功")
            mPresenter.reqBranchDetailBySnForCheck(mSn)

        // The edit entry is shown for editable or returned records.
        if (mStatus == "基本信息填写成功" || mStatus == "分中心退回" || mStatus == "国家中心退回" || mStatus == "上传资料成功")
            llRight.visibility = View.VISIBLE
        else
            llRight.visibility = View.GONE

        tvStatusDisplay.text = mStatus

        // The return reason line is hidden when no reason was passed.
        if (TextUtils.isEmpty(mBackReason)) {
            tvBackReason.visibility = View.GONE
        } else {
            tvBackReason.visibility = View.VISIBLE
            tvBackReason.text = "退回原因：$mBackReason"
        }
    }

    /**
     * Builds the pick-up notice for finished records, with a clickable "下载" link and clickable
     * phone numbers; any code other than "0" only shows the message.
     */
    override fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?) {
        if (model?.code == "0") {
            tvBranchNotice.visibility = View.VISIBLE
            val branch = model.data
            var content = "中国物品编码中心审核通过，请联系分支机构并凭以下资料领取变更证书和续展证书！"
            content += "\n1、《中国商品条码系统成员变更加续展登记表》（需加盖公章） 下载"
            content += "\n2、变更后企业营业执照副本复印件（需加盖公章）"
            content += "\n分支机构：${branch?.branchName ?: ""}" +
                    "\n联系地址：" + (branch?.address ?: "") + "\n联系电话：" + (branch?.telNumber ?: "")

            // Requires data to be non-null, since the !! throws otherwise.
            // From here on branch is smart-cast to non-null.
            if (!branch!!.changeAndResumeNote.isNullOrEmpty()) {
                content += "\n备注：${branch.changeAndResumeNote}"
            }
            val spanString = SpannableString(content)
            // Clicking the two characters of the first "下载" asks for the form PDF; onGetPdfUrl
            // closes the progress dialog.
            spanString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    mPresenter.onGetPdfUrlForCheck(mSn)
                    showProgressDialog("请稍后...")
                }
            }, content.indexOf("下载"), content.indexOf("下载") + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

            // A comma-separated number list gets one dial span per number. For "123,456(x)" the
            // span for "456(x)" covers only the 3 characters before '(', so it starts at the first
            // occurrence of "456(x)" in the text and ends before the bracket.
            if (branch.telNumber.indexOf(",") != -1) {
                for (s in branch.telNumber.split(",")) {
                    spanString.setSpan(object : ClickableSpan() {
                        override fun onClick(p0: View) {
                            AssetOpenUtil.dialPhone(mActivity, s)
                        }
                    }, content.indexOf(s), content.indexOf(s) + (if (s.contains("(")) s.indexOf("(") else s.length), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            } else {
                spanString.setSpan(object : ClickableSpan() {
                    override fun onClick(p0: View) {
                        AssetOpenUtil.dialPhone(mActivity, branch.telNumber)
                    }
                }, content.indexOf(branch.telNumber), content.indexOf(branch.telNumber) + branch.telNumber.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }

            // LinkMovementMethod is needed for the ClickableSpans to receive taps.
            tvBranchNotice.movementMethod = LinkMovementMethod.getInstance()
            tvBranchNotice.text = spanString
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Answers a "下载" tap: closes the progress dialog and saves the PDF under a name built from the
     * serial number, so a second tap reuses the saved file.
     */
    override fun onGetPdfUrl(model: GetPdfUrlResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            model.data?.let {
                downloadFile(it, "变更续展登记表" + mSn + ".pdf")
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Handles four independent sections of the detail; each runs only when the code is "0" and its
     * own part of the data is non-null, so one missing section does not stop the others.
     */
    override fun onGetChangAndResumeDetail(model: GetChangeAndResumeDetailResponse?) {
        if (model?.code == "0") {
            model.data?.newCodeChangeAndResumeDetailResult?.let { newVersion ->
                if (newVersion.proveType.contains("&")) {
                    newVersion.proveType.split("&").apply {
                        if (size > 0) {
                            mProveType = get(0)
                        }
                        if (size > 1) {
                            proveTypeForm.setContent(get(1))
                        }
                    }
                }

                // The proof-type row appears only when the firm name changed; its visibility later
                // decides whether a proof type is sent with the price request.
                proveTypeForm.visibility = if (newVersion.firmName == newVersion.firmNameNow) View.GONE else View.VISIBLE

                firmNameForm.setContent(newVersion.firmName)
                firmNameNowForm.setContent(newVersion.firmNameNow)

                registerAddressForm.setContent(newVersion.registerAddress)
                registerAddressNowForm.setContent(newVersion.registerAddressNow)

                // firmType and firmTypeNow are read as "code&label": the code is kept in a field
                // and the label is shown.
                mFirmType = newVersion.firmType.split("&")[0]
                firmTypeForm.setContent(newVersion.firmType.split("&")[1])

                mFirmTypeNow = newVersion.firmTypeNow.split("&")[0]
                firmTypeNowForm.setContent(newVersion.firmTypeNow.split("&")[1])

                leaderForm.setContent(newVersion.leader)

                leaderNowForm.setContent(newVersion.leaderNow)

            }
        }

        if (model?.code == "0") {
            model.data?.newGetResumePriceDetailResult?.let { newVersion ->
                if (!newVersion.eans.isNullOrEmpty()) {
                    // Joins the codes with commas and drops the trailing one: ["a","b"] gives
                    // "a,b," and then "a,b".
                    var eansStr = ""
                    for (ean in newVersion.eans) {
                        eansStr += "$ean,"
                    }
                    eansStr = eansStr.substring(0, eansStr.length - 1)
                    EANForm.setContent(eansStr)
                }
                if (!newVersion.upcs.isNullOrEmpty()) {
                    var upcsStr = ""
                    for (upc in newVersion.upcs) {
                        upcsStr += "$upc,"
                    }
                    upcsStr = upcsStr.substring(0, upcsStr.length - 1)
                    UPCForm.setContent(upcsStr)
                }

                // With more than one code in total, the "sp_code_date" preference picks which
                // renewal type stays visible; with at most one, rstype "1" keeps the per-code
                // option checked and any other value the company option.
                if (newVersion.eans.size + newVersion.upcs.size > 1 && !SharedPreferencesUtil.getPrefBool(Protocol.mContext, "sp_code_date", false)) {
                    rstypeCompanyRadioButton.visibility = View.GONE
                } else if (newVersion.eans.size + newVersion.upcs.size > 1 && SharedPreferencesUtil.getPrefBool(Protocol.mContext, "sp_code_date", false)) {
                    rstypeCodeRadioButton.visibility = View.GONE
                    rstypeCompanyRadioButton.isChecked = true
                } else if (newVersion.rstype == "1") {
                    rstypeCompanyRadioButton.visibility = View.GONE
                    rstypeCodeRadioButton.isChecked = true
                } else {
                    rstypeCodeRadioButton.visibility = View.GONE
                    rstypeCompanyRadioButton.isChecked = true
                }
                // The radio buttons only display the chosen type; they are made unclickable.
                rstypeCodeRadioButton.isClickable = false
                rstypeCompanyRadioButton.isClickable = false
                rstypeRadioGroup.isFocusableInTouchMode = false

                // Runs after the radio state is set, because the checked button decides "1" or
                // "2". The literal string "null" is sent when the proof type is hidden or was
                // never parsed. The result arrives in onGetChangeAndResumePrice, which closes this
                // progress dialog.
                mPresenter.onGetChangeAndResumePriceForCheck(
                        newVersion.eans,
                        mFirmTypeNow,
                        if (proveTypeForm.visibility == View.GONE) "null" else mProveType ?: "null",
                        if (rstypeRadioGroup.checkedRadioButtonId == R.id.rstypeCodeRadioButton) "1" else "2",
                        newVersion.upcs)
                showProgressDialog("获取价格中...")
            }
        }

        if (model?.code == "0") {
            model.data?.newInvoiceDetailResult?.let { newVersion ->
                contactman_mpForm.setContent(newVersion.contactman_mp)
                custAccountForm.setContent(newVersion.custAccount)
                custAddrForm.setContent(newVersion.custAddr)
                custBankAccountForm.setContent(newVersion.custBankAccount)
                custemailForm.setContent(newVersion.custemail)
                custnameForm.setContent(newVersion.custname)
                custtaxnoForm.setContent(newVersion.custtaxno)
                // Invoice type "1" is shown as one label; any other value, including empty, as the
                // other.
                formItemInvoiceType.setContent(if (newVersion.invoicetype == "1") "普票" else "专票")
            }
        }

        if (model?.code == "0") {
            model.data?.branchCodeResult?.let { branch ->
                if (mStatus == "待审核" || mStatus == "国家中心审核") {
                    tvBranchNotice.visibility = View.VISIBLE
                    var branchStr = "您已成功提交该业务，请等待审核，业务办理完毕将会收到短信通知。相关事宜请联系当地分中心机构。"
                    branchStr += "\n档案号："
                    branchStr += mSn
                    branchStr += "\n变更加续展登记表 " + "下载" +
                            "\n分支机构：" + branch.branchName + "\n联系地址：" +
                            branch.address + "\n联系电话：" + branch.telNumber

                    val spanString = SpannableString(branchStr)

                    if (branch.telNumber.indexOf(",") != -1) {
                        for (s in branch.telNumber.split(",")) {
                            spanString.setSpan(object : ClickableSpan() {
                                override fun onClick(p0: View) {
                                    AssetOpenUtil.dialPhone(mActivity, s)
                                }
                            }, branchStr.indexOf(s), branchStr.indexOf(s) + (if (s.contains("(")) s.indexOf("(") else s.length), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                    } else {
                        spanString.setSpan(object : ClickableSpan() {
                            override fun onClick(p0: View) {
                                AssetOpenUtil.dialPhone(mActivity, branch.telNumber)
                            }
                        }, branchStr.indexOf(branch.telNumber), branchStr.indexOf(branch.telNumber) + branch.telNumber.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    }

                    // Here the PDF request carries an extra false argument, unlike the link in
                    // onGetBranchDetailBySn; the result comes back through onGetPdfUrl.
                    spanString.setSpan(object : ClickableSpan() {
                        override fun onClick(p0: View) {
                            mPresenter.onGetPdfUrlForCheck(mSn, false)
                            showProgressDialog("请稍后...")
                        }
                    }, branchStr.indexOf("下载"), branchStr.indexOf("下载") + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

                    tvBranchNotice.movementMethod = LinkMovementMethod.getInstance()
                    tvBranchNotice.text = spanString
                }
            }
        }

        // A single toast covers a failed detail response, including a null model.
        if (model?.code != "0") {
            showToast(model?.msg)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnDelete -> {
                // Deletion needs confirmation; the result arrives in onDelSucceed, which closes
                // the progress dialog.
                AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否删除订单")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定删除") { _, _ ->
                            mPresenter.onDelMineUnderWayOrder(mSn)
                            showProgressDialog("正在删除...")
                        }
                        .show()
            }
            R.id.llRight -> {
                // Opens the edit screen for the same record and closes this one, so returning does
                // not show stale data.
                val intent = Intent(mActivity, BusinessChangeExtensionActivity::class.java)
                intent.putExtra(INTENT_SN, mSn)
                startActivity(intent)
                finish()
            }
            R.id.btnPay -> {
                val intent = Intent(mActivity, BusinessPayActivity::class.java)
                intent.putExtra(BusinessPayActivity.INTENT_SN, mSn)
                intent.putExtra(BusinessPayActivity.INTENT_PRICE, mPrice)
                // Starts the payment screen with the serial number and price for result under
                // request code 4097.
                startActivityForResult(intent, 4097)
            }
            R.id.btnDownInvoice -> {
                mPresenter.onGetDownloadInvoicePdf(mSn)
                showProgressDialog("正在获取数据...")
            }
        }
    }

    /**
     * Closes the dialog opened before the price request in onGetChangAndResumeDetail.
     */
    override fun onGetChangeAndResumePrice(model: ChangeAndResumePriceResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            priceTotalForm.setContent(model?.data)
        } else {
            showToast(model?.msg)
        }
    }

    override fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?) {
        if (model?.code == "0") {
            val list = ArrayList<FileUploadEntity>()
            // The adapter runs in check mode, so the delete, upload and view callbacks do nothing
            // here.
            val adapter = ChangeFileUploadAdapter(this, list, object : ChangeFileUploadAdapter.OnItemClickListener {
                override fun onDelete(position: Int) {

                }

                override fun onUpload(position: Int) {

                }

                override fun onCheck(name: String) {

                }

            }).setForCheck(true)

            rvData.layoutManager = GridLayoutManager(this, 2)

            // Even positions get 15dp outside and 7.5dp inside, odd positions the mirror, so the
            // two inner halves add up to a 15dp gap equal to the outer margins.
            val ds13 = DisplayUtil.dp2px(mActivity, 15f)
            val ds412 = DisplayUtil.dp2px(mActivity, 7.5f)

            rvData.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    if (parent.getChildAdapterPosition(view) % 2 == 0) {
                        outRect.set(ds13, 0, ds412, 0)
                    } else {
                        outRect.set(ds412, 0, ds13, 0)
                    }
                }
            })
            rvData.adapter = adapter

            // Items are added in a fixed order; the flags after the labels differ, true for the
            // change form, proof and new licence and false for the rest.
            model.data?.let { result ->
                result.bgdj?.let {
                    // bgdj holds the change form, then the renewal form; a missing renewal form
                    // leaves its url empty. The other groups show only their first entry.
                    adapter.addItem(FileUploadEntity("变更表", true, it[0], "", "(格式:jpg,且2M以内)", "bgdj01"))
                    adapter.addItem(FileUploadEntity("续展登记表", true, it.getOrNull(1) ?: "", "", "(格式:jpg,且2M以内)", "bgdj02"))
                }
                result.bgzm?.let {
                    adapter.addItem(FileUploadEntity("变更证明", true, it[0], "", "(格式:jpg,且2M以内)", "bgzm"))
                }
                result.yyzz?.let {
                    adapter.addItem(FileUploadEntity("新营业执照", true, it[0], "", "(格式:jpg,且2M以内)", "yyzz"))
                }
                result.old?.let {
                    adapter.addItem(FileUploadEntity("旧营业执照", false, it[0], "", "(格式:jpg,且2M以内)", "old"))
                }
                result.hkzm?.let {
                    adapter.addItem(FileUploadEntity("汇款证明", false, it[0], "", "(格式:jpg,且2M以内)", "hkzm"))
                }
                // Extra materials get keys "qtcl", then "qtcl01", "qtcl02"; at index 12 the key
                // becomes "qtcl012".
                var i = 0
                result.qtcl?.forEach {
                    adapter.addItem(FileUploadEntity("其他材料", false, it, "", "(格式:jpg,且2M以内)", if (i == 0) "qtcl" else "qtcl0${i}"))
                    i++
                }
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * On success, posts RefreshOrderEvent on the default EventBus, then closes the screen.
     */
    override fun onDelSucceed(model: DelMineOrderResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            showToast("删除成功")
            EventBus.getDefault().post(RefreshOrderEvent())
            finish()
        } else {
            showToast(model?.msg)
        }
    }

    override fun onGetDownloadInvoicePdf(model: GetDownloadInvoicePdfResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            // The saved name is "Invoice" followed by the file name taken from the URL.
            model.data?.let { downloadFile(it, "Invoice${PhotoUtil.getUrlFileName(it)}") }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Builds the target path from the app folder and the file name; an existing file is shared at
     * once, otherwise it is downloaded first and shared on completion, with a toast on error.
     */
    private fun downloadFile(url: String, fileName: String) {

        val saveFileAbsolutePath = BaseActivity.getAppFileFolderPath() + fileName
        val file = File(saveFileAbsolutePath)

        if (file.exists()) {
            AssetOpenUtil.shareFile(mActivity, saveFileAbsolutePath)
        } else {
            showProgressDialog("下载中，请稍后...")
            mPresenter.downFile(saveFileAbsolutePath, url, object : DownloadCallBack() {
                override fun onProgress(progress: Int) {

                }

                override fun onCompleted() {
                    dismissProgressDialog()
                    AssetOpenUtil.shareFile(mActivity, saveFileAbsolutePath)
                }

                override fun onError(msg: String) {
                    dismissProgressDialog()
                    showToast("下载失败")
                }
            })
        }
    }

    private fun showFileDialog() {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("文件下载成功，已保存：zgbm文件夹下")
                .setPositiveButton("确定", null)
                .show()
    }

    companion object {
        /**
         * Keys of the intent extras read in init; the edit screen is started with INTENT_SN.
         */
        const val INTENT_SN = "IntentSn"
        const val INTENT_STATUS = "IntentStatus"
        const val INTENT_PRICE = "IntentPrice"
        const val INTENT_BACK_REASON = "IntentBackReason"
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_business_change_extension_check
    }
}
