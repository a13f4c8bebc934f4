/*
 * Shows a read-only check screen for one enterprise code registration order, keyed by the SN,
 * status, price and return reason passed in the Intent. init reads those extras and builds a
 * three-slot file grid in check mode. It then sets which action buttons appear for the status and
 * asks the presenter for the registration details and the uploaded files. The presenter answers
 * through onGetCodeRegisterData and onGetCodeChangeFileResponse, which fill the form fields, code
 * rows, branch notice and file grid. Clicks lead to editing, deleting, paying or fetching PDFs,
 * and mSn is the key sent with every request. Downloaded PDFs are kept in the app file folder and
 * reused when they are already there.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.cardActive.CardActiveReadActivity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.FileUploadEntity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeRegisterResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.pay.BusinessPayActivity
import com.wellalor.zgbmapp.ui.mineOrder.entity.DelMineOrderResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.GetDownloadInvoicePdfResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.RefreshOrderEvent
import com.wellalor.zgbmapp.ui.productManger.ProductAddActivity
import com.wellalor.zgbmapp.ui.trainingEvent.TraingingPlanListFragment
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.wellalor.zgbmapp.util.AssetOpenUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.DisplayUtil
import com.wellalor.zgbmapp.util.PhotoUtil
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.baseUI.BaseActivity
import com.zendatro.netlib.net.DownloadCallBack
import com.zendatro.netlib.util.SharedPreferencesUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_enterprise_user_register_check.*
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the view half of the presenter pair: it sends requests through mPresenter, and the
 * presenter calls the IEnterpriseUserRegisterCheckView methods here with response models whose
 * code "0" means success.
 */
class EnterpriseUserRegisterCheckActivity : MvpActivity<EnterpriseUserRegisterPresenter>(),
    IEnterpriseUserRegisterCheckView, View.OnClickListener {
    override fun createPresenter(): EnterpriseUserRegisterPresenter =
        EnterpriseUserRegisterPresenter(this)

    /**
     * Created in init before any presenter request is sent, so onGetCodeChangeFileResponse can
     * always refresh it.
     */
    private lateinit var mAdapter: FileUploadAdapter

    companion object {
        /**
         * Request code used when the payment screen is started for a result.
         */
        const val PAY_REQUEST_CODE = 0x1001
        const val INTENT_SN = "IntentSn"
        const val INTENT_STATUS = "IntentStatus"
        const val INTENT_PRICE = "IntentPrice"
        const val INTENT_BACK_REASON = "IntentBackReason"
    }

    /**
     * All four fields are set in init from Intent extras, with "" when an extra is missing, so
     * they are initialised before any other method reads them.
     */
    private lateinit var mSn: String
    private lateinit var mStatus: String
    private lateinit var mPrice: String
    private lateinit var mBackReason: String

    /**
     * Order matters: the extras must be read before displayButtons, which branches on mStatus and
     * mBackReason, and mAdapter must exist before the file request is sent.
     */
    override fun init(savedInstanceState: Bundle?) {
        mSn = intent?.extras?.getString(INTENT_SN) ?: ""
        mStatus = intent?.extras?.getString(INTENT_STATUS) ?: ""
        mPrice = intent?.extras?.getString(INTENT_PRICE) ?: ""
        mBackReason = intent?.extras?.getString(INTENT_BACK_REASON) ?: ""

        Log.d("RegCheck","mStatus----$mStatus")

        // Slot order defines the adapter positions 0, 1 and 2 that onGetCodeChangeFileResponse
        // refreshes for the yyzz, jck and hkzm files; only the first slot is created with true.
        val files: ArrayList<FileUploadEntity> = arrayListOf(
            FileUploadEntity("营业执照", true, "", "样例下载", "(格式:jpg,且2M以内)", "yyzz"),
            FileUploadEntity("办理申明", false, "", "样例下载", "(格式:jpg,且2M以内)", "jck"),
            FileUploadEntity("汇款证明", false, "", "样例下载", "(格式:jpg,且2M以内)", "hkzm")
        )
        // setForCheck(true) puts the adapter into check mode, and the adapter returned by that
        // call is the one kept.
        mAdapter = FileUploadAdapter(
            mActivity, files,
            object : FileUploadAdapter.OnItemClickListener {
                override fun onDelete(position: Int) {
                }

                override fun onUpload(position: Int) {
                }

                override fun onCheck(name: String) {
                }
            }).setForCheck(true)


        // Two columns, so an even adapter position is in the left column and an odd one in the
        // right.
        rvFiles.layoutManager = GridLayoutManager(mActivity, 2)
        val dp15 = DisplayUtil.dp2px(mActivity, 15f)
        val dp7_5 = DisplayUtil.dp2px(mActivity, 7.5f)
        // Splits the inner gap so that column spacing matches the outer margins. Position 0 gets
        // 15dp on the left and 7.5dp on the right, and position 1 gets 7.5dp on the left and 15dp
        // on the right, so the two halves meet as a 15dp gap between columns.
        rvFiles.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                if (childAdapterPosition % 2 == 0) {
                    outRect.set(dp15, 0, dp7_5, 0)
                } else {
                    outRect.set(dp7_5, 0, dp15, 0)
                }
            }
        })
        // The adapter returned by showSampleCheck(false) is the one attached to the list.
        rvFiles.adapter = mAdapter.showSampleCheck(false)

        // Buttons are set up first so the screen is usable while the two requests below are still
        // running.
        displayButtons()
        // Both requests use the same SN; their answers arrive separately, so the form and the file
        // grid can fill in either order.
        mPresenter.reqGetCodeRegisterForCheck(mSn)
        mPresenter.reqGetCodeChangeFileForCheck(mSn)
    }

    /**
     * Visibility depends only on the status string passed in. Any status that is not listed,
     * including "" when the extra was missing, hides delete, pay and edit.
     */
    private fun displayButtons() {
        llRight.setOnClickListener(this)
        btnDelete.setOnClickListener(this)
        btnPay.setOnClickListener(this)
        btnDownInvoice.setOnClickListener(this)

        // Delete shows for two statuses: basic info filled and files uploaded.
        if ("基本信息填写成功" == mStatus) {
            btnDelete.visibility = View.VISIBLE
        } else if ("上传资料成功" == mStatus) {
            btnDelete.visibility = View.VISIBLE
        } else {
            btnDelete.visibility = View.GONE
        }
        // Payment is offered only after the files are uploaded.
        if ("上传资料成功" == mStatus) {
            btnPay.visibility = View.VISIBLE
        } else {
            btnPay.visibility = View.GONE
        }
        if ("已完成".equals(mStatus)) {
        }

        // The edit entry point (llRight) shows for four statuses: basic info filled, returned by
        // either review centre, or files uploaded.
        if ("基本信息填写成功" == mStatus) {
            llRight.visibility = View.VISIBLE
        } else if ("分中心退回" == mStatus) {
            llRight.visibility = View.VISIBLE
        } else if ("国家中心退回" == mStatus) {
            llRight.visibility = View.VISIBLE
        } else if ("上传资料成功" == mStatus) {
            llRight.visibility = View.VISIBLE
        } else {
            llRight.visibility = View.GONE
        }
        tvStatusDisplay.text = mStatus
        // The return reason row appears only when a reason was passed, and it gets a fixed prefix.
        if (TextUtils.isEmpty(mBackReason)) {
            tvBackReason.visibility = View.GONE
        } else {
            tvBackReason.visibility = View.VISIBLE
            tvBackReason.text = "退回原因：$mBackReason"
        }

    }

    /**
     * Builds one key/value row from layout_product_attribute. It is inflated against llAttributes
     * so the parent's layout params apply, but with attachToRoot false, so the caller decides
     * where the row goes.
     */
    fun getAttributeItem(key: String, value: String): View {
        val attribute = LayoutInflater.from(this)
            .inflate(R.layout.layout_product_attribute, llAttributes, false)
        val tvAttributeKey = attribute.findViewById<TextView>(R.id.tvAttributeKey)
        val tvAttributeValue = attribute.findViewById<TextView>(R.id.tvAttributeValue)
        tvAttributeKey.text = key
        tvAttributeValue.text = value
        return attribute
    }

    /**
     * On code "0", fills the company form, the assigned code rows, the invoice fields and, for
     * some statuses, the branch notice. Any other code only shows the server message.
     */
    override fun onGetCodeRegisterData(model: GetCodeRegisterResponse?) {
        if ("0" == model?.code) {
            model.data?.codeRegisterCompanyInfo?.also {
                it.regType
                // Coded values such as regType arrive as "&"-joined text, and the form shows the
                // second part; for example "2&foo" shows "foo". Null values leave the field
                // untouched.
                it.regType?.let {
                    formItemRegType.setContent(it.split("&")[1])
                }
                // A rstype of "1" shows EAN, and every other value, null included, shows UPC.
                formItemRsType.setContent(if (it.rstype == "1") "EAN" else "UPC")
                formItemFirmName.setContent(it.firmName)
                formItemFirmName1.setContent(it.firmName1)
                formItemRegisterAddress.setContent(it.registerAddress)
                formItemRegisterAddress1.setContent(it.registerAddress1)
                formItemRegisterPostalcode.setContent(it.registerPostalcode)
                formItemAddress.setContent(it.address)
                formItemAddress1.setContent(it.address1)
                formItemPostcode.setContent(it.postcode)
                it.political?.let {
                    formItemPolitical.setContent(it.split("&")[1])
                }
                it.branchCode?.let {
                    formItemBranchCode.setContent(it.split("&")[1])
                }
                formItemCertificateCode.setContent(it.certificateCode)
                it.dm?.let {
                    formItemDm.setContent(it.split("&")[1])
                }
                it.firmType?.let {
                    formItemFirmType.setContent(it.split("&")[1])
                }
                formItemRegisterPrincipal.setContent(it.registerPrincipal);
                // Unlike the other coded fields, the coin type is shown only when it splits into
                // exactly two parts, so "a&b" shows "b" while "a" or "a&b&c" leaves the field as
                // it is.
                it.coinType?.let {
                    if (it.split("&").size == 2) {
                        formItemCoinType.setContent(it.split("&")[1])
                    }
                }
                it.tjdm?.let {
                    formItemTjdm.setContent(it.split("&")[1])
                }
                formItemLeader.setContent(it.leader)
                formItemLeaderTele.setContent(it.leaderTele)
                formItemLeaderHandset.setContent(it.leaderHandset)
                formItemContactman.setContent(it.contactman)
                formItemContactmanCtqh.setContent(it.contactmanCtqh)
                // The contact mobile comes from the locally stored "SpAccount" preference, not
                // from the response.
                formItemContactmanMp.setContent(
                    SharedPreferencesUtil.getPrefString(
                        mActivity,
                        "SpAccount",
                        ""
                    )
                )
                formItemContactmanTele.setContent(it.contactmanTele)
                formItemContactmanFax.setContent(it.contactmanFax)
                formItemContactmanEmail.setContent(it.contactmanEmail)
                formItemNetStation.setContent(it.netStation)
                formItemUsedDesc.setContent(it.usedDesc)
            }

            // Adds one row per assigned code, labelled EAN when codeType is "1" and UPC otherwise.
            // The rows are appended to the container, which is not cleared first.
            model.data?.eanCodeResult?.forEach {
                llCodeRegisterResult.addView(
                    getAttributeItem(
                        if (it.codeType == "1") "EAN" else "UPC",
                        it.code
                    )
                )
            }

            model.data?.invoiceDetailResult?.also {
                formItemCustname.setContent(it.custname)
                formItemCusttaxno.setContent(it.custtaxno)
                formItemCustAddr.setContent(it.custAddr)
                formItemContactman_mp.setContent(it.contactman_mp)
                formItemCustBankAccount.setContent(it.custBankAccount)
                formItemCustAccount.setContent(it.custAccount)
                formItemCustEmail.setContent(it.custemail)
                // An invoicetype of "1" shows 普票; anything else shows 专票.
                formItemInvoiceType.setContent(if (it.invoicetype == "1") "普票" else "专票")
            }

            // Branch info is used only for the three review statuses and for 办理成功; with any other
            // status, or with no branch info, tvBranchNotice is left as it is.
            model.data?.branchCodeResult?.also { branchCodeResult ->
                //审核中，显示分支机构信息
                if (mStatus == "待审核" || mStatus == "国家中心审核" || mStatus == "分中心审核") {
                    tvBranchNotice.visibility = View.VISIBLE

                    // The notice is built as one string so that spans can be placed later by
                    // searching it for the phone numbers and the word 下载.
                    var str = "您已成功提交该业务，请等待审核，业务办理完毕将会收到短信通知。相关事宜请联系当地分中心机构。"
                    str += "\n档案号："
                    str += mSn
                    str += "\n注册登记表 下载"
                    str += "\n分支机构："
                    str += branchCodeResult.branchName
                    str += "\n联系地址："
                    str += branchCodeResult.address
                    str += "\n联系电话："
                    str += branchCodeResult.telNumber

                    var spannable: SpannableString = SpannableString(str)

                    // Several phone numbers may come comma-separated. Each piece is made clickable
                    // where it first appears in the text, cut at any "(" so only the number is
                    // dialled. For example "010-1234(office),010-5678" gives spans over "010-1234"
                    // and "010-5678".
                    if (branchCodeResult.telNumber.indexOf(",") != -1) {
                        branchCodeResult.telNumber.split(",").forEach {
                            var startIndex: Int = str.indexOf(it)
                            //防止有括号
                            val newLength = if (it.contains("(")) it.indexOf('(') else it.length
                            it.substring(0, newLength).apply {
                                spannable.setSpan(
                                    object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            AssetOpenUtil.dialPhone(mActivity, this@apply)
                                        }
                                    },
                                    startIndex,
                                    startIndex + this.length, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                        }
                    } else {
                        // A single number is made clickable over its whole length and dials the
                        // full telNumber text.
                        var startIndex: Int = str.indexOf(branchCodeResult.telNumber)
                        spannable.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    //打电话
                                    AssetOpenUtil.dialPhone(mActivity, branchCodeResult.telNumber)
                                }
                            },
                            startIndex,
                            startIndex + branchCodeResult.telNumber.length, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }

                    // The span covers the first 下载 in the text, which here is the one after 注册登记表,
                    // and is two characters long. A click asks the presenter for the registration
                    // form PDF, whose answer arrives in onGetPdfUrlAddress.
                    spannable.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                mPresenter.reqDownloadPdfForCheck(mSn, 1, false)
                            }
                        },
                        spannable.indexOf("下载"),
                        spannable.indexOf("下载") + 2,
                        SpannableString.SPAN_EXCLUSIVE_INCLUSIVE
                    )

                    // LinkMovementMethod is needed for the ClickableSpans to receive taps.
                    tvBranchNotice.movementMethod = LinkMovementMethod.getInstance()
                    tvBranchNotice.text = spannable
                }

                //办理成功
                if (mStatus == "办理成功") {
                    tvBranchNotice.visibility = View.VISIBLE
                    Log.d("EnterCheck", "---branchName---" + branchCodeResult.branchName)
                    // Active accounts get a text ending in the product-reporting prompt, and
                    // inactive ones get a text ending in the activation prompt. The branches below
                    // choose the link by searching for those words.
                    var str: String = if (BusinessConst.getUserLoginData(mActivity).isActive) {
                        var activeString =
                            "中国物品编码中心赋码成功，请联系分支机构并凭以下资料获取系统成员证书。"
                        activeString += "\n1、注册登记表（需加盖公章）下载"
                        activeString += "\n2、企业营业执照副本复印件（需加盖公章）"
                        activeString += "\n分支机构："
                        activeString += branchCodeResult.branchName
                        activeString += "\n联系地址："
                        activeString += branchCodeResult.address
                        activeString += "\n联系电话："
                        activeString += branchCodeResult.telNumber
                        activeString += "\n请您尽快通报产品信息，以便通过编码中心官网、条码追溯、我查查、微信等途径公开查询。"
                        activeString
                    } else {
                        var activeString =
                            "中国物品编码中心赋码成功，请联系分支机构并凭以下资料获取系统成员证书。"
                        activeString += "\n1、注册登记表（需加盖公章）下载"
                        activeString += "\n2、企业营业执照副本复印件（需加盖公章）"
                        activeString += "\n分支机构："
                        activeString += branchCodeResult.branchName
                        activeString += "\n联系地址："
                        activeString += branchCodeResult.address
                        activeString += "\n联系电话："
                        activeString += branchCodeResult.telNumber
                        activeString += "\n您当前账户尚未激活，请点击此处进行激活！"
                        activeString
                    }
                    Log.d("EnterCheck", "registerNote is ${branchCodeResult.registerNote}${TextUtils.isEmpty(branchCodeResult.registerNote)}")
                    // A non-empty registerNote is appended as a 备注 line after the prompt.
                    if (!TextUtils.isEmpty(branchCodeResult.registerNote)) {
                        Log.d("EnterCheck", "---")
                        str += "\n备注："
                        str += branchCodeResult.registerNote
                    }

                    var spannable: SpannableString = SpannableString(str)
                    // The same download link as in the review notice, over the first 下载, but the
                    // request is sent without the third argument.
                    spannable.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            mPresenter.reqDownloadPdfForCheck(mSn, 1)
                        }


                    }, spannable.indexOf("下载"), spannable.indexOf("下载") + 2, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE)

                    // The same phone-number linking as above, run on the success text.
                    if (branchCodeResult.telNumber.indexOf(",") != -1) {
                        branchCodeResult.telNumber.split(",").forEach {
                            var startIndex: Int = str.indexOf(it)
                            //防止有括号
                            val newLength = if (it.contains("(")) it.indexOf('(') else it.length
                            it.substring(0, newLength).apply {
                                spannable.setSpan(
                                    object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            AssetOpenUtil.dialPhone(mActivity, this@apply)
                                        }
                                    },
                                    startIndex,
                                    startIndex + this.length, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                        }
                    } else {
                        var startIndex: Int = str.indexOf(branchCodeResult.telNumber)
                        spannable.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    //打电话
                                    AssetOpenUtil.dialPhone(mActivity, branchCodeResult.telNumber)
                                }
                            },
                            startIndex,
                            startIndex + branchCodeResult.telNumber.length, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }

                    // 激活 is checked first, so if the text holds it anywhere (for example inside
                    // registerNote) the activation link wins. SpannableString(spannable) copies
                    // the text together with the spans already set, so the download and phone
                    // links carry over. The length 2 matches 激活.
                    if (str.contains("激活")) {
                        val spannable1 = SpannableString(spannable)
                        val startIndx = str.indexOf("激活")
                        spannable1.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    startActivity(
                                        Intent(
                                            mActivity,
                                            CardActiveReadActivity::class.java
                                        )
                                    )
                                }
                            },
                            startIndx,
                            startIndx + 2,
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        // Colours the activation word orange on top of its click span.
                        spannable1.setSpan(
                            ForegroundColorSpan(mActivity.resources.getColor(R.color.orange)),
                            startIndx, startIndx + 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        tvBranchNotice.movementMethod = LinkMovementMethod.getInstance()
                        tvBranchNotice.text = spannable1
                    } else if (str.contains("通报产品信息")) {
                        val spannable2 = SpannableString(spannable)
                        val startIndx = str.indexOf("通报产品信息")
                        spannable2.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    AnalyticsUtil.onCalculate(mActivity, "productAdd")
                                    ProductAddActivity.startActivityForRefreshAndSwitch(mActivity)
                                }
                            },
                            startIndx,
                            startIndx + 6,
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        spannable2.setSpan(
                            ForegroundColorSpan(mActivity.resources.getColor(R.color.orange)),
                            startIndx,
                            startIndx + 6,
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        tvBranchNotice.movementMethod = LinkMovementMethod.getInstance()
                        tvBranchNotice.text = spannable2
                    } else {
                        tvBranchNotice.movementMethod = LinkMovementMethod.getInstance()
                        tvBranchNotice.text = spannable
                    }
                }
            }

        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Fills the three grid slots from the first file of each kind. Kinds absent from the response
     * keep the empty placeholder built in init, and a non-"0" code only shows the message.
     */
    override fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?) {
        var data: GetCodeChangeFileResponse.FileData? = model?.data
        if ("0" == model?.code) {
            data?.yyzz?.also { mAdapter.refreshItem(0, it[0]) }
            data?.jck?.also { mAdapter.refreshItem(1, it[0]) }
            data?.hkzm?.also { mAdapter.refreshItem(2, it[0]) }
        } else {
            showToast(model?.msg)
        }
    }

    override fun getActivityViewId(): Int =
        R.layout.activity_enterprise_user_register_check

    /**
     * Every click target is registered in displayButtons, and the result of each request returns
     * through the view callbacks below.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens the registration editor for this SN and finishes this screen, so backing out
            // of the editor does not return to this check view.
            R.id.llRight ->//修改
            {
                var intent = Intent(mActivity, EnterpriseUserRegisterActivity::class.java)
                intent.putExtra(EnterpriseUserRegisterActivity.INTENT_SN, mSn)
                startActivity(intent)
                finish()
            }
            // Deletion needs confirmation. The progress dialog opened here is closed in
            // onDelSucceed.
            R.id.btnDelete ->//删除
            {
                AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除订单")
                    .setNegativeButton("取消", null).setPositiveButton(
                        "确定删除"
                    ) { dialog, which ->
                        mPresenter.onDelMineRegisterOrder(
                            mSn
                        )
                        showProgressDialog("正在删除...")
                    }
                    .show()
            }
            // Passes the SN and the price received in the Intent to the payment screen.
            R.id.btnPay ->//支付
            {
                var intent = Intent(mActivity, BusinessPayActivity::class.java)
                intent.putExtra(BusinessPayActivity.INTENT_SN, mSn)
                intent.putExtra(BusinessPayActivity.INTENT_PRICE, mPrice)
                startActivityForResult(
                    intent,
                    PAY_REQUEST_CODE
                )
            }
            // The progress dialog is closed in onGetDownloadInvoicePdf whatever the answer is.
            R.id.btnDownInvoice ->//下载发票
            {
                mPresenter.onGetDownloadInvoicePdf(
                    mSn
                )
                showProgressDialog("正在获取数据...")
            }
        }
    }

    /**
     * An empty path is used when data is null, and the download step gets it as it is.
     */
    override fun onGetPdfUrlAddress(model: GetPdfUrlResponse?) {
        if ("0" == model?.code) {
            val path: String = model.data ?: ""
            // The file name depends on the login name and the SN, so each order of the same user
            // maps to its own local PDF.
            val fileName: String =
                BusinessConst.getUserLoginData(mActivity).loginName + "_" + mSn + "_注册登记表.pdf"
            downLoadFileToDisplay(path, fileName)
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Reuses a file already saved under the same name and shares it right away. Otherwise it
     * downloads to the app file folder with a progress dialog and shares the file once the
     * download completes. On error it only closes the dialog and shows a toast.
     */
    fun downLoadFileToDisplay(url: String, name: String) {
        val saveFileAbsolutePath: String = BaseActivity.getAppFileFolderPath() + name
        val file = File(saveFileAbsolutePath)
        if (file.exists()) {
            AssetOpenUtil.shareFile(mActivity, saveFileAbsolutePath)
            return
        }
        showProgressDialog("下载中，请稍后")
        mPresenter.downloadPdf(
            0,
            saveFileAbsolutePath,
            url,
            name,
            object : DownloadCallBack() {
                override fun onProgress(progress: Int) {
                    Log.d(TraingingPlanListFragment.TAG, "----进度---")
                }

                override fun onCompleted() {
                    dismissProgressDialog()
                    AssetOpenUtil.shareFile(mActivity, saveFileAbsolutePath)
                }

                override fun onError(msg: String?) {
                    dismissProgressDialog()
                    showToast("下载失败")
                }
            })

    }

    /**
     * Runs after a confirmed delete. On success it posts RefreshOrderEvent so EventBus subscribers
     * can reload their order lists, then closes this screen, whose order no longer exists.
     */
    override fun onDelSucceed(model: DelMineOrderResponse?) {
        dismissProgressDialog()
        if ("0" == model?.code) {
            showToast("删除成功")
            EventBus.getDefault().post(RefreshOrderEvent())
            finish()
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * A null invoice URL ends the flow silently after the dialog closes. Otherwise the file name
     * is "Invoice" followed by the name that PhotoUtil takes from the URL, so the same URL maps to
     * the same local file.
     */
    override fun onGetDownloadInvoicePdf(model: GetDownloadInvoicePdfResponse?) {
        dismissProgressDialog()
        if ("0" == model?.code) {
            val invoicePdfUrl: String? = model.data
            invoicePdfUrl?.also { downloadFile(it, "Invoice" + PhotoUtil.getUrlFileName(it)) }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * A file already at the target path is not downloaded again; the saved notice is shown
     * straight away. Unlike downLoadFileToDisplay, completion only shows a notice and does not
     * share the file.
     */
    private fun downloadFile(url: String, fileName: String) {
        val saveDirPath: String = BaseActivity.getAppFileFolderPath() + fileName
        if (File(saveDirPath).exists()) {
            showFileDialog()
        } else {
            showProgressDialog("下载中，请稍后...")
            mPresenter.downFile(saveDirPath, url, object : DownloadCallBack() {
                override fun onCompleted() {
                    dismissProgressDialog()
                    showFileDialog()
                }

                override fun onProgress(progress: Int) {}
                override fun onError(msg: String?) {
                    dismissProgressDialog()
                    showToast("下载失败")
                }
            })
        }
    }

    private fun showFileDialog() {
        AlertDialog.Builder(this).setTitle("提示").setMessage("文件下载成功，已保存：zgbm文件夹下")
            .setPositiveButton("确定", null).show()
    }


}
