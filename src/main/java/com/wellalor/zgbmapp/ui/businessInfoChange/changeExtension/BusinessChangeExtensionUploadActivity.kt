/*
 * Collects the image files for a combined change-and-extension request on one order, identified by
 * sn, and submits them. On start it lays out six fixed slots in a two-column grid. It then asks
 * the presenter for files already on the server and for branch contact details; the file response
 * fills the slots and appends any extra "其他材料" items. Picking, replacing and deleting images
 * arrive through the adapter's item callbacks, and server-side deletes are matched back to their
 * items by request id. Submission checks the four mandatory slots and hands the list to the
 * presenter; a successful result either routes to the payment screen or reports success, and then
 * finishes the activity.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension

import android.Manifest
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

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangeExtensionUploadFileResponse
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
import com.zendatro.netlib.baseUI.BaseActivity
import com.zendatro.netlib.net.DownloadCallBack

import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent

import kotlinx.android.synthetic.main.activity_business_add_upload.*

import org.greenrobot.eventbus.EventBus

import java.io.File

/**
 * 变更+续展 资料上传
 */

class BusinessChangeExtensionUploadActivity : MvpActivity<BusinessChangeExtensionPresenter>(),
        IBusinessChangeExtensionUploadView, ChangeExtensionFileUploadAdapter.OnItemClickListener ,View.OnClickListener {

    /**
     * sn
     */
    private val sn: String by lazy { intent.getStringExtra(SN_KEY) }
    /**
     * price
     */
    private val price: String by lazy { intent.getStringExtra(PRICE_KEY) }
    /**
     * Set in init when the price parses above zero; only then can an uploaded remittance proof in
     * slot 5 make submission skip online payment.
     */
    private var isShowRemittance = false//是否显示汇款证明
    /**
     * Stays null unless the branch lookup returns code "0"; while it is null, the branch contact
     * dialog is skipped after submission.
     */
    private var mBranchCodeResultData: BranchCodeResultData? = null
    /**
     * Incremented before each server delete so every request carries a fresh id, e.g. two deletes
     * in a row use ids 1 and 2.
     */
    private var deleteRequestId = 0
    /**
     * Maps each in-flight delete id to the exact item it was issued for, so the response can find
     * that item even if the list has shifted meanwhile.
     */
    private val pendingDeletes = HashMap<Int, FileUploadEntity>()
    /**
     * Slots 0 to 5 are fixed by init in an order that the index-based code below relies on; extra
     * "其他材料" items are appended after them.
     */
    lateinit var mAdapter: ChangeExtensionFileUploadAdapter

    /**
     * The presenter reports back through this activity's on* callbacks.
     */
    override fun createPresenter(): BusinessChangeExtensionPresenter {
        return BusinessChangeExtensionPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        if (price.toDouble()>0){
            isShowRemittance=true
        }
        tvTip.text=getString(R.string.business_change_extension)
        llLeft.setOnClickListener(this)
        btUpload.setOnClickListener(this)
        llRight.setOnClickListener(this)
        val dataList = arrayListOf<FileUploadEntity>()
        // The last constructor argument is the short name, which later becomes the server file
        // name on delete (shortName + ".jpg").
        dataList.add(FileUploadEntity("变更登记表",true,"","样例下载","(格式:jpg,且2M以内)","bgdj01"))
        dataList.add(FileUploadEntity("续展登记表",true,"","样例下载","(格式:jpg,且2M以内)","bgdj02"))
        dataList.add(FileUploadEntity("变更证明",true,"","样例下载","(格式:jpg,且2M以内)","bgzm"))
        dataList.add(FileUploadEntity("新营业执照",true,"","样例下载","(格式:jpg,且2M以内)","yyzz"))
        dataList.add(FileUploadEntity("旧营业执照",false,"","样例下载","(格式:jpg,且2M以内)","old"))
        dataList.add(FileUploadEntity("汇款证明",false,"","样例下载","(格式:jpg,且2M以内\n如使用微信支付无需上传汇款凭证)","hkzm"))
        mAdapter = ChangeExtensionFileUploadAdapter(this, dataList, this).showDelete(true)
        val rc = findViewById<RecyclerView>(R.id.rvData)
        rc.layoutManager = GridLayoutManager(this, 2)
        // Even positions get 15dp on the left and 7.5dp on the right, and odd positions the
        // mirror, so both outer edges get 15dp and the columns sit 7.5 + 7.5 = 15dp apart.
        val marginNormal = DisplayUtil.dp2px(mActivity, 15f)
        val marginSmall = DisplayUtil.dp2px(mActivity, 7.5f)
        rvData.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                when (parent.getChildAdapterPosition(view) % 2) {
                    0 -> outRect.set(marginNormal, 0, marginSmall, 0)
                    else -> outRect.set(marginSmall, 0, marginNormal, 0)
                }
            }
        })

        rvData.adapter = mAdapter

        // Kept hidden until the existing-file response arrives; adding an item earlier would start
        // the qtcl numbering at qtcl1 before the server's qtcl items are appended.
        btUpload.visibility= View.GONE
        // 请求服务器数据
        mPresenter.getCodeChangeFile(sn)
        // Independent of the file request; its answer lands in onGetBranchDetailBySn.
        mPresenter.reqBranchDetailBySn(sn)
    }
    /**
     *获取已上传文件
     */
    override fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?) {
        // Shown whatever the response code, so extra items can still be added when loading fails.
        btUpload.visibility= View.VISIBLE
        if ("0" == model?.code) {
            val data = model?.data
            data?.let {
                val bgdj = it.bgdj
                val bgdj1 = bgdj
                if (bgdj1 != null) {
                    // Response fields map to fixed slots: bgdj fills 0 and, if it has a second
                    // entry, 1; bgzm, yyzz, old and hkzm fill slots 2 to 5, each from its first
                    // entry.
                    mAdapter.refreshItem(0, bgdj[0])
                    bgdj.getOrNull(1)?.let { mAdapter.refreshItem(1, it) }
                }
                val bgzm = it.bgzm
                val bgzm1 = bgzm
                if (bgzm1 != null) {
                    mAdapter.refreshItem(2, bgzm[0])
                }
                val yyzz = it.yyzz
                val yyzz1 = yyzz
                if (yyzz1 != null) {
                    mAdapter.refreshItem(3, yyzz[0])
                }
                val old = it.old
                val old1 = old
                if (old1 != null) {
                    mAdapter.refreshItem(4, old[0])
                }
                val hkzm = it.hkzm
                val hkzm1 = hkzm
                if (hkzm1 != null) {
                    mAdapter.refreshItem(5, hkzm[0])
                }
                val qtcl = it.qtcl
                val qtcl1 = qtcl

                // Each extra URL becomes an appended item whose short name is the file name
                // without folder or extension, e.g. ".../qtcl3.jpg" gives "qtcl3", which the
                // numbering and the delete file name depend on.
                for (qtc in qtcl1 ?: arrayListOf()) {
                    val start = qtc.lastIndexOf("/") + 1
                    val end = qtc.lastIndexOf(".")
                    val name = qtc.substring(start, end)
                    mAdapter.addItem(FileUploadEntity("其他材料", false, qtc, "", "(格式:jpg,且2M以内)", name))
                }

            }


        } else {
            showToast(model?.msg)
        }
    }

    override fun onGetPdfUrl(model: GetPdfUrlResponse?) {
        dismissProgressDialog()
        if ("0" == model?.code) {
            val data = model?.data
            data?.run {
                // The local name includes sn, so each order gets its own PDF and downloadFile
                // reuses it if it is already present.
                downloadFile(this, "变更续展登记表$sn.pdf")
            }
        } else {
            showToast(model?.msg)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llLeft -> onBackPressed()
            R.id.btUpload -> {
                val shortNmae = getQtclShortNmae()

                // Appends a blank extra slot whose short name continues the qtcl numbering.
                mAdapter.addItem(FileUploadEntity("其他材料", false, "", "", "(格式:jpg,且2M以内)", shortNmae))
            }
            R.id.llRight -> {
                submitFilesForAdd()
            }
        }
    }

    /**
     * With only the six fixed slots the first extra is "qtcl1"; otherwise the last item's short
     * name loses its first four characters and the rest is parsed and incremented, e.g. "qtcl3"
     * becomes "qtcl4". Only the last item is read, so it must be an extra named qtcl plus a
     * number.
     */
    fun getQtclShortNmae(): String {

        return if (mAdapter.itemCount == 6) {
            "qtcl1"
        } else {
            val shortName = mAdapter.getDatas().get(mAdapter.itemCount - 1).shortName

            val substring = shortName.substring(4)
            val value = substring.toInt() + 1
            "qtcl" + value

        }


    }

    /**
     * 提交审核
     */
    private fun submitFilesForAdd() {
        // Only slots 0 to 3 are mandatory; slot 4, slot 5 and extra items may stay empty.
        if (mAdapter.getDatas()[0].url.isBlank()) {
            showToast("请上传变更登记表")
            return
        }
        if (mAdapter.getDatas()[1].url.isBlank()) {
            showToast("请上传续展登记表")
            return
        }
        if (mAdapter.getDatas()[2].url.isBlank()) {
            showToast("请上传变更证明")
            return
        }
        if (mAdapter.getDatas()[3].url.isBlank()) {
            showToast("请上传新营业执照")
            return
        }
        // needPay is false only when the price is above zero and slot 5 holds a remittance proof;
        // e.g. price "100" with a proof gives false, while price "0" always gives true.
        val needPay=!isShowRemittance||mAdapter.getDatas()[5].url.isNullOrEmpty()
        mPresenter.onChangeExtensionUploadFile(
                mAdapter.getDatas(),
                sn,
                needPay,
                BaseActivity.getAppFileFolderPath())
        // Dismissed in onChangeExtensionUploadFile.
        showProgressDialog("正在提交中...")

    }

    /**
     * 上传附件结果
     */
    override fun onChangeExtensionUploadFile(model: ChangeExtensionUploadFileResponse?, onlinePay: Boolean) {
        dismissProgressDialog()
        // Success here is status 200, unlike the other responses, which test code "0".
        if (model != null && model.status == 200) {
            // The branch contact dialog appears only when branch data has loaded and onlinePay is
            // false; its OK button then continues to onConfirmAction.
            if (mBranchCodeResultData != null&&!onlinePay) {
                showBranchConfirmDialog(DialogInterface.OnClickListener { dialog, which ->
                    onConfirmAction(onlinePay, model.msg)
                })
            } else {
                onConfirmAction(onlinePay, model.msg)
            }
        }else{
            showToast(model?.msg)
        }
    }
    /**
     * status carries the response msg. "已付款" with onlinePay finishes at once; onlinePay with a
     * positive price opens BusinessPayActivity; other cases show a success toast. Every path posts
     * RefreshOrderEvent so the order list reloads, sets RESULT_OK and finishes.
     */
    private fun onConfirmAction(onlinePay: Boolean, status: String) {
        if (status=="已付款"&&onlinePay){
            //线上支付成功，则提交成功显示
            showToast("提交成功，请耐心等待审核")
            //提交成功以后直接返回，并刷新订单列表
            EventBus.getDefault().post(RefreshOrderEvent())
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        // This branch also falls through to the refresh event below.
        if (onlinePay&&price.toDouble()>0) {
            val intent = Intent(mActivity, BusinessPayActivity::class.java)
            intent.putExtra(BusinessPayActivity.INTENT_SN, sn)
            intent.putExtra(BusinessPayActivity.INTENT_PRICE, price)
            intent.putExtra(BusinessPayActivity.INTENT_TITLE,"变更+续展")
            startActivity(intent)
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            showToast("提交成功，请耐心等待审核")
        }
        //刷新订单列表
        EventBus.getDefault().post(RefreshOrderEvent())
        setResult(Activity.RESULT_OK)
        finish()
    }
    /**
     * 显示分支机构信息
     */
    private fun showBranchConfirmDialog(onConfirmListener: DialogInterface.OnClickListener) {
        // The caller has already checked that mBranchCodeResultData is non-null.
        AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage("您已成功提交该业务，请等待审核，业务办理完毕将会收到短信通知。相关事宜请联系当地分中心机构。"
                        + "\n分支机构：" + mBranchCodeResultData?.branchName
                        + "\n联系地址：" + mBranchCodeResultData?.address
                        + "\n联系电话：" + mBranchCodeResultData?.telNumber
                )
                .setPositiveButton("确定", onConfirmListener)
                .show()
    }

    override fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?) {
        if ("0" == model?.code) {
            mBranchCodeResultData = model?.data
        }
    }

    /**
     * position is captured at tap time; the chosen image's local original path replaces that
     * slot's url, so onDelete treats it as a local file.
     */
    override fun onUpload(position: Int) {
        //权限请求
        Acp.getInstance(this).request(AcpOptions.Builder()
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .build(),
                object : AcpListener {
                    override fun onGranted() {
                        //获取图片回调
                        RxGalleryFinal
                                .with(mActivity)
                                .image()
                                .radio()
                                .imageLoader(ImageLoaderType.PICASSO)
                                .subscribe(object : RxBusResultDisposable<ImageRadioResultEvent>() {
                                    override fun onEvent(imageRadioResultEvent: ImageRadioResultEvent) {

                                        //获取选中的图片
                                        val imageBean = imageRadioResultEvent.getResult()
                                        val path=imageBean.originalPath//原图的路径

                                        mAdapter.refreshItem(position, path)
                                    }
                                })
                                .openGallery()
                    }

                    // The picker opens only after both camera and storage-read permissions are
                    // granted.
                    override fun onDenied(permissions: List<String>) {
                        showToast("需要权限~")
                    }

                }
        )

    }

    /**
     * Only the two registration forms are fetched from the server as a per-sn PDF; other names
     * open a bundled sample through AssetOpenUtil.
     */
    override fun onCheck(name: String) {
        if (name == "变更登记表" ||
                name == "续展登记表") {
            mPresenter.onGetPdfUrl(sn)
            showProgressDialog("请稍后...")
        } else {
            AssetOpenUtil.openSampleFile(mActivity, name)
        }
    }

    /**
     * Empty extra items are dropped without asking, and empty fixed slots ignore the delete.
     */
    override fun onDelete(position: Int) {
        val item = mAdapter.getDatas()[position]
        if (TextUtils.isEmpty(item.url) && item.name == "其他材料") {
            mAdapter.deleteItem(position)
            return
        } else if (TextUtils.isEmpty(item.url) && item.name != "其他材料") {
            return
        }
        AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage("是否删除" + item.name)
                .setPositiveButton("确定") { di, which ->
                    //删除item   请求服务器，提示删除成功后，recyclerView删除该item
                    if (item.url.contains("http")) {
                        // A url containing "http" is a server file, deleted by name, e.g.
                        // "qtcl2.jpg" or "yyzz.jpg"; the adapter changes only when the response
                        // arrives. Local paths are handled at once: extra items are removed and
                        // fixed slots emptied.
                        val fileName = item.shortName + ".jpg"
                        deleteRequestId++
                        pendingDeletes[deleteRequestId] = item
                        mPresenter.reqDeleteFileByName(fileName, sn, deleteRequestId)
                    } else if(item.name.contains("其他材料")){
                        mAdapter.deleteItem(position)
                    }else{
                        mAdapter.refreshItem(position,"")
                    }
                }
                .setNegativeButton("取消", null)
                .show()
    }

    override fun onDeleteFileByName(model: DeleteFileByNameResponse?, position: Int) {
        // The pending entry is removed whether or not the delete succeeded, so after a failure the
        // item is unchanged and a retry gets a new id.
        val item = pendingDeletes.remove(position)
        if ("0" == model?.code) {
            // position is the id of the delete request, and the current index of the item it was
            // made for is looked up here.
            val index = mAdapter.getDatas().indexOfFirst { it === item }
            // The item may already be gone from the list, in which case nothing changes.
            if (index < 0) return
            // Extra items are removed, while fixed slots only have their url cleared so the slot
            // stays.
            if(mAdapter.getDatas()[index].name.contains("其他材料")){
                mAdapter.deleteItem(index)
            }else{
                mAdapter.refreshItem(index,"")
            }
        }else{
            showToast(model?.msg)
        }
    }

    /**
     * 下载pdf
     * @param [url]
     */
    private fun downloadFile(url: String, fileName: String) {
        //判断文件是否存在
        val destFileDir = BaseActivity.getAppFileFolderPath()+fileName
        // The path is the app folder and the file name joined directly.
        val file = File(destFileDir)
        // An existing file is shared as is, so a PDF already downloaded for this sn is not fetched
        // again.
        if (file.exists()){
            AssetOpenUtil.shareFile(mActivity,destFileDir)
        }else{
            //下载pdf文件
            showProgressDialog("下载中，请稍后...")

            mPresenter.downFile(destFileDir,url, object : DownloadCallBack() {
                override fun onCompleted() {
                    dismissProgressDialog()
                    AssetOpenUtil.shareFile(mActivity,destFileDir)
                }

                // Progress is ignored; the modal dialog stays up until completion or error.
                override fun onProgress(progress: Int) {
                }

                override fun onError(msg: String) {
                    dismissProgressDialog()
                    showToast("下载失败")
                }

            })
        }
    }


    /**
     * 显示下载文件成功通知
     */
    private fun showFileDialog() {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("文件下载成功，已保存：zgbm文件夹下")
                .setPositiveButton("确定", null)
                .show()
    }

    /**
     * System back and the left header button both come here; super is not called, so only "是"
     * closes the screen.
     */
    override fun onBackPressed() {

        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否退出资料上传?")
                .setPositiveButton("是") { di, i -> finish() }
                .setNegativeButton("否", null)
                .show()
    }

    /**
     * Callers put the order sn and the price string under these keys; both are read lazily on
     * first use in init.
     */
    companion object {
        /***Intent 传递字段 */
        const val SN_KEY = "sn_key"
        const val PRICE_KEY = "price_key"

    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_business_add_upload
    }
}
