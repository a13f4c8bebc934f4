/*
 * Shows an order number and price from the launching intent and pays them through Alipay in two
 * steps. The pay button asks ValueAddedServicePresenter.reqServicePay for a signed order, and
 * onPayResult passes that sign to AliPayReq2 and PayAPI. On success the order is recorded through
 * reqRecordMiniStataionOrder. Depending on INTENT_SOURCE, the screen then either returns a result
 * or waits five seconds before refreshing the home service list. Back and llLeft both open a
 * confirmation dialog instead of closing.
 */
package com.wellalor.zgbmapp.ui.valueAddedService

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.paylib.AliPayReq2
import com.wellalor.zgbmapp.paylib.CheckApkExist
import com.wellalor.zgbmapp.paylib.PayAPI
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetPayOrderResponse
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.zendatro.netlib.MvpActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class ServicePayActivity : MvpActivity<ValueAddedServicePresenter>(), View.OnClickListener, IServicePayView {

    companion object {
        val INTENT_SN = "IntentSn"
        val INTENT_PRICE = "IntentPrice"
        val INTENT_SOURCE = "IntentSource"

        val PAY_TYPE_WX = 1
        val PAY_TYPE_ALI = 2
        /**
         * Business type sent with every reqServicePay call from this screen.
         */
        val BUSINESS_TYPE_MICRO = 1

        /**
         * INTENT_SOURCE value that makes a successful payment finish with a result instead of
         * refreshing the home list.
         */
        val FROM_MINE_ORDER = 10
    }


    //type  微信 ： 1 支付宝 ： 2
    private var mPayType = PAY_TYPE_ALI
    /**
     * Order number from INTENT_SN, empty when missing; it is shown on screen and sent to both
     * reqServicePay and reqRecordMiniStataionOrder.
     */
    private lateinit var mSn: String
    /**
     * Price string from INTENT_PRICE, "0" when missing; it is displayed and passed unchanged to
     * the pay and record requests.
     */
    private lateinit var mPrice: String

    private var mSource = 0
    override fun createPresenter(): ValueAddedServicePresenter {
        return ValueAddedServicePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        mSn = intent?.extras?.getString(INTENT_SN) ?: ""
        mPrice = intent?.extras?.getString(INTENT_PRICE) ?: "0"

        // getInt defaults to 0, so a launch without INTENT_SOURCE takes the home refresh path
        // after payment.
        mSource = intent?.extras?.getInt(INTENT_SOURCE, mSource) ?: 0

        val tvSn = findViewById<TextView>(R.id.tvSn)
        tvSn.text = "订单号：$mSn"
        findViewById<TextView>(R.id.tvPrice).text = "¥ $mPrice"

        findViewById<RelativeLayout>(R.id.rlAliPay).setOnClickListener(this)
        // 提交订单
        findViewById<Button>(R.id.btPaySubmit).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.llLeft).setOnClickListener(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_service_pay
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each press sends a new pay request; the Alipay flow starts only in onPayResult.
            R.id.btPaySubmit -> {
                //请求服务端支付接口
                mPresenter.reqServicePay(BUSINESS_TYPE_MICRO, mPrice, mPayType, mSn)
            }
            R.id.llLeft -> {
                onBackPressed()
            }
            R.id.rlAliPay -> {
                // Only this row changes mPayType, and only to PAY_TYPE_ALI, which is also its
                // initial value, so reqServicePay always receives PAY_TYPE_ALI.
                mPayType = PAY_TYPE_ALI
                val ivActual = findViewById<ImageView>(R.id.ivAlipaySelected)
                ivActual.setImageResource(R.mipmap.icon_pay_select_pre)
            }
        }
    }

    /**
     * Does not call super, so neither the back key nor llLeft closes this screen. Only the
     * positive button acts, by calling HomeActivity.refreshValueAddedServiceList; the negative
     * button just dismisses the dialog.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("支付尚未完成，您可以在我的单中支付未完成订单，是否退出？")
                .setPositiveButton("是") { _, _ ->
                    HomeActivity.refreshValueAddedServiceList(mActivity)
                }
                .setNegativeButton("否", null).show()
    }

    override fun onPayResult(model: GetPayOrderResponse?) {
        if (model?.code == "0") {
            // Without Alipay installed, the signed order is dropped and the user must press pay
            // again.
            if (!CheckApkExist.isAliPayInstalled(mActivity)) {
                showToast("请安装支付宝")
                return
            }
            val req = AliPayReq2.Builder().with(this).setPayInfo(model?.data?.sign).create()
            req.setOnAliPayListener(object : AliPayReq2.OnAliPayListener {
                override fun onPaySuccess(resultInfo: String) {
                    showToast("支付成功")
                    // Recording runs before either exit path, so it is sent for both sources.
                    mPresenter.reqRecordMiniStataionOrder(mSn, mPrice)
                    if (mSource == FROM_MINE_ORDER) {
                        // -1 equals Activity.RESULT_OK.
                        setResult(-1)
                        finish()
                    } else{
                        refreshHomeService()

                    }
                }

                override fun onPayFailure(resultInfo: String) {
                    showToast("取消支付")
                }

                override fun onPayConfirmimg(resultInfo: String) {
                    showToast("支付结果确认中")
                }

                // Left empty, so status checks are ignored.
                override fun onPayCheck(status: String) {}
            })
            PayAPI.getInstance().sendPayRequest(req)
        } else {
            showToast(model?.msg)
        }
    }

    private fun refreshHomeService() {
        // interval with take(5 seconds) emits about five one-second ticks whose values are unused,
        // so the stream serves only as a delay. It shows a progress dialog on subscription and, on
        // completion, dismisses it and refreshes the home service list.
        addSubscription(Observable.interval(1, TimeUnit.SECONDS)
                .take(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showProgressDialog("等待中...")
                }
                .doOnComplete {
                    dismissProgressDialog()
                    HomeActivity.refreshValueAddedServiceList(this)
                }
                .subscribe())
    }
}
