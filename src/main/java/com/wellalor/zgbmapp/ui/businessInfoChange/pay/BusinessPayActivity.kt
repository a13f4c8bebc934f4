/*
 * Payment screen for one business order, with the order number, price and title taken from the
 * launching intent. On start it asks the presenter for the branch behind that order number. The
 * pay button asks the server for a WeChat pay order and hands the returned signed fields to
 * PayAPI. The outcome arrives later as a PayEvent over EventBus. On success the screen closes with
 * RESULT_OK at once, or first shows a branch contact dialog, depending on whether branch data
 * arrived earlier. Leaving before payment goes through a confirm dialog.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.pay

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View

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
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_business_pay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("UNUSED_EXPRESSION")
/**
 * 描述:  业务申请支付页面.
 */
class BusinessPayActivity : MvpActivity<BusinessPayPresenter>(), IBusinessPayView, View.OnClickListener {
    override fun createPresenter(): BusinessPayPresenter{
        return BusinessPayPresenter(this)
    }

    companion object {
        val WXPAY_CODE:String = "wxpayCode"
        val INTENT_SN = "IntentSn"
        val INTENT_PRICE = "IntentPrice"
        val INTENT_TITLE = "IntentTitle"

        /**
         * Starts a new instance carrying only the Int code under WXPAY_CODE, so init uses its
         * fallback values for the order number, price and title.
         */
        fun onPayResult(activity: Activity, code: Int) {
            val intent = Intent(activity, BusinessPayActivity::class.java)
            intent.putExtra(WXPAY_CODE,code)
            activity.startActivity(intent)
        }
    }


    private lateinit var mSn: String
    private lateinit var mPrice: String
    private lateinit var mTitle: String
    /**
     * Stays null unless the branch lookup returns code "0"; onPayEvent uses it to choose between
     * closing at once and showing the branch dialog.
     */
    private var mBranchCodeResultData: BranchCodeResultData? = null
    override fun init(savedInstanceState: Bundle?) {
        val intent = intent
        // Missing extras fall back to an empty order number, price "0" and the title 支付, so the
        // lateinit fields are always set before use.
        mSn = intent?.getExtras()?.getString(INTENT_SN) ?: ""
        mPrice = intent?.getExtras()?.getString(INTENT_PRICE) ?: "0"
        mTitle =  intent?.getExtras()?.getString(INTENT_TITLE) ?: "支付"
        pageTitle.setTvTitle(mTitle)
        tvSn.text = "订单号："+mSn
        tvPrice.text = "¥ "+mPrice
        llLeft.setOnClickListener(this)
        btPaySubmit.setOnClickListener(this)
        // Registration must precede any payment so onPayEvent can receive the result; onDestroy
        // undoes it.
        EventBus.getDefault().register(this)

        //获取分支机构数据
        mPresenter.reqBranchDetailBySn(mSn)
    }

    override fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?) {
        // Any other code, or a null model, leaves mBranchCodeResultData null.
        if(model?.code == "0"){
            mBranchCodeResultData = model.data
        }
    }
    override fun getActivityViewId(): Int = R.layout.activity_business_pay
    override fun onClick(v: View?) {
        when(v?.id){
            // The title bar's back area routes through onBackPressed, so it shows the same exit
            // confirmation.
            R.id.llLeft ->onBackPressed()
            R.id.btPaySubmit -> {
                var ip: String = NetWorkUtils.getIPAddress(this)
                mPresenter.onWxPay(ip,mSn)
                // The progress dialog is dismissed by the failure branches of onWxPay or by
                // onPause; the success path leaves it to onPause.
                showProgressDialog("请稍后...")
            }
        }
    }

    override fun onWxPay(model: BusinessPayResponse?) {
        // A failed request also lands here, because the presenter maps errors to code "1" with the
        // message 请稍后重试, which is then shown as a toast.
        if(model?.code == "0"){
            //去调用支付方法
            if (!CheckApkExist.isWeChatInstalled(mActivity)) {
                dismissProgressDialog()
                this@BusinessPayActivity.showToast("请安装微信")
            }else{
                // model is non-null here because its code matched "0"; the fields of data may
                // still be null and are passed on as they are.
                var data = model?.data
                val wechatPayReq = WechatPayReq.Builder()
                        .with(this) // 上下文 activity
                        .setAppId(data?.appId) // 微信开放平台审核通过的应用APPID
                        .setPartnerId(data?.partnerId) // 微信支付分配的商户号
                        .setPrepayId(data?.prepayId) // 预支付订单号，app服务器调用“统一下单”接口获取
                        .setPackageValue("Sign=WXPay") // 固定值 Sign=WXPay
                        .setNonceStr(data?.nonceStr) // 随机字符串，不长于32位，服务器小哥会给咱生成
                        .setTimeStamp(data?.timeStamp) // 时间戳，app服务器小哥给出
                        .setSign(data?.sign) // 签名，服务器小哥给出，他会根据：https://pay.weixin.qq.com/wiki/doc/api/app/app.php?chapter=4_3指导得到这个
                        .create()
                // This screen learns the outcome only through a PayEvent posted on EventBus and
                // handled in onPayEvent.
                PayAPI.getInstance().sendPayRequest(wechatPayReq)
            }
        }else{
            dismissProgressDialog()
            showToast(model?.msg)
        }
    }

    /**
     * MAIN delivery lets the handler show toasts and dialogs and call finish directly; codes other
     * than the three listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent){
        when(event.code){
            PayEvent.ERR_OK->{
                showToast("支付成功")
                // Posted on every success, before the branch check.
                EventBus.getDefault().post(PayRecordEvent(mSn))
                if(mBranchCodeResultData == null){ // 说明接口获取异常
                    EventBus.getDefault().post(RefreshOrderEvent())
                    setResult(Activity.RESULT_OK)
                    finish()
                }else{// 说明业务提交成功需要提示
                    // This path also ends with RefreshOrderEvent, RESULT_OK and finish, but only
                    // after the user confirms the dialog.
                    showBranchConfirmDialog()
                }
            }
            PayEvent.ERR_CANCEL ->  showToast("取消支付")
            PayEvent.ERR_OTHER ->  showToast("支付失败")
        }
    }
    /**
     * Kotlin string concatenation renders a null branch name, address or phone as the text "null".
     */
    private fun showBranchConfirmDialog() {
        AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage("您已成功提交该业务，请等待审核，业务办理完毕将会收到短信通知。" +
                        "相关事宜请联系当地分中心机构。" +
                        "\n分支机构："+mBranchCodeResultData?.branchName +
                        "\n联系地址："+mBranchCodeResultData?.address +
                        "\n联系电话："+mBranchCodeResultData?.telNumber)
                .setPositiveButton("确定",object: DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        EventBus.getDefault().post(RefreshOrderEvent())
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
                .show()
    }

    /**
     * Replaces the default back behaviour: the activity finishes only when the user picks 是, and 否
     * just closes the dialog.
     */
    override fun onBackPressed() {
        showDialog()
    }
    private fun showDialog() {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("支付尚未完成，您可以在我的订单中支付未完成订单，是否退出？")
                .setPositiveButton("是",object: DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        finish()
                    }
                })
                .setNegativeButton("否",null)
                .show()
    }
    override fun onPause() {
        super.onPause()
        dismissProgressDialog()
    }
    override fun onDestroy() {
        // Paired with the registration in init, before super.onDestroy.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
