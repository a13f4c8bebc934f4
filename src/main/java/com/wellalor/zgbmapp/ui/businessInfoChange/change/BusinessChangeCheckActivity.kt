/*
 * Shows a read-only check screen for one business-information change order, identified by a serial
 * number passed in the Intent. Depending on the order's status, the user can delete, pay, edit or
 * download documents. init reads four Intent extras, sets up the action views from the status,
 * then asks the presenter for the change detail and the uploaded file list. The presenter answers
 * through the IBusinessChangeCheckView callbacks here, and onGetChangeDetail chains a price
 * request whose answer lands in onGetCodeChangePrice. Every document download first asks the
 * presenter for a URL, then goes through downloadFile, which shares a cached file or downloads it
 * first.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change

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

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetChangeDetailResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.GetCodeChangePriceResponse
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

import java.io.File

import kotlinx.android.synthetic.main.activity_business_change_check.*
import org.greenrobot.eventbus.EventBus

class BusinessChangeCheckActivity : MvpActivity<BusinessChangePresenter>(), IBusinessChangeCheckView, View.OnClickListener {
    override fun getActivityViewId(): Int {
        return R.layout.activity_business_change_check
    }

    /**
     * The presenter is given this activity as its view, which is how the on... callbacks below
     * receive request results.
     */
    override fun createPresenter(): BusinessChangePresenter {
        return BusinessChangePresenter(this)
    }

    /**
     * Dispatches by view id; a null view matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens the editing screen for the same serial number; finish removes this check
            // screen from the back stack.
            R.id.llRight -> {
                val intent = Intent(mActivity, BusinessChangeActivity::class.java)
                intent.putExtra(INTENT_SN, mSn)
                startActivity(intent)
                finish()
            }
            // Deletion is sent only after the positive button is pressed, and the progress dialog
            // shown here is dismissed in onDelSucceed.
            R.id.btnDelete -> AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除订单").setNegativeButton("取消", null)
                .setPositiveButton("确定删除") { _, _ ->
                    mPresenter.onDelMineUnderWayOrder(mSn)
                    showProgressDialog("正在删除...")
                }.show()
            // The price is the raw INTENT_PRICE extra, or an empty string when it was not passed.
            R.id.btnPay -> {
                val intent = Intent(mActivity, BusinessPayActivity::class.java)
                intent.putExtra(BusinessPayActivity.INTENT_SN, mSn)
                intent.putExtra(BusinessPayActivity.INTENT_PRICE, mPrice)
                startActivityForResult(intent, 4097)
            }
            // Only the URL is requested here; onGetDownloadInvoicePdf receives it and hands it to
            // downloadFile.
            R.id.btnDownInvoice -> {
                mPresenter.onGetDownloadInvoicePdf(mSn)
                showProgressDialog("正在获取数据...")
            }
        }
    }

    /**
     * Set once in init from Intent extras. Each falls back to an empty string when the extra or
     * the whole extras bundle is missing, so these lateinit properties are initialized before any
     * click or callback reads them.
     */
    private lateinit var mSn: String
    private lateinit var mStatus: String
    private lateinit var mPrice: String
    private lateinit var mBackReason: String

    /**
     * The fields must be filled before displayButtons, because it reads mStatus and may start a
     * request that uses mSn.
     */
    override fun init(savedInstanceState: Bundle?) {
        mSn = intent?.extras?.getString(INTENT_SN) ?: ""
        mStatus = intent?.extras?.getString(INTENT_STATUS) ?: ""
        mPrice = intent?.extras?.getString(INTENT_PRICE) ?: ""
        mBackReason = intent?.extras?.getString(INTENT_BACK_REASON) ?: ""

        displayButtons()
        mPresenter.onGetChangeDetailForCheck(mSn)
        // These two requests are independent; their results arrive in onGetChangeDetail and
        // onGetCodeChangeFileResponse, in whatever order the presenter delivers them.
        mPresenter.getCodeChangeFileForCheck(mSn)

        llRight.setOnClickListener(this)
    }

    /**
     * Maps the status string to visible actions. For example, "上传资料成功" shows delete, pay and edit,
     * while "基本信息填写成功" shows delete and edit. "分中心退回" or "国家中心退回" show only edit, and any other or
     * empty status hides all three. The invoice button's visibility is not changed here.
     */
    private fun displayButtons() {
        llRight.setOnClickListener(this)
        btnDelete.setOnClickListener(this)
        btnPay.setOnClickListener(this)
        btnDownInvoice.setOnClickListener(this)

        when (mStatus) {
            "基本信息填写成功" -> btnDelete.visibility = View.VISIBLE
            "上传资料成功" -> btnDelete.visibility = View.VISIBLE
            else -> btnDelete.visibility = View.GONE
        }

        if (mStatus == "上传资料成功") {
            btnPay.visibility = View.VISIBLE
        } else {
            btnPay.visibility = View.GONE
        }

        // Any of the three completed spellings triggers the branch detail request, whose answer
        // builds the notice in onGetBranchDetailBySn.
        if (mStatus == "已完成" ||
            mStatus == "完成" ||
            mStatus == "办理成功"
        ) {
            mPresenter.reqBranchDetailBySnForCheck(mSn)
        }

        when (mStatus) {
            "基本信息填写成功", "分中心退回", "国家中心退回", "上传资料成功" -> {
                llRight.visibility = View.VISIBLE
            }
            else -> llRight.visibility = View.GONE
        }

        tvStatusDisplay.text = mStatus

        // The back reason line appears only when a non-empty reason was passed in the Intent.
        if (TextUtils.isEmpty(mBackReason)) {
            tvBackReason.visibility = View.GONE
        } else {
            tvBackReason.visibility = View.VISIBLE
            tvBackReason.text = "退回原因：$mBackReason"
        }
    }

    //办理中业务是否已被受理（已完成）
    override fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?) {
        // Builds the completion notice: the three documents to bring, then branch name, address
        // and phone, plus a remark line only when changeNote is non-empty. Missing branch fields
        // appear as empty text.
        if (model?.code == "0") {
            tvBranchNotice.setVisibility(View.VISIBLE)
            val branchCodeResultData = model?.data
            var notice = "中国物品编码中心审核通过，请联系分支机构并凭以下资料领取变更证书！" +
                    "\n1、《中国商品条码系统成员变更登记表》（需加盖公章） 下载" +
                    "\n2、变更后企业营业执照副本复印件（需加盖公章）" +
                    "\n3、变更证明" +
                    "\n分支机构：" + (branchCodeResultData?.branchName ?: "") +
                    "\n联系地址：" + (branchCodeResultData?.address ?: "") +
                    "\n联系电话：" + (branchCodeResultData?.telNumber ?: "")
            if (branchCodeResultData?.changeNote?.isNotEmpty() == true) {
                notice += "\n备注：" + branchCodeResultData?.changeNote
            }
            // The first occurrence of "下载" in the whole notice becomes a link that requests the
            // registration form PDF, whose URL comes back in onGetPdfUrl.
            SpannableString(notice).apply {
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        mPresenter.onGetPdfUrlForCheck(mSn)
                        showProgressDialog("请稍后...")
                    }
                }, indexOf("下载"), indexOf("下载") + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                // The !! assumes a response with code "0" always carries data.
                val telNumber = branchCodeResultData!!.telNumber
                // Each comma-separated number gets its own span. For example,
                // "0101234(office),0105678" makes "0101234" and "0105678" clickable. Dialing
                // passes the whole piece, including any parenthesised part. Each start position
                // comes from indexOf over the whole notice, so it is the first place that piece
                // appears.
                if (telNumber.indexOf(",") != -1) {
                    telNumber.split(",").forEach {
                        val startIndex = indexOf(it)
                        // only the number before "(" is clickable
                        val endIndex = (if (it.contains("(")) it.indexOf('(') else it.length) + startIndex
                        setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                AssetOpenUtil.dialPhone(mActivity, it)
                            }
                        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                } else {
                    // With a single number, the whole string is clickable and is dialed unchanged.
                    val startIndex = indexOf(telNumber)
                    val endIndex = telNumber.length + startIndex
                    setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            AssetOpenUtil.dialPhone(mActivity, branchCodeResultData.telNumber)
                        }
                    }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                // LinkMovementMethod is what delivers taps on the TextView to the ClickableSpan
                // onClick methods; without it, the spans render but do nothing.
                tvBranchNotice.movementMethod = LinkMovementMethod.getInstance()
                tvBranchNotice.text = this
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Both notices' "下载" links end here. The file is named after the serial number, so a second
     * tap finds the saved PDF in downloadFile and skips the network. A "0" response with null data
     * only dismisses the dialog.
     */
    override fun onGetPdfUrl(model: GetPdfUrlResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            val url = model?.data
            url?.let {
                downloadFile(url, "变更登记表$mSn.pdf")
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Builds the two-column file grid. The item listener does nothing on this screen, and the
     * adapter is created with setForCheck(true).
     */
    override fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?) {
        if (model?.code == "0") {
            val fileList: ArrayList<FileUploadEntity> = ArrayList()
            val onItemClickListener: ChangeFileUploadAdapter.OnItemClickListener =
                object : ChangeFileUploadAdapter.OnItemClickListener {
                    override fun onUpload(position: Int) {

                    }

                    override fun onDelete(position: Int) {

                    }

                    override fun onCheck(name: String) {

                    }
                }

            // The adapter starts bound to an empty list, and files are appended below with addItem
            // after it is attached to rvData.
            val adapter = ChangeFileUploadAdapter(this, fileList, onItemClickListener).setForCheck(true)
            rvData.layoutManager = GridLayoutManager(this, 2)
            val spacing1 = DisplayUtil.dp2px(mActivity, 15f)
            val spacing2 = DisplayUtil.dp2px(mActivity, 7.5f)
            // Even positions (left column) get 15dp outside and 7.5dp inside, and odd positions
            // mirror this. The gap between columns is therefore 7.5 + 7.5 = 15dp, equal to the
            // outer margins.
            rvData.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    if (parent.getChildAdapterPosition(view) % 2 == 0) {
                        outRect.set(spacing1, 0, spacing2, 0)
                    } else {
                        outRect.set(spacing2, 0, spacing1, 0)
                    }
                }
            })
            rvData.adapter = adapter
            // Only element 0 of each named list is shown, so a present list is expected to hold at
            // least one entry. Categories are added in a fixed order: bgdj, bgzm, yyzz, old, hkzm,
            // then every qtcl file.
            model?.data?.run {
                var qtclIndex = 0
                bgdj?.run {
                    adapter.addItem(
                        FileUploadEntity(
                            "变更登记表", true, this[0], "",
                            "(格式:jpg,且2M以内)", "bgdj"
                        )
                    )
                }
                bgzm?.run {
                    adapter.addItem(
                        FileUploadEntity(
                            "变更证明", true, this[0], "",
                            "(格式:jpg,且2M以内)", "bgzm"
                        )
                    )
                }
                yyzz?.run {
                    adapter.addItem(
                        FileUploadEntity(
                            "新营业执照", true, this[0], "",
                            "(格式:jpg,且2M以内)", "yyzz"
                        )
                    )
                }
                old?.run {
                    adapter.addItem(
                        FileUploadEntity(
                            "旧营业执照", false, this[0], "",
                            "(格式:jpg,且2M以内)", "old"
                        )
                    )
                }
                hkzm?.run {
                    adapter.addItem(
                        FileUploadEntity(
                            "汇款证明", false, this[0], "",
                            "(格式:jpg,且2M以内)", "hkzm"
                        )
                    )
                }
                // Each other-material file gets its own key: the first is "qtcl", then "qtcl01",
                // "qtcl02" and so on. Three files give qtcl, qtcl01 and qtcl02, and an eleventh
                // gives "qtcl010".
                qtcl?.forEach {
                    adapter.addItem(
                        FileUploadEntity(
                            "其他材料", false, it, "",
                            "(格式:jpg,且2M以内)", if (qtclIndex == 0) "qtcl" else "qtcl0$qtclIndex"
                        )
                    )
                    qtclIndex++
                }
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * On success, posts RefreshOrderEvent so EventBus subscribers can reload their order lists,
     * then closes this screen.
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

    /**
     * The saved name is "Invoice" followed by whatever PhotoUtil.getUrlFileName returns for the
     * URL, so the same URL maps to the same local file.
     */
    override fun onGetDownloadInvoicePdf(model: GetDownloadInvoicePdfResponse?) {
        dismissProgressDialog()
        if (model?.code == "0") {
            val url = model?.data
            url?.let {
                downloadFile(url, "Invoice" + PhotoUtil.getUrlFileName(it))
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * The path is the app folder plus the file name by plain concatenation. If that file already
     * exists, it is shared at once with no request, so a name is downloaded only the first time.
     * Progress updates are ignored, and both outcomes dismiss the dialog shown here.
     */
    private fun downloadFile(url: String, fileName: String) {
        val saveFileAbsolutePath = BaseActivity.getAppFileFolderPath() + fileName
        if (File(saveFileAbsolutePath).exists()) {
            AssetOpenUtil.shareFile(mActivity, saveFileAbsolutePath)
        } else {
            showProgressDialog("下载中，请稍后...")
            mPresenter.downFile(saveFileAbsolutePath, url, object : DownloadCallBack() {
                override fun onError(msg: String?) {
                    dismissProgressDialog()
                    showToast("下载失败")
                }

                override fun onProgress(progress: Int) {

                }

                override fun onCompleted() {
                    dismissProgressDialog()
                    AssetOpenUtil.shareFile(mActivity, saveFileAbsolutePath)
                }

            })
        }
    }

    /**
     * Fills the before/after comparison from newCodeChangeDetailResult and the invoice forms from
     * newInvoiceDetailResult. Only when the status is "待审核", it also builds a pending notice from
     * branchCodeResult. Any missing section is skipped.
     */
    override fun onGetChangeDetail(model: GetChangeDetailResponse?) {
        val data = model?.data
        if (model?.code == "0") {
            data?.newCodeChangeDetailResult?.run {
                // The proof-type row is shown only when the firm name actually changed between
                // firmName and firmNameNow.
                proveTypeForm.visibility = if (firmName != firmNameNow) View.VISIBLE else View.GONE
                // firmType and firmTypeNow must contain "&" because split("&")[1] is read; proveType is
                // "null" when the name is kept. The part after "&" is displayed and the part before is
                // sent in the price request. For example "a&b" shows "b" and sends "a".
                proveTypeForm.setContent(proveType.split("&").getOrElse(1) { "" })
                firmNameForm.setContent(firmName)
                firmNameNowForm.setContent(firmNameNow)
                registerAddressForm.setContent(registerAddress)
                registerAddressNowForm.setContent(registerAddressNow)
                firmTypeForm.setContent(firmType.split("&")[1])
                firmTypeNowForm.setContent(firmTypeNow.split("&")[1])
                leaderForm.setContent(leader)
                leaderNowForm.setContent(leaderNow)
                // The price answer arrives in onGetCodeChangePrice, which writes it into
                // changePriceForm.
                mPresenter.reqGetCodeChangePrice(
                    firmType.split("&")[0],
                    firmTypeNow.split("&")[0],
                    proveType.split("&")[0]
                )
            }
            data?.newInvoiceDetailResult?.run {
                // Only "1" shows 普票; any other value, including null, shows 专票.
                formItemInvoiceType.setContent(if (invoicetype == "1") "普票" else "专票")
                contactman_mpForm.setContent(contactman_mp)
                custAccountForm.setContent(custAccount)
                custAddrForm.setContent(custAddr)
                custBankAccountForm.setContent(custBankAccount)
                custemailForm.setContent(custemail)
                custnameForm.setContent(custname)
                custtaxnoForm.setContent(custtaxno)
            }
            data?.branchCodeResult?.run {
                if (mStatus == "待审核") {
                    tvBranchNotice.visibility = View.VISIBLE
                    val branchNotice = "您已成功提交该业务，请等待审核，业务办理完毕将会收到短信通知。相关事宜请联系当地分中心机构。" +
                            "\n档案号：" +
                            mSn + "\n变更登记表 下载" +
                            "\n分支机构：" +
                            this.branchName +
                            "\n联系地址：" +
                            this.address +
                            "\n联系电话：" +
                            this.telNumber
                    // Uses the same phone-span rules as the completion notice. this@run is needed
                    // because inside apply, this is the SpannableString, not the branch result.
                    SpannableString(branchNotice).apply {
                        val telNumber = this@run.telNumber
                        if (telNumber.indexOf(",") != -1) {
                            telNumber.split(",").forEach {
                                val startIndex = indexOf(it)
                                // only the number before "(" is clickable
                                val endIndex = (if (it.contains("(")) it.indexOf('(') else it.length) + startIndex
                                setSpan(object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        AssetOpenUtil.dialPhone(mActivity, it)
                                    }
                                }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            }
                        } else {
                            val startIndex = indexOf(telNumber)
                            val endIndex = telNumber.length + startIndex
                            setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    AssetOpenUtil.dialPhone(mActivity, this@run.telNumber)
                                }
                            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        // The "下载" link here calls onGetPdfUrlForCheck with false as a second
                        // argument, unlike the completion notice's one-argument call. Its result
                        // also arrives in onGetPdfUrl.
                        setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    mPresenter.onGetPdfUrlForCheck(mSn, false)
                                    showProgressDialog("请稍后...")
                                }
                            },
                            indexOf("下载"),
                            indexOf("下载") + 2,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        tvBranchNotice.movementMethod = LinkMovementMethod.getInstance()
                        tvBranchNotice.text = this
                    }
                }
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * The price text from data is shown exactly as returned.
     */
    override fun onGetCodeChangePrice(model: GetCodeChangePriceResponse?) {
        if (model?.code == "0") {
            changePriceForm.setContent(model?.data)
        } else {
            showToast(model?.msg)
        }
    }

    private fun showFileDialog() {
        AlertDialog.Builder(this).setTitle("提示")
            .setMessage("文件下载成功，已保存：zgbm文件夹下")
            .setPositiveButton("确定", null)
            .show()
    }

    /**
     * Extra keys that callers must use to pass serial number, status, price and back reason. Any
     * key left out reads as an empty string in init.
     */
    companion object {
        const val INTENT_SN = "IntentSn"
        const val INTENT_STATUS = "IntentStatus"
        const val INTENT_PRICE = "IntentPrice"
        const val INTENT_BACK_REASON = "IntentBackReason"
    }

    private var firmTypeAfterStr:String? = null
    private var firmTypeBeforeStr: String? = null
    private var proveTypeStr:String? = null
}
