/*
 * Runs the upload step of a renewal order identified by `sn`: the user attaches a business-licence
 * image and, when the price is above zero, an optional remittance proof, then submits. `init`
 * builds the upload slots and asks the presenter for files already on the server and for the
 * branch office details. Results come back through the view callbacks. Gallery picks and deletions
 * rewrite slot URLs in `mAdapter`, and submit uses those slots. The upload response then leads to
 * a branch notice, a payment screen or a direct finish, and all of these end the activity.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.BranchCodeResultData
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.CodeResumeUploadFileResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.pay.BusinessPayActivity
import com.wellalor.zgbmapp.ui.enterpriseRegister.ApplyStepFileUploadFragment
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

import java.io.File

import kotlinx.android.synthetic.main.activity_business_extension_upload.*

import org.greenrobot.eventbus.EventBus

class BusinessExtensionUploadActivity : MvpActivity<BusinessExtensionPresenter>(), IBusinessExtensionUploadView, View.OnClickListener,
    ExtensionFileUploadAdapter.OnItemClickListener {

    /**
     * Intent extra names read in `init`; callers must supply both extras, and `PRICE_KEY` must
     * hold a numeric string.
     */
    companion object{
        const val SN_KEY = "sn_key"
        const val PRICE_KEY = "price_key"
        const val TAG = "ExtUpload"
    }

    /**
     * True only when the price parses above zero. It decides whether slot 1 exists and whether
     * slot 1 is checked on submit.
     */
    private var isShowRemittance = false

    /**
     * Set asynchronously by `onGetBranchDetailBySn`. It stays null until a successful reply
     * arrives, and while null the upload success path skips the branch dialog.
     */
    private var mBranchCodeResultData: BranchCodeResultData? = null

    /**
     * Assigned in `init` from non-null intent extras. A missing extra fails there, before any use.
     */
    private lateinit var sn: String
    private lateinit var price: String

    override fun createPresenter(): BusinessExtensionPresenter {
        return BusinessExtensionPresenter(this)
    }

    /**
     * Slot 0 is always the business licence. Slot 1 is the remittance proof and exists only when
     * `isShowRemittance` is true.
     */
    lateinit var mAdapter: ExtensionFileUploadAdapter

    override fun init(savedInstanceState: Bundle?) {
        sn = intent.getStringExtra(SN_KEY)
        price = intent.getStringExtra(PRICE_KEY)

        // Example: price "0" leaves a single slot; price "12.5" adds the remittance slot.
        if(price.toDouble()>0){
            isShowRemittance = true
        }

        llLeft.setOnClickListener(this)
        tvDown.setOnClickListener(this)
        llRight.setOnClickListener(this)

        val mData = arrayListOf<FileUploadEntity>()

        // The last constructor arguments, yyzz and hkzm, match the fields read from the server
        // file list in `onGetCodeChangeFileResponse`.
        mData.add(0, FileUploadEntity("企业营业执照", true, "", "样例下载", "(格式:jpg,且2M以内)", "yyzz"))
        if (isShowRemittance) mData.add(1, FileUploadEntity("汇款证明", false, "", "样例下载", "(格式:jpg,且2M以内\n如使用微信支付无需上传汇款凭证)", "hkzm"))

        mAdapter = ExtensionFileUploadAdapter(this, mData, this).showDelete(true)

        // Two columns. Even positions (left) get 15dp outside and 7.5dp inside; odd positions get
        // the mirror. The gap between columns is therefore 7.5+7.5 = 15dp, equal to the outer
        // edges.
        rvData.layoutManager = GridLayoutManager(this, 2)
        val padding = DisplayUtil.dp2px(mActivity, 15f)
        val space = DisplayUtil.dp2px(mActivity, 7.5f)
        rvData.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val adapterPosition: Int = parent.getChildAdapterPosition(view)
                if (adapterPosition % 2 == 0) {
                    outRect.set(padding, 0, space, 0)
                } else {
                    outRect.set(space, 0, padding, 0)
                }
            }
        })

        rvData.adapter = mAdapter
        // The two requests are independent and may return in either order. Each result arrives
        // through its own callback.
        mPresenter.getCodeChangeFile(sn)

        mPresenter.reqBranchDetailBySn(sn)

    }

    override fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?) {
        // Code "0" means success. Only the first entry of each server list fills its slot; a null
        // list leaves the slot empty.
        if(model?.code == "0"){
            val mData = model?.data
            if(mData != null){
                mData.yyzz?.let {
                    mAdapter.refreshItem(0, it[0])
                }
                mData.hkzm?.let {
                    mAdapter.refreshItem(1, it[0])
                }
            }
        }else{
            showToast(model?.msg)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llLeft -> {
                onBackPressed()
            }
            R.id.tvDown -> {
                mPresenter.onGetPdfUrl(sn)
                showProgressDialog("请稍后...")
            }
            R.id.llRight -> {
                // The licence is mandatory and submit stops here without it.
                if(mAdapter.getDatas()[0].url.isBlank()) {
                    showToast("请上传企业营业执照")
                    return
                }
                // isOnline is false only when a remittance proof was attached. Examples: no
                // remittance slot gives true, an empty slot 1 gives true, a filled slot 1 gives
                // false.
                var isOnline = if(isShowRemittance){
                    if(mAdapter.getDatas()[1].url.isBlank()) true else false
                }else{
                    true
                }
                mPresenter.reqRegUploadFile(mAdapter.getDatas(), sn, isOnline, BaseActivity.getAppFileFolderPath())
                showProgressDialog("正在提交，请稍后...")
            }
        }
    }

    /**
     * The gallery opens only after both permissions are granted. The chosen image's local path
     * becomes the slot URL; local paths are not http URLs, so `onDelete` clears them without a
     * server call.
     */
    override fun onUpload(position: Int) {
        Acp.getInstance(this).request(
            AcpOptions.Builder().setPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).build(),
            object : AcpListener {
                override fun onGranted() {
                    RxGalleryFinal
                        .with(mActivity)
                        .image()
                        .radio()
                        .imageLoader(ImageLoaderType.PICASSO)
                        .subscribe(object : RxBusResultDisposable<ImageRadioResultEvent>() {
                            override fun onEvent(imageRadioResultEvent: ImageRadioResultEvent) {
                                mAdapter.refreshItem(position, imageRadioResultEvent.result.originalPath)
                                Log.d(ApplyStepFileUploadFragment.TAG, "---originalPath----" + imageRadioResultEvent.result.originalPath)
                            }
                        })
                        .openGallery()
                }

                override fun onDenied(permissions: MutableList<String>) {
                    showToast("需要权限~")
                }
            })

    }

    /**
     * Opens the bundled sample identified by the row's name.
     */
    override fun onCheck(name: String) {
        AssetOpenUtil.openSampleFile(mActivity, name)
    }

    /**
     * Success carries the download URL in data. The PDF is saved under a name built from `sn`.
     */
    override fun onGetPdfUrl(model: GetPdfUrlResponse?) {
        dismissProgressDialog()
        if(model?.code == "0"){
            model?.data?.let {
                downloadFile(it, "续展登记表${sn}.pdf")
            }
        }else{
            showToast(model?.msg)
        }
    }

    /**
     * Reuses an existing file at the target path and shares it without downloading again. The
     * progress dialog is dismissed on both completion and error.
     */
    private fun downloadFile(url: String, fileName: String){
        val saveFileAbsolutePath = BaseActivity.getAppFileFolderPath() + fileName
        if (File(saveFileAbsolutePath).exists()) {
            AssetOpenUtil.shareFile(mActivity, saveFileAbsolutePath)
        } else {
            showProgressDialog("下载中，请稍后...")
            mPresenter.downFile(saveFileAbsolutePath, url, object : DownloadCallBack() {
                override fun onCompleted() {
                    dismissProgressDialog()
                    AssetOpenUtil.shareFile(mActivity, saveFileAbsolutePath)

                }

                override fun onError(msg: String) {
                    dismissProgressDialog()
                    showToast("下载失败")
                }

                override fun onProgress(progress: Int) {
                }
            })
        }
    }


    /**
     * Status 200 is success. The branch notice appears only for offline payment with branch data
     * loaded; `onConfirmAction` then waits for the positive button.
     */
    override fun onUploadFileResponse(model: CodeResumeUploadFileResponse?, onlinePay: Boolean) {
        dismissProgressDialog()
        if (model != null && model.status ==200) {
            if (mBranchCodeResultData != null && !onlinePay) {
                showBranchConfirmDialog(DialogInterface.OnClickListener { dialog, which ->
                    onConfirmAction(onlinePay, model.msg)
                })
            }else{
                onConfirmAction(onlinePay, model.msg)
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * In every path it posts `RefreshOrderEvent`, sets result -1 (`Activity.RESULT_OK`) and
     * finishes. When the status message reports payment already made and payment is online, it
     * skips payment. When payment is online and the price is above zero, it starts
     * `BusinessPayActivity` and still finishes this screen. Otherwise it only shows the submitted
     * toast.
     */
    private fun onConfirmAction(onlinePay: Boolean, statusMsg: String) {
        if (statusMsg == "已付款"&& onlinePay) { //不进行支付
            showToast("提交成功，请耐心等待审核")
            EventBus.getDefault().post(RefreshOrderEvent())
            setResult(-1)
            finish()
            return
        }else if (onlinePay) {
            if (price.toDouble() > 0) {
                val intent = Intent(mActivity, BusinessPayActivity::class.java)
                intent.putExtra(BusinessPayActivity.INTENT_SN, sn)
                intent.putExtra(BusinessPayActivity.INTENT_PRICE, price)
                intent.putExtra(BusinessPayActivity.INTENT_TITLE, "续展")
                startActivity(intent)
            } else {
                showToast("提交成功，请耐心等待审核")
            }
        } else {
            showToast("提交成功，请耐心等待审核")
        }
        EventBus.getDefault().post(RefreshOrderEvent())
        setResult(-1)
        finish()
    }

    /**
     * The message lists the branch name, address and phone from `mBranchCodeResultData`; the
     * caller supplies the positive-button action.
     */
    private fun showBranchConfirmDialog(onConfirmListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(mActivity)
            .setTitle("提示")
            .setMessage(
                "您已成功提交该业务，请等待审核，业务办理完毕将会收到短信通知。相关事宜请联系当地分中心机构。" +
                        "\n分支机构：${mBranchCodeResultData?.branchName}" +
                        "\n联系地址：${mBranchCodeResultData?.address}" +
                        "\n联系电话：${mBranchCodeResultData?.telNumber}"
            ).setPositiveButton("确定", onConfirmListener)
            .show()
    }

    /**
     * Only a successful reply replaces the branch data; failures leave the prior value.
     */
    override fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?) {
        if(model?.code == "0"){
            mBranchCodeResultData = model?.data
        }
    }

    /**
     * Empty slots are ignored. A URL containing "http" is deleted on the server by `shortName`
     * plus ".jpg`", and the slot clears only when `onDeleteFileByName` reports success. A local
     * path is cleared at once.
     */
    override fun onDelete(position: Int) {
        val item = mAdapter.getDatas()[position]
        if (TextUtils.isEmpty(item.url)) return
        AlertDialog.Builder(mActivity)
            .setTitle("提示")
            .setMessage("是否删除" + item.name)
            .setPositiveButton("确定") { di, which ->
                if(item.url.contains("http")){
                    mPresenter.reqDeleteFileByName("${item.shortName}.jpg", sn, position)
                }else{
                    mAdapter.refreshItem(position, "")
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * The position passed to the presenter comes back here, so the correct slot is cleared.
     */
    override fun onDeleteFileByName(model: DeleteFileByNameResponse?, position: Int) {
        if(model?.code =="0"){
            mAdapter.refreshItem(position, "")
        }else{
            showToast(model?.msg)
        }
    }

    private fun showFileDialog() {
        AlertDialog
            .Builder(this)
            .setTitle("提示")
            .setMessage("文件下载成功，已保存：zgbm文件夹下")
            .setPositiveButton("确定", null)
            .show()
    }

    /**
     * Exit needs confirmation; the back button in the title bar (`llLeft`) also routes here.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出资料上传?")
            .setPositiveButton("是") { di, _ -> finish() }.setNegativeButton("否", null).show()
    }

    /**
     * Layout the base activity inflates; the synthetic view references above resolve against it.
     */
    override fun getActivityViewId(): Int {
        return R.layout.activity_business_extension_upload
    }
}
