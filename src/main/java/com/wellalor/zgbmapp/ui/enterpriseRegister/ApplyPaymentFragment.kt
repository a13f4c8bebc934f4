/*
 * Payment step of enterprise registration. It reads the order sn and price from the host activity,
 * shows them, and asks the presenter for the branch handling that sn. Tapping the pay button asks
 * the presenter for WeChat payment parameters, and onWxPay turns them into a WeChat pay request.
 * The result comes back asynchronously as a PayEvent through EventBus. On success, this fragment
 * either moves the activity on at once or first shows the branch details dialog. EventBus
 * registration in init is paired with unregistration in onDestroy.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.event.PayEvent
import com.wellalor.zgbmapp.paylib.CheckApkExist
import com.wellalor.zgbmapp.paylib.PayAPI
import com.wellalor.zgbmapp.paylib.WechatPayReq
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.BranchCodeResultData
import com.wellalor.zgbmapp.ui.businessInfoChange.pay.entity.BusinessPayResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.home.entity.PayRecordEvent
import com.wellalor.zgbmapp.ui.mineOrder.entity.RefreshOrderEvent
import com.wellalor.zgbmapp.util.NetWorkUtils
import com.zendatro.netlib.MvpFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ApplyPaymentFragment : MvpFragment<EnterpriseUserRegisterPresenter>(), IApplyPaymentView, View.OnClickListener {
    override fun createPresenter(): EnterpriseUserRegisterPresenter {
        return EnterpriseUserRegisterPresenter(this)
    }

    override fun fetchData() {

    }

    override fun getFragmentViewId(): Int {
        return R.layout.fragment_apply_payment
    }

    override fun init(savedInstanceState: Bundle?) {
        // The cast throws if the fragment is hosted by any other activity. It must run before sn
        // and price are read from it.
        enterpriseUserRegisterActivity = activity as EnterpriseUserRegisterActivity

        // If the register response or its sn is null, mSn becomes the empty string, and that value
        // is still sent to both presenter requests.
        mSn = enterpriseUserRegisterActivity.mRegisterResponseData?.sn ?: ""
        mPrice = enterpriseUserRegisterActivity.mRegisterResponseData?.price ?: ""

        view!!.findViewById<TextView>(R.id.tvSn).text = "订单号：$mSn"
        view!!.findViewById<TextView>(R.id.tvPrice).text = "¥ $mPrice"
        view!!.findViewById<Button>(R.id.btPaySubmit).setOnClickListener(this)
        // Without this registration, onPayEvent never receives payment results.
        EventBus.getDefault().register(this)

        //获取企业办理分支机构
        mPresenter.reqBranchDetailBySnForPay(mSn)
    }

    override fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?) {
        // Branch data is stored only when the code is "0". Otherwise it stays null, and a
        // successful payment skips the branch dialog.
        if (model?.code == "0") {
            mBranchCodeResultData = model?.data
        }
    }

    private lateinit var mSn: String

    private lateinit var mPrice: String

    /**
     * Null selects the direct path in onPayEvent. A value selects the confirmation dialog.
     */
    private var mBranchCodeResultData: BranchCodeResultData? = null

    private lateinit var enterpriseUserRegisterActivity: EnterpriseUserRegisterActivity

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btPaySubmit -> {
                // The progress dialog shown after the request is dismissed in onWxPay.
                val mIpAddress = NetWorkUtils.getIPAddress(mActivity)

                mPresenter.onWxPay(mIpAddress, mSn)
                showProgressDialog("请稍后...")
            }
        }
    }

    override fun onWxPay(model: BusinessPayResponse?) {
        // Dismissing first keeps the dialog from lingering on the failure path or the
        // WeChat-missing path.
        dismissProgressDialog()
        if (model?.code == "0") {
            val isWXInstalled = CheckApkExist.isWeChatInstalled(mActivity)
            if (!isWXInstalled) {
                showToast("请安装微信")
                return
            }
            // Every field except the fixed package value "Sign=WXPay" comes from the server
            // response.
            val wechatPayReq = WechatPayReq.Builder()
                    .with(activity)// activity实例
                    .setAppId(model?.data?.appId)// 微信appId
                    .setPartnerId(model?.data?.partnerId)
                    .setPrepayId(model?.data?.prepayId)
                    .setPackageValue("Sign=WXPay")
                    .setNonceStr(model?.data?.nonceStr)
                    .setTimeStamp(model?.data?.timeStamp)
                    .setSign(model?.data?.sign)
                    .create()
            // The outcome is not returned here. It arrives later as a PayEvent.
            PayAPI.getInstance().sendPayRequest(wechatPayReq)
        } else {
            // This also runs when model is null, in which case the message shown is null.
            showToast(model?.msg)
        }
    }

    /**
     * 监听支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        when (event.code) {
            PayEvent.ERR_OK -> {
                showToast("支付成功")
                EventBus.getDefault().post(PayRecordEvent(mSn))
                // For example, if branch lookup returned code "0" with data, the dialog is shown
                // instead of submitting right away.
                if (mBranchCodeResultData == null) {
                    // 刷新订单列表
                    EventBus.getDefault().post(RefreshOrderEvent())
                    // 提交给等待接受的列表
                    enterpriseUserRegisterActivity.submitToWaitConfrim()
                } else {
                    // Only the dialog's positive button refreshes orders and submits, so these
                    // steps wait for the user to confirm.
                    showBranchConfirmDialog()
                }
            }
            // Any other event code shows nothing.
            PayEvent.ERR_CANCEL -> showToast("取消支付")
            PayEvent.ERR_OTHER -> showToast("支付失败")
        }
    }

    private fun showBranchConfirmDialog() {
        AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage("您已成功提交该业务，请等待审核，业务办理完毕将会收到短信通知。相关事宜请联系当地分中心机构。\n" +
                        "分支机构：${mBranchCodeResultData?.branchName}\n" +
                        "联系地址：${mBranchCodeResultData?.address}\n" +
                        "联系电话：${mBranchCodeResultData?.telNumber}")
                .setPositiveButton("确定") { _, _ ->
                    // 刷新订单列表
                    EventBus.getDefault().post(RefreshOrderEvent())
                    // 提交给等待接受的列表
                    enterpriseUserRegisterActivity.submitToWaitConfrim()
                }
                .show()
    }

    override fun onDestroy() {
        // Unregistering stops a destroyed fragment from receiving later pay events.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
