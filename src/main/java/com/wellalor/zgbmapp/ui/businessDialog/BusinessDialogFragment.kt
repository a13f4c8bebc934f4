/*
 * Shows a dialog with the user's in-progress filing order, and can delete that order, download its
 * registration PDF or open its detail screen. The host calls initData, which makes the presenter
 * request data. The presenter's replies come back through the IBusinessDialogView callbacks, which
 * report to the host through OnDialogChange. When an order exists, onGetUnderWayOrder stores it in
 * mData and calls onShow. onCreateDialog then builds the view from mData, so the fragment must be
 * shown only after that point. The status and operType of the order decide which buttons appear
 * and which presenter request or screen each one starts.
 */
package com.wellalor.zgbmapp.ui.businessDialog

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDialogFragment
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessDialog.entity.DelPayOrderResponse
import com.wellalor.zgbmapp.ui.businessDialog.entity.GetUnderWayOrderResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.BusinessChangeCheckActivity
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.BusinessChangeExtensionCheckActivity
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.BusinessExtensionCheckActivity
import com.wellalor.zgbmapp.ui.enterpriseRegister.EnterpriseUserRegisterCheckActivity
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.home.entity.IsBindMobilePhoneResponse
import com.wellalor.zgbmapp.ui.loginAndRegister.BindAccountActivity
import com.wellalor.zgbmapp.ui.trainingEvent.TraingingPlanListFragment
import com.wellalor.zgbmapp.util.AssetOpenUtil
import com.wellalor.zgbmapp.util.BusinessConst
import com.zendatro.netlib.baseUI.BaseActivity
import com.zendatro.netlib.net.DownloadCallBack

import java.io.File

//备案进度弹窗
class BusinessDialogFragment : AppCompatDialogFragment(),IBusinessDialogView {

    /**
     * The host's listener, set in initData; every outcome that the host must act on is reported
     * through it.
     */
    private var mOnDialogChange: OnDialogChange? = null

    /**
     * Stays null until onGetUnderWayOrder gets a code "0" reply that carries data. onCreateDialog
     * and the click handlers read it with !!.
     */
    private var mData: GetUnderWayOrderResponse.UnderWayOrderData ?= null
    private lateinit var mActivity : AppCompatActivity
    /**
     * Handed back unchanged through onStartActivity when the server reports no in-progress order.
     */
    private lateinit var targetIntent: Intent
    private lateinit var mPresenter: BusinessDialogPresenter
    lateinit var mDialogView :View
    /**
     * Holds the most recent blocking progress dialog; showProgressDialog replaces it and
     * dismissProgressDialog closes it.
     */
    var mProgressDialog : ProgressDialog?= null


    /**
     *外部调用接口
     * @param mActivity
     * @param targetIntent
     * @param onDialogChange
     */
    fun initData(mActivity: AppCompatActivity,targetIntent: Intent,onDialogChange: OnDialogChange){
        // Must run before the fragment is shown, because it sets the lateinit fields that
        // onCreateDialog and every callback read.
        this.mActivity = mActivity
        mOnDialogChange = onDialogChange
        this.targetIntent = targetIntent
        mPresenter = BusinessDialogPresenter(this,mActivity)

        // onStart fires before any request, so the host hears it before onShow, onStartActivity or
        // onError arrive from the presenter's replies.
        mOnDialogChange!!.onStart()

        // User type 2 needs a phone-binding check first, and onAccountIsBindResult asks for the
        // order only if the account is bound. Every other type queries the order directly.
        if (BusinessConst.getUserType(mActivity) == 2){
            mPresenter?.reqAccountIsBind()
        }else {
            mPresenter?.onGetUnderWayOrder()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after a rotation or a process restore, the fragment has no order, caller or
        // presenter, since initData never ran for it, so it closes instead of showing.
        if (mData == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Needs an attached activity. A null mData never reaches this point, because onCreate
        // dismisses the fragment first.
        val builder = AlertDialog.Builder(activity!!)
        val inflater: LayoutInflater = activity!!.layoutInflater
        mDialogView = inflater.inflate(R.layout.diaglog_business_fragment,null)
        val statusTv = mDialogView.findViewById<TextView>(R.id.statusTv)
        val snTv = mDialogView.findViewById<TextView>(R.id.snTv)
        val dateTv = mDialogView.findViewById<TextView>(R.id.dateTv)
        val operTypeTv = mDialogView.findViewById<TextView>(R.id.operTypeTv)
        val backReasonTv = mDialogView.findViewById<TextView>(R.id.backReasonTv)
        val tvCancel = mDialogView.findViewById<TextView>(R.id.tvCancel)
        val tvConfirm  = mDialogView.findViewById<TextView>(R.id.tvConfirm)
        val tvCheckDetail  = mDialogView.findViewById<TextView>(R.id.tvCheckDetail)
        val line  = mDialogView.findViewById<View>(R.id.line)
        val llBtnContainer  = mDialogView.findViewById<LinearLayout>(R.id.llBtnContainer)
        val llFileDown  = mDialogView.findViewById<LinearLayout>(R.id.llFileDown)
        val tvFileDownLabel  = mDialogView.findViewById<TextView>(R.id.tvFileDownLabel)
        val tvFileDown  = mDialogView.findViewById<TextView>(R.id.tvFileDown)

        tvConfirm.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {

                // Closes the dialog, if it is still open, before handing the order to the host's
                // onConfirm.
                if (dialog.isShowing){
                    dismiss()
                }
                mOnDialogChange!!.onConfirm(mData!!)
            }
        })
        statusTv.text = mData!!.status
        snTv.text = "档 案 号：${mData!!.sn}"
        dateTv.text = "申请时间：${mData!!.date}"
        operTypeTv.text = "业务种类：${mData!!.operType}"
        // A null or empty reason such as "" hides the row; any other text is shown with its
        // prefix.
        if (mData!!.backReason == null || mData!!.backReason!!.length== 0){
            backReasonTv.visibility = View.GONE
        }else {
            backReasonTv.text = "退回原因：${mData!!.backReason!!}"
        }


        // Status selects one of three layouts. The four listed statuses keep confirm and add
        // delete on cancel. 办理成功 shows only the detail button, plus a download row for some types.
        // Any other status shows only the detail button.
        when(mData!!.status){
            "基本信息填写成功","分中心退回","国家中心退回","上传资料成功" -> {
                line.visibility = View.VISIBLE
                llBtnContainer.visibility = View.VISIBLE
                // Deletes by sn and blocks input with a progress dialog; onDelPayOrder closes both
                // on success.
                tvCancel.setOnClickListener (object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        mPresenter.onDelPayOrder(mData!!.sn)
                        showProgressDialog("正在删除...")
                    }
                })
            }
            "办理成功" -> {
                line.visibility = View.VISIBLE
                llBtnContainer.visibility = View.VISIBLE
                tvConfirm.visibility = View.GONE
                tvCancel.visibility = View.GONE
                tvCheckDetail.visibility = View.VISIBLE

                // Only 注册 and 续展 get the download row; other types such as 变更 leave it as the
                // layout defines it.
                when(mData!!.operType){
                    "注册","续展" ->{

                        llFileDown.visibility = View.VISIBLE
                        tvFileDownLabel.text = when(mData!!.operType){
                            "注册" -> "注册登记表下载"
                            else -> "续展登记表下载"
                        }
                        tvFileDown.text = when(mData!!.operType){
                            "注册" -> "注册登记表.pdf"
                            else -> "续展登记表.pdf"
                        }
                        llFileDown.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                // 注册 maps to PDF type 1 and 续展 to type 2; the URL comes back
                                // through onGetPdfUrlAddress.
                                when(mData!!.operType){
                                    "注册" -> mPresenter.reqDownloadPdf(mData!!.sn,1)
                                    "续展" -> mPresenter.reqDownloadPdf(mData!!.sn,2)
                                }

                            }
                        })
                    }
                }

                // Requested while the dialog is being built; onGetBranchDetailBySn rewrites the
                // text rows when the reply arrives.
                mPresenter.reqBranchDetailBySn(mData!!.sn)

                tvCheckDetail.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // operType picks the detail screen, and each screen receives sn and status
                        // as the IntentSn and IntentStatus extras. An operType outside these four
                        // opens nothing, but the dialog still closes.
                        when(mData!!.operType){
                            "注册" -> {
                                val intent = Intent(mActivity,EnterpriseUserRegisterCheckActivity::class.java)
                                intent.putExtra("IntentSn",mData!!.sn)
                                intent.putExtra("IntentStatus",mData!!.status)
                                startActivity(intent)
                            }
                            "变更" -> {
                                val intent = Intent(mActivity,BusinessChangeCheckActivity::class.java)
                                intent.putExtra("IntentSn",mData!!.sn)
                                intent.putExtra("IntentStatus",mData!!.status)
                                startActivity(intent)

                            }
                            "续展" -> {
                                val intent = Intent(mActivity,BusinessExtensionCheckActivity::class.java)
                                intent.putExtra("IntentSn",mData!!.sn)
                                intent.putExtra("IntentStatus",mData!!.status)
                                startActivity(intent)

                            }
                            "变更加续展" -> {
                                val intent = Intent(mActivity,BusinessChangeExtensionCheckActivity::class.java)
                                intent.putExtra("IntentSn",mData!!.sn)
                                intent.putExtra("IntentStatus",mData!!.status)
                                startActivity(intent)

                            }
                        }
                        this@BusinessDialogFragment.dismiss()
                    }
                })
            }
            else -> {
                line.visibility = View.VISIBLE
                llBtnContainer.visibility = View.VISIBLE
                tvConfirm.visibility = View.GONE
                tvCancel.visibility = View.GONE
                tvCheckDetail.visibility = View.VISIBLE

                tvCheckDetail.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Uses the same routing by operType as the success branch, including
                        // closing the dialog afterwards.
                        when(mData!!.operType){
                            "注册" -> {
                                val intent = Intent(mActivity,EnterpriseUserRegisterCheckActivity::class.java)
                                intent.putExtra("IntentSn",mData!!.sn)
                                intent.putExtra("IntentStatus",mData!!.status)
                                startActivity(intent)
                            }
                            "变更" -> {
                                val intent = Intent(mActivity,BusinessChangeCheckActivity::class.java)
                                intent.putExtra("IntentSn",mData!!.sn)
                                intent.putExtra("IntentStatus",mData!!.status)
                                startActivity(intent)

                            }
                            "续展" -> {
                                val intent = Intent(mActivity,BusinessExtensionCheckActivity::class.java)
                                intent.putExtra("IntentSn",mData!!.sn)
                                intent.putExtra("IntentStatus",mData!!.status)
                                startActivity(intent)

                            }
                            "变更加续展" -> {
                                val intent = Intent(mActivity,BusinessChangeExtensionCheckActivity::class.java)
                                intent.putExtra("IntentSn",mData!!.sn)
                                intent.putExtra("IntentStatus",mData!!.status)
                                startActivity(intent)

                            }
                        }
                        this@BusinessDialogFragment.dismiss()
                    }
                })

            }
        }

        builder.setView(mDialogView)

        val alertDialog: AlertDialog = builder.create()
        // A transparent background, no decor padding and MATCH_PARENT width let the inflated
        // layout's own shape span the screen width, vertically centered.
        val window: Window = alertDialog.getWindow()
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.getDecorView().setPadding(0, 0, 0, 0)
        val layoutParams: WindowManager.LayoutParams = window.getAttributes()
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT//这个是设置宽度
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.setAttributes(layoutParams)


        return alertDialog
    }



    /**
     * Lets the fragment report to its host; the host decides when to show the fragment or start
     * the filing flow.
     */
    interface OnDialogChange{
        fun onConfirm(data: GetUnderWayOrderResponse.UnderWayOrderData)
        fun onError()
        //获取备案信息前
        fun onStart()
        //有备案信息时弹窗展示
        fun onShow()
        //无备案信息时直接跳转到备案流程
        fun onStartActivity(targetIntent: Intent)
    }

    override fun onAccountIsBindResult(model: IsBindMobilePhoneResponse?) {
        // With code "0", data 1 fetches the order, and data 0 reports onError and opens
        // BindAccountActivity. A missing data value becomes -1 and matches neither branch, so no
        // callback fires. Any other code reports onError and toasts the server message.
        if (model?.code == "0"){
            if (model?.data?:-1 == 1){//已经绑定手机号
                //获取备案中订单信息
                mPresenter?.onGetUnderWayOrder()
            }else if (model?.data?:-1 == 0){//未绑定，跳转到绑定手机号界面
                mOnDialogChange?.onError()
                mActivity.startActivity(Intent(mActivity,BindAccountActivity::class.java))
            }
        }else {
            mOnDialogChange?.onError()
            Toast.makeText(mActivity,model?.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun onGetPdfUrlAddress(model: GetPdfUrlResponse?) {
        if (model?.code == "0"){
            // A missing URL becomes "". The file name depends only on sn, so a second download of
            // the same order's PDF finds the cached file.
            val url = model?.data?:""
            val filename = "${mData!!.sn}_登记表.pdf"
            downLoadFileToDisplay(url,filename)
        }else {
            Toast.makeText(mActivity,model?.msg,Toast.LENGTH_SHORT).show()
        }
    }
    fun downLoadFileToDisplay(url:String,name:String){
        // If a file already exists at the app folder plus name, it is shared at once with no
        // request. Otherwise it is downloaded first and shared when the download completes.
        var saveFileAbsolutePath = BaseActivity.getAppFileFolderPath() + name
        if (File(saveFileAbsolutePath).exists()){
            AssetOpenUtil.shareFile(mActivity,saveFileAbsolutePath)
            return
        }
        showProgressDialog("下载中，请稍后")
        mPresenter.downloadPdf(0,saveFileAbsolutePath,url,name,object : DownloadCallBack(){
            override fun onProgress(progress: Int) {
                Log.d(TraingingPlanListFragment.TAG,"----进度---")
            }

            override fun onCompleted() {
                // The progress dialog opened above is closed on both completion and error, so
                // input is never left blocked.
                this@BusinessDialogFragment.dismissProgressDialog()
                AssetOpenUtil.shareFile(mActivity,saveFileAbsolutePath)
            }

            override fun onError(msg: String) {
                this@BusinessDialogFragment.dismissProgressDialog()
                Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show()
            }
        })
    }
    fun showDownLoadPdfAddress(path:String){
        // Shows a plain alert naming the given path; it needs an attached activity because of
        // activity!!.
        AlertDialog.Builder(activity!!).setTitle("提示")
                .setMessage("注册登记表已下载成功，请到" +
                        path+ "路径查看").setPositiveButton("确定",null).show()
    }


    override fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?) {
        // On success, sn, date and type are hidden, and backReasonTv is reused and made visible
        // even if it was hidden for an empty reason. It then shows branch name, address and phone,
        // and missing fields print as empty strings. A failure reports onError.
        if (model?.code == "0"){
            mDialogView.findViewById<TextView>(R.id.snTv).visibility = View.GONE
            mDialogView.findViewById<TextView>(R.id.dateTv).visibility = View.GONE
            mDialogView.findViewById<TextView>(R.id.operTypeTv).visibility = View.GONE

            val backReasonTv = mDialogView.findViewById<TextView>(R.id.backReasonTv)
            backReasonTv.visibility = View.VISIBLE
            val data = model?.data
            backReasonTv .text = "\n当前办理进度：国家中心赋码成功，请携带相关资料到分支机构领取系统成员证书！" +
                    "\n请尽快登录中国商品信息服务平台（www.gds.org.cn）进行激活！" +
                    "\n分支机构：${data?.branchName?:""}" +
                    "\n联系地址：${data?.address?:""}" +
                    "\n联系电话：${data?.telNumber?:""}"

        }else{
            mOnDialogChange?.onError()
            Toast.makeText(mActivity,model?.msg,Toast.LENGTH_SHORT).show()

        }
    }

    override fun onGetUnderWayOrder(model: GetUnderWayOrderResponse?) {
        // A code "0" reply with null data means no order exists, so the host gets
        // onStartActivity(targetIntent). Non-null data is stored and onShow tells the host to show
        // the dialog. A failing code reports onError and leaves mData unchanged.
        if (model?.code == "0"){
            val data = model?.data
            mData = data
            if (mData == null){
                mOnDialogChange?.onStartActivity(targetIntent)
            }else{
                mOnDialogChange?.onShow()
            }
        }else {
            mOnDialogChange?.onError()
            Toast.makeText(mActivity,model?.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDelPayOrder(model: DelPayOrderResponse?) {
        // The progress dialog closes for any reply. Only success closes the order dialog, so after
        // a failure the user stays on it and can press delete again.
        dismissProgressDialog()
        if (model?.code == "0"){
            Toast.makeText(mActivity,"删除成功",Toast.LENGTH_SHORT).show()
            if (this.dialog.isShowing){
                this.dismiss()
            }
        }else {
            Toast.makeText(mActivity,model?.msg,Toast.LENGTH_SHORT).show()
        }
    }

    fun onUnSubscribe() {
        mPresenter.detachView()

    }
    /**
     * The progress dialog closes on every path. The presenter is detached only if initData ran,
     * because reading an uninitialized lateinit property throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissProgressDialog()
        if (::mPresenter.isInitialized) onUnSubscribe()
    }

    fun showProgressDialog(message: CharSequence): ProgressDialog {

        // Each call builds a new dialog on mActivity and overwrites the field. Because it is not
        // cancelable, only dismissProgressDialog closes it.
        mProgressDialog = ProgressDialog(mActivity)

        // 显示的提示文本
        mProgressDialog!!.setMessage(message)

        // 设置不可取消
        mProgressDialog!!.setCancelable(false)

        mProgressDialog!!.show()

        return mProgressDialog!!

    }
    fun dismissProgressDialog() {

        // Does nothing when no progress dialog was created or the current one is already hidden.
        if (mProgressDialog != null) {

            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }

        }

    }

}
