/*
 * Lets the user attach and submit the documents for a business change order identified by the sn
 * passed in the intent. init builds a two-column grid of fixed document slots, adding a
 * remittance-proof slot when the price is positive and the intent asks for it, then asks the
 * presenter for files already saved and for the branch's details. Presenter callbacks fill the
 * adapter, and the user picks images, adds or deletes "other material" items and submits the
 * adapter's list. The submit response decides between the payment screen, a branch notice dialog
 * and a plain success toast. The adapter list is shared state whose fixed slots sit at positions 0
 * to 4 and are read by index, while pendingDeletes links each server delete request id to the item
 * it was made for.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.ChangeUploadFileResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.BranchCodeResultData
import com.wellalor.zgbmapp.ui.businessInfoChange.pay.BusinessPayActivity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeleteFileByNameResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.FileUploadEntity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.RefreshOrderEvent
import com.wellalor.zgbmapp.util.AssetOpenUtil
import com.wellalor.zgbmapp.util.DisplayUtil
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.net.DownloadCallBack

import java.io.File

import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent

import org.greenrobot.eventbus.EventBus

class BusinessChangeUploadActivity : MvpActivity<BusinessChangePresenter>(), IBusinessChangeUploadView, ChangeFileUploadAdapter.OnItemClickListener, View.OnClickListener {


    /**
     * Hands this activity to the presenter as its view, so the presenter's results come back
     * through the IBusinessChangeUploadView callbacks below.
     */
    override fun createPresenter(): BusinessChangePresenter {
        return BusinessChangePresenter(this)
    }

    /**
     * Order serial read from the intent in init; every presenter request made here is keyed by it.
     */
    private lateinit var sn: String
    /**
     * True only when the price is above zero and the intent's flag is set; it decides whether the
     * fixed slots number 4 or 5.
     */
    private var isShowRemittance: Boolean = false
    private lateinit var price: String
    private var showRemittanceCertificate: Boolean = false
    private var mBranchCodeResultData: BranchCodeResultData? = null
    /**
     * Counter that gives each server delete request a new id; it only grows.
     */
    private var deleteRequestId = 0
    /**
     * Maps a delete request id to the exact item it was sent for, so the reply can find that item
     * even if the list has shifted.
     */
    private val pendingDeletes = HashMap<Int, FileUploadEntity>()

    lateinit var mAdapter: ChangeFileUploadAdapter

    override fun getActivityViewId(): Int {
        return R.layout.activity_business_add_upload
    }


    override fun init(savedInstanceState: Bundle?) {
        // sn and price must be supplied as extras, because both are lateinit and are used without
        // checks later.
        sn = intent.getStringExtra(SN_KEY)
        price = intent.getStringExtra(PRICE_KEY)
        showRemittanceCertificate = intent.getBooleanExtra(SHOW_REMITTANCE_CERTIFICATE, showRemittanceCertificate)
        // For example, a price of "0" keeps the remittance slot hidden even when the flag is true.
        if (price.toDouble() > 0 && showRemittanceCertificate) {
            isShowRemittance = true
        }
        findViewById<TextView>(R.id.tvTip).setText(R.string.business_change)
        findViewById<LinearLayout>(R.id.llLeft).setOnClickListener(this)
        findViewById<Button>(R.id.btUpload).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llRight).setOnClickListener(this)
        val list = arrayListOf<FileUploadEntity>()
        // The first four slots keep fixed positions 0 to 3, and submitFilesForAdd and
        // onGetCodeChangeFileResponse read them by those indexes.
        list.add(FileUploadEntity("变更登记表", true, "", "样例下载", "(格式:jpg,且2M以内)", "bgdj"))
        list.add(FileUploadEntity("变更证明", true, "", "样例下载", "(格式:jpg,且2M以内)", "bgzm"))
        list.add(FileUploadEntity("新营业执照", true, "", "样例下载", "(格式:jpg,且2M以内)", "yyzz"))
        list.add(FileUploadEntity("旧营业执照", false, "", "样例下载", "(格式:jpg,且2M以内)", "old"))
        if (isShowRemittance) {
            // Appended last, so when it is shown it is always at index 4, ahead of any "other
            // material" items.
            list.add(FileUploadEntity("汇款证明", false, "", "样例下载", "(格式:jpg,且2M以内\n如使用微信支付无需上传汇款凭证)", "hkzm"))
        }
        mAdapter = ChangeFileUploadAdapter(this, list, this).showDelete(true)
        findViewById<RecyclerView>(R.id.rvData).layoutManager = GridLayoutManager(this, 2)
        val dp2px15 = DisplayUtil.dp2px(mActivity, 15f)
        val dp2px7_5 = DisplayUtil.dp2px(mActivity, 7.5f)
        findViewById<RecyclerView>(R.id.rvData).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Even adapter positions form the left column. With 15dp on the outer edge and
                // 7.5dp on the inner edge of each cell, the two columns end up 15dp apart, which
                // matches the outer margins.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.set(dp2px15, 0, dp2px7_5, 0)
                } else {
                    outRect.set(dp2px7_5, 0, dp2px15, 0)
                }
            }
        })
        findViewById<RecyclerView>(R.id.rvData).adapter = mAdapter
        // The add button stays hidden until onGetCodeChangeFileResponse shows it, so new "other
        // material" items cannot be added before the saved ones are loaded.
        findViewById<Button>(R.id.btUpload).visibility = View.GONE
        mPresenter.getCodeChangeFile(sn)
        mPresenter.reqBranchDetailBySn(sn)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llLeft -> {
                onBackPressed()
            }
            R.id.llRight -> {
                submitFilesForAdd()
            }
            R.id.btUpload -> {
                // The short name is computed before the item is added, so it is numbered from the
                // list as it stood.
                val item = FileUploadEntity("其他材料", false, "", "", "(格式:jpg,且2M以内)", getQtclShortNmae())
                mAdapter.addItem(item)
            }
        }
    }

    /**
     * Short name for the next "other material" item: qtcl1 for the first,
     * otherwise the last item's number plus one.
     */
    fun getQtclShortNmae(): String {
        return "qtcl" + if (isShowRemittance) {
            // A count of 5, or of 4 in the else branch, means only the fixed slots exist, so
            // numbering restarts at 1.
            if (mAdapter.itemCount == 5) {
                "1"
            } else {

                // Takes the digits after "qtcl" in the last item's short name, so a last item
                // named "qtcl3" gives "qtcl4".
                var lasIndex = mAdapter.getDatas()[mAdapter.itemCount - 1].shortName.substring(4).toInt()
                lasIndex += 1
                lasIndex.toString()
            }
        } else {
            if (mAdapter.itemCount == 4) {
                "1"
            } else {

                var lasIndex = mAdapter.getDatas()[mAdapter.itemCount - 1].shortName.substring(4).toInt()
                lasIndex += 1
                lasIndex.toString()
            }
        }
    }

    private fun submitFilesForAdd() {
        // The three required slots are checked in order, and only the first missing one is
        // reported.
        if (mAdapter.getDatas()[0].url.isBlank()) {
            showToast("请上传变更登记表")
            return
        }
        if (mAdapter.getDatas()[1].url.isBlank()) {
            showToast("请上传变更证明")
            return
        }
        if (mAdapter.getDatas()[2].url.isBlank()) {
            showToast("请上传新营业执照")
            return
        }
        // Passed as true when no remittance proof is attached, either because the slot is not
        // shown or because its url is blank.
        var hasRemit = false
        if (isShowRemittance) {
            if (mAdapter.getDatas()[4].url.isBlank()) {
                hasRemit = true
            }
        } else {
            hasRemit = true
        }
        // The progress dialog is closed again in onChangeUploadFile.
        mPresenter.onChangeUploadFile(mAdapter.getDatas(), sn, hasRemit, getAppFileFolderPath())
        showProgressDialog("正在提交中...")
    }

    override fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?) {
        findViewById<Button>(R.id.btUpload).visibility = View.VISIBLE
        // Each group takes only the first url returned and puts it into its fixed slot.
        if (model?.code.equals("0")) {
            model?.data?.bgdj?.let {
                mAdapter.refreshItem(0, it[0])
            }
            model?.data?.bgzm?.let {
                mAdapter.refreshItem(1, it[0])
            }
            model?.data?.yyzz?.let {
                mAdapter.refreshItem(2, it[0])
            }
            model?.data?.old?.let {
                mAdapter.refreshItem(3, it[0])
            }
            model?.data?.hkzm?.let {
                mAdapter.refreshItem(4, it[0])
            }
            model?.data?.qtcl?.forEach {
                // A url such as ".../qtcl2.jpg" yields the short name "qtcl2", which
                // getQtclShortNmae later increments from.
                val i = it.lastIndexOf("/")
                val i1 = it.lastIndexOf(".")
                val shortName = it.substring(i + 1, i1)
                val item = FileUploadEntity("其他材料", false, it, "", "(格式:jpg,且2M以内)", shortName)
                mAdapter.addItem(item)

            }
        } else {
            showToast(model?.msg)
        }
    }

    override fun onChangeUploadFile(model: ChangeUploadFileResponse?, onlinePay: Boolean) {
        dismissProgressDialog()
        if (model != null && model.status == 200) {
            // The branch notice is shown only for offline payment and only once branch details
            // have arrived. Its OK button runs the same follow-up that otherwise runs at once.
            if (mBranchCodeResultData != null && !onlinePay) {
                showBranchConfirmDialog(DialogInterface.OnClickListener { _, _ -> onConfirmAction(onlinePay, model.msg) })
            } else {
                onConfirmAction(onlinePay, model.msg);
            }
        } else {
            showToast(model?.msg)
        }
    }

    private fun onConfirmAction(onlinePay: Boolean, statusMsg: String) {
        // An online-payment order whose status message says it is already paid skips the payment
        // screen and closes after a success toast.
        if (statusMsg.equals("已付款") && onlinePay) {
            showToast("提交成功，请耐心等待审核");
            EventBus.getDefault().post(RefreshOrderEvent())
            setResult(Activity.RESULT_OK)
            this@BusinessChangeUploadActivity.finish()
            return
        }
        // Online payment with a positive price opens the payment screen with the order's sn, price
        // and a change title. Any other case only shows the success toast.
        if (onlinePay && price.toDouble() > 0) {
            startActivity(Intent(mActivity, BusinessPayActivity::class.java).apply {
                putExtra(BusinessPayActivity.INTENT_SN, sn)
                putExtra(BusinessPayActivity.INTENT_PRICE, price)
                putExtra(BusinessPayActivity.INTENT_TITLE, "变更")
            })
            this@BusinessChangeUploadActivity.finish()
        } else {
            showToast("提交成功，请耐心等待审核");
        }
        // Posts an order refresh event and returns RESULT_OK before closing.
        EventBus.getDefault().post(RefreshOrderEvent())
        setResult(Activity.RESULT_OK)
        this@BusinessChangeUploadActivity.finish()
    }

    private fun showBranchConfirmDialog(onConfirmListener: DialogInterface.OnClickListener) {
        // The branch fields come from onGetBranchDetailBySn. This dialog is only built after the
        // caller has checked that data is not null.
        AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage("" +
                        "您已成功提交该业务，请等待审核，业务办理完毕将会收到短信通知。相关事宜请联系当地分中心机构。" +
                        "\n分支机构：${mBranchCodeResultData?.branchName}" +
                        "\n联系地址：${mBranchCodeResultData?.address}" +
                        "\n联系电话：${mBranchCodeResultData?.telNumber}")
                .setPositiveButton("确定", onConfirmListener)
                .show()
    }

    override fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?) {
        // Any non-"0" code leaves the branch data null, which later skips the branch notice.
        if (model?.code.equals("0")) {
            mBranchCodeResultData = model?.data
        }
    }

    override fun onUpload(position: Int) {
        // Camera and storage permissions are requested first. The single-image gallery opens only
        // once they are granted.
        Acp.getInstance(this).request(
                AcpOptions.Builder()
                        .setPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
                        .build(),
                object : AcpListener {
                    override fun onGranted() {
                        RxGalleryFinal.with(mActivity).image().radio().imageLoader(ImageLoaderType.PICASSO)
                                .subscribe(object : RxBusResultDisposable<ImageRadioResultEvent>() {
                                    override fun onEvent(imageRadioResultEvent: ImageRadioResultEvent) {
                                        // Stores the picked image's local path in the tapped slot.
                                        // Such a path has no "http", so deleting it later needs no
                                        // server call.
                                        mAdapter.refreshItem(position, imageRadioResultEvent.result.originalPath);
                                    }
                                })
                                .openGallery()
                    }

                    override fun onDenied(permissions: MutableList<String>?) {
                        showToast("需要权限~")
                    }
                })
    }

    override fun onCheck(name: String) {
        // The change registration form's sample is a PDF fetched from the server for this sn,
        // while every other sample opens through AssetOpenUtil.
        if ("变更登记表" == name) {
            mPresenter.onGetPdfUrl(sn)
            showProgressDialog("请稍后...")
        } else {
            AssetOpenUtil.openSampleFile(mActivity, name)
        }
    }

    override fun onDelete(position: Int) {
        val item = mAdapter.getDatas()[position]
        when {
            // An empty "other material" item is removed without asking, and an empty fixed slot
            // has nothing to delete.
            TextUtils.isEmpty(item.url) && item.name.equals("其他材料") -> {
                mAdapter.deleteItem(position)
            }
            TextUtils.isEmpty(item.url) && !item.name.equals("其他材料") -> {
            }
            else -> {
                AlertDialog.Builder(mActivity)
                        .setTitle("提示")
                        .setMessage("是否删除${item.name}")
                        .setPositiveButton("确定", { _, _ ->
                            if (item.url.contains("http")) {
                                deleteRequestId++
                                pendingDeletes[deleteRequestId] = item
                                mPresenter.reqDeleteFileByName("${item.shortName}.jpg", sn, deleteRequestId)
                            } else {
                                // Local "other material" items are removed outright, but fixed
                                // slots are only cleared so that indexes 0 to 4 keep their
                                // meaning.
                                if (item.name.contains("其他材料")) {
                                    mAdapter.deleteItem(position)
                                } else {
                                    mAdapter.refreshItem(position, "")
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show()
            }
        }
    }

    override fun onDeleteFileByName(model: DeleteFileByNameResponse?, position: Int) {
        // The entry is removed before the code is checked, so failed requests leave nothing behind
        // in pendingDeletes.
        val item = pendingDeletes.remove(position)
        if (model?.code.equals("0")) {
            // position is the id of the delete request, and the current index of the item it was
            // made for is looked up here, since the list may have shifted meanwhile.
            val index = mAdapter.getDatas().indexOfFirst { it === item }
            if (index < 0) return
            if (mAdapter.getDatas()[index].name.contains("其他材料")) {
                mAdapter.deleteItem(index)
            } else {
                mAdapter.refreshItem(index, "")
            }
        } else {
            showToast(model?.msg);
        }
    }


    override fun onGetPdfUrl(model: GetPdfUrlResponse?) {
        dismissProgressDialog()
        if (model?.code.equals("0")) {
            model?.data?.let {
                // The saved file name joins the form title with the sn, so each order keeps its
                // own PDF.
                downloadFile(it, "变更登记表$sn.pdf")
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * 下载文件并打开
     */
    private fun downloadFile(url: String, fileName: String) {
        val saveFileAbsolutePath = getAppFileFolderPath() + fileName
        // A file already on disk is reused and is not downloaded again.
        if (File(saveFileAbsolutePath).exists()) {
            AssetOpenUtil.shareFile(mActivity, saveFileAbsolutePath)
        } else {
            showProgressDialog("下载中，请稍后...")
            // The progress dialog opened above is closed on both completion and error.
            mPresenter.downFile(saveFileAbsolutePath, url, object : DownloadCallBack() {
                override fun onProgress(progress: Int) {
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
    }

    private fun showFileDialog() {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("文件下载成功，已保存：zgbm文件夹下")
                .setPositiveButton("确定", null)
                .show()
    }

    /**
     * The back key and the left header button both go here, and the screen closes only after the
     * user confirms.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否退出资料上传?")
                .setPositiveButton("是") { _, _ ->
                    finish()
                }
                .setNegativeButton("否", null)
                .show()
    }

    companion object {
        /**
         * Intent extra keys that init reads for sn, price and the remittance flag.
         */
        const val SN_KEY = "sn_key"
        const val PRICE_KEY = "price_key"
        const val SHOW_REMITTANCE_CERTIFICATE = "show_Remittance_certificate"
        private var TAG = "ChangeFile"

        fun getTAG(): String {
            return TAG
        }
    }


}
