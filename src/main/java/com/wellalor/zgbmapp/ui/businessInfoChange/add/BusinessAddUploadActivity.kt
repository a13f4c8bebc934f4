/*
 * Collects the supporting files for one code-addition request, identified by the sn and price
 * passed in the launching intent. init must run first because it fills the lateinit sn, price and
 * mAdapter. A price above zero selects a five-slot list and otherwise a four-slot list, shown in a
 * two-column grid whose adapter holds each chosen file path. Tapping a slot asks for camera and
 * storage permission, opens a single-image picker and writes the chosen path back into that slot.
 * Submitting checks the required slots and hands every slot to the presenter, whose reply in
 * onAddCodeUploadFile either opens the payment screen or shows a toast, then closes this screen.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.AddCodeUploadFileResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.pay.BusinessPayActivity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.FileUploadEntity
import com.wellalor.zgbmapp.util.AssetOpenUtil
import com.wellalor.zgbmapp.util.DisplayUtil
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.zendatro.netlib.MvpActivity
import com.zendatro.netlib.baseUI.BaseActivity
import com.zendatro.netlib.net.DownloadCallBack

import kotlinx.android.synthetic.main.activity_business_add_upload.*

import java.io.File

class BusinessAddUploadActivity: MvpActivity<BusinessAddPresenter>(), IBusinessAddUploadView, AddFileUploadAdapter.OnItemClickListener, View.OnClickListener{

    /**
     * Intent extra keys that the launching screen must fill; init reads both, and the price must
     * parse as a number.
     */
    companion object {
        const val SN_KEY = "sn_key"
        const val PRICE_KEY = "price_key"
    }

    /**
     * Reads the extras and picks the mode from the price, so "0" gives the four-slot list and
     * "12.5" gives the five-slot list.
     */
    override fun init(savedInstanceState: Bundle?) {
        sn = intent.getStringExtra(SN_KEY)
        price = intent.getStringExtra(PRICE_KEY)
        // Any positive value switches to fee mode; this flag then controls the slot list, the
        // submit checks and the onlinePay flag.
        if(price.toDouble() > 0){
            isShowRemittance = true
        }
        tvTip.setText(R.string.business_add)
        btUpload.setOnClickListener(this)
        llRight.setOnClickListener(this)
        llLeft.setOnClickListener(this)
        val entities = ArrayList<FileUploadEntity>()
        // Fee mode has five slots, and only the fifth is optional.
        if(isShowRemittance){   //付款
            entities.add(FileUploadEntity(
                    name = "\u4f01\u4e1a\u8425\u4e1a\u6267\u7167",
                    isRequired = true,
                    url = "",
                    title = "\u6837\u56fe\u67e5\u770b",
                    content = "(\u683c\u5f0f:jpg,\u4e142M\u4ee5\u5185)"
            ))
            entities.add(FileUploadEntity(
                    name = "\u589e\u53f7\u767b\u8bb0\u8868\u56fe\u7247",
                    isRequired = true,
                    url = "",
                    title = "\u8868\u683c\u4e0b\u8f7d",
                    content = "(\u683c\u5f0f:jpg,\u4e142M\u4ee5\u5185)"
            ))
            entities.add(FileUploadEntity(
                    name = "\u589e\u53f7\u58f0\u660e",
                    isRequired = true,
                    url = "",
                    title = "\u6837\u4f8b\u4e0b\u8f7d",
                    content = "(\u683c\u5f0f:jpg,\u4e142M\u4ee5\u5185)"
            ))
            entities.add(FileUploadEntity(
                    name = "UPC\u589e\u53f7\u7533\u8bf7\u8868",
                    isRequired = true,
                    url = "",
                    title = "\u6a21\u677f\u4e0b\u8f7d",
                    content = "(\u683c\u5f0f:jpg,\u4e142M\u4ee5\u5185)"
            ))
            entities.add(FileUploadEntity(
                    name = "\u6c47\u6b3e\u8bc1\u660e",
                    isRequired = false,
                    url = "",
                    title = "\u6837\u56fe\u67e5\u770b",
                    content = "(\u683c\u5f0f:jpg,\u4e142M\u4ee5\u5185)"
            ))
        } else {
            // No-fee mode has four required slots and puts an xls entry first, so slot positions
            // differ from fee mode.
            entities.add(FileUploadEntity(
                    name = "\u4ea7\u54c1\u76ee\u5f55",
                    isRequired = true,
                    url = "",
                    title = "\u6837\u8868\u4e0b\u8f7d",
                    content = "(\u683c\u5f0f\uff1axls)"
            ))
            entities.add(FileUploadEntity(
                    name = "\u4f01\u4e1a\u8425\u4e1a\u6267\u7167",
                    isRequired = true,
                    url = "",
                    title = "\u6837\u56fe\u67e5\u770b",
                    content = "(\u683c\u5f0f:jpg,\u4e142M\u4ee5\u5185)"
            ))
            entities.add(FileUploadEntity(
                    name = "\u589e\u53f7\u767b\u8bb0\u8868\u56fe\u7247",
                    isRequired = true,
                    url = "",
                    title = "\u8868\u683c\u4e0b\u8f7d",
                    content = "(\u683c\u5f0f:jpg,\u4e142M\u4ee5\u5185)"
            ))
            entities.add(FileUploadEntity(
                    name = "\u589e\u53f7\u58f0\u660e",
                    isRequired = true,
                    url = "",
                    title = "\u6837\u4f8b\u4e0b\u8f7d",
                    content = "(\u683c\u5f0f:jpg,\u4e142M\u4ee5\u5185)"
            ))
        }
        // The activity is passed as the click listener, so the adapter's upload and check taps
        // arrive in onUpload and onCheck.
        mAdapter = AddFileUploadAdapter(this, entities, this)
        rvData.layoutManager = GridLayoutManager(this, 2)

        /*为item设置左右间距*/
        val space15 = DisplayUtil.dp2px(mActivity, 15f)
        val space7 = DisplayUtil.dp2px(mActivity, 7.5f)
        // In the two-column grid, even positions are the left column and get 15dp outside and
        // 7.5dp inside; odd positions mirror this, so the middle gap also totals 15dp.
        rvData.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent!!.getChildAdapterPosition(view)
                if(position % 2 == 0) {
                    outRect!!.set(space15, 0, space7, 0)
                } else {
                    outRect!!.set(space7, 0, space15, 0)
                }
            }
        })
        rvData.adapter = mAdapter
    }

    /**
     * btUpload does not upload anything; it appends one more optional slot, and each tap adds
     * another.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llLeft -> onBackPressed()
            R.id.btUpload -> mAdapter.addItem(FileUploadEntity(
                    name = "\u5176\u4ed6\u6750\u6599",
                    isRequired = false,
                    url = "",
                    title = "",
                    content = "(\u683c\u5f0f:jpg,\u4e142M\u4ee5\u5185)"
            ))
            R.id.llRight -> submitFilesForAdd()
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_business_add_upload
    }

    override fun createPresenter(): BusinessAddPresenter {
        return BusinessAddPresenter(this)
    }

    /**提交资料*/
    private fun submitFilesForAdd() {
        // Positions 0–3 must each have a file; the no-fee list has its own order, so each toast names
        // the document of that list. The fifth entry, present only when there is a fee, is never required.
        if(mAdapter.getDatas()[0].url.isBlank()) {
            showToast(if (isShowRemittance) "请上传营业执照" else "请上传" + mAdapter.getDatas()[0].name)
            return
        }
        if(mAdapter.getDatas()[1].url.isBlank()) {
            showToast(if (isShowRemittance) "请上传增号登记表图片" else "请上传" + mAdapter.getDatas()[1].name)
            return
        }
        if(mAdapter.getDatas()[2].url.isBlank()) {
            showToast(if (isShowRemittance) "请上传增号声明" else "请上传" + mAdapter.getDatas()[2].name)
            return
        }
        if(mAdapter.getDatas()[3].url.isBlank()) {
            showToast(if (isShowRemittance) "请上传UPC增号申请表" else "请上传" + mAdapter.getDatas()[3].name)
            return
        }
        //true：需要跳转去付款
        val onlinePay = if(isShowRemittance) {
            // In fee mode, an empty optional fifth slot means the user pays online, and a filled
            // one means offline payment. No-fee mode always passes true.
            mAdapter.getDatas()[4].url.isBlank()
        } else {
            true
        }
        // The presenter receives the whole list, including any added extra slots, and returns
        // onlinePay unchanged in its callback.
        mPresenter.onAddCodeUploadFile(mAdapter.getDatas(), sn, onlinePay, BaseActivity.getAppFileFolderPath())
        // The progress dialog is closed in onAddCodeUploadFile.
        showProgressDialog("正在上传")
    }

    /**
     * Runs when the presenter's upload call reports back. Only status 200 counts as success;
     * otherwise the server message is shown and the screen stays open.
     */
    override fun onAddCodeUploadFile(model: AddCodeUploadFileResponse?, onlinePay: Boolean){
        dismissProgressDialog()
        if(model?.status ==  200){
            if (onlinePay) {//线上
                // The price is checked again here because no-fee mode always sends onlinePay true,
                // so a price of 0 ends in the toast instead of the payment screen.
                if(price.toDouble() > 0){//有费用
                    val intent = Intent(mActivity, BusinessPayActivity::class.java)
                    intent.putExtra(BusinessPayActivity.INTENT_SN, sn)
                    intent.putExtra(BusinessPayActivity.INTENT_PRICE, price)
                    intent.putExtra(BusinessPayActivity.INTENT_TITLE, "增号")
                    startActivity(intent)
                } else {
                    showToast("提交成功，请耐心等待审核")
                }
            } else {//线下
                showToast("提交成功，请耐心等待审核")
            }
            // Every success branch sets RESULT_OK and finishes, including after starting the
            // payment screen, so going back from payment does not return here.
            setResult(Activity.RESULT_OK)
            finish()
        }else{
            showToast(model?.msg)
        }
    }

    /**适配器，上传点击*/
    override fun onUpload(position: Int) {
        //验证权限
        Acp.getInstance(this).request(AcpOptions.Builder()
                .setPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .build(), object: AcpListener {
            // The picker opens only after both permissions are granted.
            override fun onGranted() {
                RxGalleryFinal
                        .with(mActivity)
                        .image()
                        .radio()
                        .imageLoader(ImageLoaderType.PICASSO)
                        .subscribe(object : RxBusResultDisposable<ImageRadioResultEvent>() {
                            // The picked image's original path replaces the url of the slot at the
                            // captured position, and the submit checks look at that url.
                            override fun onEvent(imageRadioResultEvent: ImageRadioResultEvent) {
                                val result = imageRadioResultEvent.result
                                val originalPath = result.originalPath
                                mAdapter.refreshItem(position, originalPath)
                            }
                        })
                        .openGallery()
            }
            // On denial, only a toast is shown and the slot stays empty.
            override fun onDenied(permissions: MutableList<String>) {
                showToast("需要权限~")
            }
        })
    }

    /**适配器，查看点击*/
    override fun onCheck(name: String) {
        // Only this exact name fetches a server-side PDF through the presenter; every other name
        // opens a bundled sample through AssetOpenUtil.
        if("增号登记表图片" == name) {
            mPresenter.onGetPdfUrl(sn)
            showProgressDialog("请稍后...")
        } else {
            AssetOpenUtil.openSampleFile(mActivity, name)
        }
    }

    /**
     * A code of "0" means success. If data is null, nothing more happens, although the progress
     * dialog has already been closed.
     */
    override fun onGetPdfUrl(model: GetPdfUrlResponse?) {
        dismissProgressDialog()
        if(model?.code == "0"){
            val url = model?.data
            if(url != null) {
                // The file name includes sn, so each request keeps its own cached PDF.
                downloadFile(url, "增号登记表" + sn + ".pdf")
            }
        } else {
            showToast(model?.msg)
        }
    }

    /**
     * If a file already exists at that path, it is reused without downloading, and the same
     * confirmation dialog is shown in both cases.
     */
    private fun downloadFile(url: String, fileName: String) {
        val filePath = BaseActivity.getAppFileFolderPath() + fileName
        val file = File(filePath)
        if (file.exists()) {
            showFileDialog()
        } else {
            showProgressDialog("下载中，请稍后...")
            mPresenter.downFile(filePath, url, object: DownloadCallBack(){
                override fun onCompleted() {
                    dismissProgressDialog()
                    showFileDialog()
                }
                // Progress updates are ignored; only the progress dialog shows that the download
                // is still running.
                override fun onProgress(progress: Int) {
                }
                override fun onError(msg:String) {
                    dismissProgressDialog()
                    showToast("下载失败")
                }
            })
        }
    }

    /**
     * The dialog text is fixed and does not include the real file path.
     */
    private fun showFileDialog() {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("文件下载成功，已保存：" + "zgbm文件夹" + "下")
                .setPositiveButton("确定", null)
                .show()
    }

    /**初始化变量*/
    private var isShowRemittance = false    //价格大于0时为true
    /**
     * Filled in init and read by later calls, so it must not be touched before init runs.
     */
    lateinit var mAdapter: AddFileUploadAdapter
    /**
     * Request id from the intent, sent with the upload and the PDF request and used in the PDF
     * file name.
     */
    private lateinit var sn: String
    /**
     * Kept as the original string so it can be passed on unchanged to the payment screen; it is
     * parsed to a number wherever it is compared.
     */
    private lateinit var price: String

    /**
     * llLeft also ends up here, so both ways of leaving ask for confirmation before finish.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否退出资料上传?")
                .setPositiveButton("是"){_: DialogInterface, _: Int -> finish()}
                .setNegativeButton("否", null)
                .show()
    }
}
