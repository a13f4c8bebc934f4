/*
 * Runs the file-upload step of enterprise registration. It shows three document slots in a
 * two-column grid, and the user fills each one from the gallery, opens its sample, deletes it or
 * submits the set. init builds the slots, then asks the presenter for files already stored under
 * the host activity's mSn and for branch-centre details. The presenter answers through the on…
 * callbacks, which refresh slots by fixed index or store the branch data. On submit, a copy of the
 * slot list goes to the presenter, and onUploadFileResponse sends the host activity on to
 * confirmation or payment. The PDF button fetches a URL, then shares either a cached or a freshly
 * downloaded registration form.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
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
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.BranchCodeResultData
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeleteFileByNameResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.FileUploadEntity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.RegisterUploadFileResponse
import com.wellalor.zgbmapp.ui.mineOrder.entity.RefreshOrderEvent
import com.wellalor.zgbmapp.ui.trainingEvent.TraingingPlanListFragment
import com.wellalor.zgbmapp.util.AssetOpenUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.wellalor.zgbmapp.util.DisplayUtil
import com.zendatro.netlib.MvpFragment
import com.zendatro.netlib.baseUI.BaseActivity
import com.zendatro.netlib.net.DownloadCallBack

import java.io.File

import kotlinx.android.synthetic.main.fragment_apply_step5.*

import org.greenrobot.eventbus.EventBus

class ApplyStepFileUploadFragment : MvpFragment<EnterpriseUserRegisterPresenter>(), IApplyStepFileUploadView, FileUploadAdapter.OnItemClickListener, View.OnClickListener {

    companion object {
        val TAG = "FileUpload"
        /**
         * Passed to reqDownloadPdf as the business type when the registration form PDF is
         * requested.
         */
        val BUSINESS_TYPE_REGISTER = 1 //注册
    }

    /**
     * Falls back to an empty string when the intent has no licence extra, which leaves slot 0
     * empty, so submitFilesForRegister refuses to go on until the user picks an image.
     */
    private val imgUrl by lazy {
        mActivity.intent.getStringExtra(EnterpriseUserRegisterActivity.BUSINESS_LICENSE) ?: ""
    }

    private lateinit var enterpriseUserRegisterActivity: EnterpriseUserRegisterActivity
    private lateinit var mAdapter: FileUploadAdapter
    /**
     * Stays null until onGetBranchDetailBySn gets code "0"; onUploadFileResponse uses null to
     * decide whether to show the branch contact dialog before moving on.
     */
    private var mBranchCodeResultData : BranchCodeResultData? = null

    override fun createPresenter(): EnterpriseUserRegisterPresenter {
        return EnterpriseUserRegisterPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // The cast throws if the fragment is hosted by any other activity; mSn and the navigation
        // calls all go through this reference.
        enterpriseUserRegisterActivity = activity as EnterpriseUserRegisterActivity

        btUpload.setOnClickListener(this)

        // Slot order is load-bearing: index 0 is the licence, 1 the declaration, 2 the remittance
        // proof, and those indexes are hard-coded in onGetCodeChangeFileResponse and
        // submitFilesForRegister.
        val data = arrayListOf<FileUploadEntity>().apply {
            add(FileUploadEntity("营业执照", true,imgUrl, "样例下载", "(格式:jpg,且2M以内)","yyzz"))
            add(FileUploadEntity("办理申明", false, "", "样例下载", "(格式:jpg,且2M以内)","jck"))
            add(FileUploadEntity("汇款证明", false, "", "样例下载", "(格式:jpg,且2M以内\n如使用微信支付无需上传汇款凭证)","hkzm"))
        }
        mAdapter = FileUploadAdapter(activity as Activity, data, this)

        rvFiles.layoutManager = GridLayoutManager(activity, 2)
        // Even positions sit in the left column and get 15dp outside and 7.5dp inside; odd
        // positions mirror this. Position 3, for example, gets (7.5, 0, 15, 0), so the centre
        // gutter adds up to the same 15dp as the outer edges.
        val left = DisplayUtil.dp2px(mActivity, 15f)
        val right = DisplayUtil.dp2px(mActivity, 7.5f)
        rvFiles.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent!!.getChildAdapterPosition(view) % 2 == 0) {
                    outRect!!.set(left, 0, right, 0)
                } else {
                    outRect!!.set(right, 0, left, 0)
                }
            }
        })

        rvFiles.adapter = mAdapter.showDelete(true)
        tvDownPdf.setOnClickListener(this)
        val mSn = enterpriseUserRegisterActivity.mSn
        // Both requests go out together and their callbacks can arrive in either order.
        mPresenter.getCodeChangeFile(mSn)
        mPresenter.reqBranchDetailBySn(mSn)//分中心接口
    }

    /**
     * 分中心接口获取回调
     */
    override fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?) {
        // A non-"0" code is ignored silently, so mBranchCodeResultData stays null and a later
        // successful upload skips the branch dialog.
        if (model?.code == "0"){
            mBranchCodeResultData = model?.data
        }
    }

    override fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?) {
        if (model?.code == "0") {
            // Only the first entry of each server list fills its slot; a key missing from the
            // response leaves that slot as init set it.
            model?.data?.let { data ->
                data.yyzz?.let {
                    mAdapter.refreshItem(0, it[0])
                }
                data.jck?.let {
                    mAdapter.refreshItem(1, it[0])
                }
                data.hkzm?.let {
                    mAdapter.refreshItem(2, it[0])
                }
            }
        } else {
            showToast(model?.msg)
        }
    }


    /**
     * Single-image pick: the callback captures position, so the chosen local path replaces the url
     * of the slot that was tapped.
     */
    override fun onUpload(position: Int) {
        RxGalleryFinal.with(mActivity)
                .image()
                .radio()
                .imageLoader(ImageLoaderType.PICASSO)
                .subscribe(object : RxBusResultDisposable<ImageRadioResultEvent>() {
                    override fun onEvent(t: ImageRadioResultEvent) {
                        Log.d(TAG, "---originalPath----" + t.result.originalPath)
                        mAdapter.refreshItem(position, t.result.originalPath)
                    }
                })
                .openGallery()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btUpload -> submitFilesForRegister()
            R.id.tvDownPdf -> {
                // Without a registration response the SN falls back to an empty string and the
                // request is still sent.
                val id = enterpriseUserRegisterActivity.mRegisterResponseData?.sn ?: ""
                mPresenter.reqDownloadPdf(id, ApplyStepFileUploadFragment.BUSINESS_TYPE_REGISTER)
            }
        }
    }

    override fun onGetPdfUrlAddress(model: GetPdfUrlResponse?) {
        if (model?.code == "0") {
            val url = model?.data ?: ""
            // A login name "abc" and SN "123", for example, give "abc_123_注册登记表.pdf".
            val fileName = BusinessConst.getUserLoginData(mActivity).loginName + "_" + (enterpriseUserRegisterActivity.mRegisterResponseData?.sn ?: "") + "_注册登记表.pdf"
            downLoadFileToDisplay(url, fileName)
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * 本地已有文件则直接分享，否则先下载再分享
     */
    fun downLoadFileToDisplay(url: String, name: String) {
        // The same path serves as the cache check, the download target and the file to share.
        val saveFileAbsolutePath = BaseActivity.getAppFileFolderPath() + name
        val file = File(saveFileAbsolutePath)
        // The file name is built from the login name and the SN, so a form already saved for this
        // order is shared again without downloading.
        if (file.exists()) {
            AssetOpenUtil.shareFile(mActivity, saveFileAbsolutePath)
            return
        }
        showProgressDialog("下载中，请稍后")
        // The progress dialog shown above is dismissed on both completion and error, so a failed
        // download does not leave it open.
        mPresenter.downloadPdf(0, saveFileAbsolutePath, url, name, object : DownloadCallBack() {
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
     * Only informs the user; the path is shown inside the message text and the dialog has no
     * action besides closing.
     */
    fun showDownLoadPdfAddress(path: String) {
        AlertDialog.Builder(activity as Context)
                .setTitle("提示")
                .setMessage("注册登记表已下载成功，请到${path}路径查看")
                .setPositiveButton("确定", null)
                .show()
    }

    private fun submitFilesForRegister() {
        // Only the licence is mandatory; the declaration and remittance slots may be submitted
        // empty.
        if (mAdapter.getDatas()[0].url.isNullOrEmpty()) {
            showToast("请上传营业执照")
            return
        }
        showProgressDialog("上传文件中...")
        val mSn = enterpriseUserRegisterActivity.mSn
        // True when the remittance slot holds a file; the presenter passes it back as onLinePay,
        // where it picks the navigation branch.
        val isOnLinePay = !mAdapter.getDatas()[2].url.isNullOrEmpty()
        val upLoadNamePath = BaseActivity.getAppFileFolderPath()
        // A new ArrayList holds the same entity references, so later edits to the adapter's list
        // itself do not change what the presenter received.
        mPresenter.reqRegUploadFile(ArrayList(mAdapter.getDatas()), mSn, isOnLinePay, upLoadNamePath)
    }

    override fun onCheck(name: String) {
        AssetOpenUtil.openSampleFile(activity, name)
    }

    override fun onDelete(position: Int) {
        val fileEntity = mAdapter.getDatas()[position]
        // An empty slot has nothing to delete, so no dialog is shown.
        if (TextUtils.isEmpty(fileEntity.url)) return
        AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage("是否删除" + fileEntity.name)
                .setPositiveButton("确定") { _, _ ->
                    if (fileEntity.url.contains("http")) { //已上传文件
                        // The server file name is the slot's shortName plus ".jpg", matching the
                        // jpg-only upload rule shown in the slot hints.
                        mPresenter.reqDeleteFileByName(fileEntity.shortName + ".jpg", enterpriseUserRegisterActivity.mSn, position)
                    } else {
                        mAdapter.refreshItem(position, "")
                    }
                }
                .setNegativeButton("取消", null)
                .show()
    }

    /**
     * 删除文件回调
     */
    override fun onDeleteFileByName(model: DeleteFileByNameResponse?, position: Int) {
        if (model?.code == "0") {
            mAdapter.refreshItem(position, "")
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * The dialog is dismissed before the status check. On status 200 the flow goes to confirmation
     * when a remittance file was sent (behind the branch dialog if branch data exists) or when msg
     * is "已付款", and otherwise to payment; the order list refresh is posted in every 200 case.
     */
    override fun onUploadFileResponse(model: RegisterUploadFileResponse?, onLinePay: Boolean) {
        dismissProgressDialog()
        if (model != null && model.status == 200) {
            if (onLinePay) {
                if (mBranchCodeResultData == null) {
                    enterpriseUserRegisterActivity.submitToWaitConfrim()
                }else {
                    showBranchConfirmDialog(DialogInterface.OnClickListener { dialog, which ->
                        enterpriseUserRegisterActivity.submitToWaitConfrim()
                    })
                }
            } else if (model.msg == "已付款"){
                enterpriseUserRegisterActivity.submitToWaitConfrim()
            }else {
                enterpriseUserRegisterActivity.submitToPay()
            }
            EventBus.getDefault().post(RefreshOrderEvent())
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * Not cancelable, so the user can only continue through the confirm button, which runs the
     * given listener.
     */
    private fun showBranchConfirmDialog(onConfirmListener: DialogInterface.OnClickListener) {
        val content = "您已成功提交该业务，请等待审核，业务办理完毕将会收到短信通知。相关事宜请联系当地分中心机构。"
        // Nullable fields are joined with plain string concatenation, so a missing branch name,
        // address or phone appears as "null" in the message.
        val message = content + "\n分支机构：" + mBranchCodeResultData?.branchName + "\n联系地址：" + mBranchCodeResultData?.address +
                "\n联系电话：" + mBranchCodeResultData?.telNumber
        AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", onConfirmListener)
                .show()
    }


    /**
     * Left empty; both initial requests are sent from init instead.
     */
    override fun fetchData() {

    }

    /**
     * This layout supplies the synthetic views btUpload, rvFiles and tvDownPdf that init uses.
     */
    override fun getFragmentViewId(): Int {
        return R.layout.fragment_apply_step5
    }


}
