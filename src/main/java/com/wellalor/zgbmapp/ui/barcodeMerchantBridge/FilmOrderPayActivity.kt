/*
 * Takes an Alipay payment for an order. init reads the order number, price, source and order id
 * from the intent extras and shows the number and price. Submit sends these to the presenter with
 * the current pay type and BUSINESS_TYPE_MICRO. If onPayOrder gets code "0" and Alipay is
 * installed, it builds an AliPayReq2 from the returned sign and hands it to PayAPI. On success it
 * goes to FilmOrderActivity when mSource equals SOURCE, otherwise to
 * BarcodeMerchantBridgeActivity, both with FLAG_ACTIVITY_CLEAR_TOP. Back presses ask for
 * confirmation first and follow the same source rule.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge

import android.content.Intent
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
import com.zendatro.netlib.MvpActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class FilmOrderPayActivity : MvpActivity<BarcodeMerchantBridgePresenter>(), View.OnClickListener, IFilmOrderPayView {

    private lateinit var mSn: String
    private lateinit var mPrice: String
    private lateinit var mOrderId: String
    /**
     * Only the rlAliPay click changes this, and it sets the same value, so PAY_TYPE_WX is never
     * sent from this screen.
     */
    private var mPayType = PAY_TYPE_ALI
    /**
     * When this equals SOURCE (1), leaving the screen means finishing it or going to
     * FilmOrderActivity. Any other value sends the user to BarcodeMerchantBridgeActivity instead.
     */
    private var mSource = SOURCE

    companion object {
        val INTENT_SN = "IntentSn"
        val INTENT_PRICE = "IntentPrice"
        val INTENT_SOURCE = "intentSource"
        val INTENT_ORDER_ID = "IntentOrderId"
        val PAY_TYPE_WX = 1
        val PAY_TYPE_ALI = 2
        val BUSINESS_TYPE_MICRO = 2
        val SOURCE = 1
    }

    override fun createPresenter(): BarcodeMerchantBridgePresenter {
        return BarcodeMerchantBridgePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_film_order_pay
    }


    override fun init(savedInstanceState: Bundle?) {
        mSn = intent?.extras?.getString(INTENT_SN) ?: ""
        // A missing price defaults to "0". It is then shown as "¥ 0" and passed to the presenter
        // unchanged.
        mPrice = intent?.extras?.getString(INTENT_PRICE) ?: "0"
        // Bundle.getInt returns 0 for a missing key. So if extras exist but lack the source,
        // mSource becomes 0 and takes the non-SOURCE route. The SOURCE fallback applies only when
        // there are no extras at all.
        mSource = intent?.extras?.getInt(INTENT_SOURCE) ?: SOURCE
        mOrderId = intent?.extras?.getString(INTENT_ORDER_ID) ?: ""

        findViewById<TextView>(R.id.tvSn).text = "订单号：" + mSn
        findViewById<TextView>(R.id.tvPrice).text = "¥ " + mPrice
        findViewById<RelativeLayout>(R.id.rlAliPay).setOnClickListener(this)
        findViewById<Button>(R.id.btPaySubmit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llLeft).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        //左上角返回
            R.id.llLeft -> {
                onBackPressed()
            }
        //选择支付宝
            R.id.rlAliPay -> {
                mPayType = PAY_TYPE_ALI
                findViewById<ImageView>(R.id.ivAlipaySelected).setImageResource(R.mipmap.icon_pay_select_pre)
            }
        //点击支付
            R.id.btPaySubmit -> {
                // The values go out exactly as read in init. An empty mSn or mOrderId is not
                // checked here.
                mPresenter.onPayOrder(BUSINESS_TYPE_MICRO, mPrice, mPayType, mSn, mOrderId)
            }
        }
    }

    override fun onPayOrder(model: GetPayOrderResponse?) {
        // The null-safe equals sends a null model or null code to the else branch, which shows
        // model?.msg.
        if (model?.code.equals("0")) {
            if (CheckApkExist.isAliPayInstalled(mActivity)) {
                val req = AliPayReq2.Builder()
                        .with(this)
                        .setPayInfo(model?.data?.sign)
                        .create()
                        .setOnAliPayListener(object : AliPayReq2.OnAliPayListener {
                            override fun onPaySuccess(resultInfo: String?) {
                                showToast("支付成功")
                                val intent: Intent
                                if (mSource == SOURCE) {
                                    intent = Intent(mActivity, FilmOrderActivity::class.java)
                                } else {
                                    intent = Intent(mActivity, BarcodeMerchantBridgeActivity::class.java)
                                }
                                // If the target activity is already in the task, CLEAR_TOP closes
                                // the activities above it, including this one, rather than
                                // stacking a new copy on top.
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(intent)
                            }

                            override fun onPayFailure(resultInfo: String?) {
                                // Every failure the listener reports gets this same message,
                                // whatever resultInfo says.
                                showToast("取消支付")
                            }

                            override fun onPayConfirmimg(resultInfo: String?) {
                                showToast("支付结果确认中")
                            }

                            override fun onPayCheck(status: String?) {

                            }
                        })
                PayAPI.getInstance().sendPayRequest(req)
            } else {
                showToast("请安装支付宝")
            }
        } else {
            showToast(model?.msg)
        }
    }

    override fun onBackPressed() {
        // This overrides back so that neither the system back key nor llLeft closes the screen
        // directly. Only the dialog's positive button leaves.
        showFileDialog()
    }

    //显示退出对话框
    private fun showFileDialog() {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("支付尚未完成，您可以在胶片订单中支付未完成订单，是否退出？")
                .setPositiveButton("是") { dialog, which ->
                    if (mSource == SOURCE) {
                        // finish returns to whichever screen started this one. The other branch
                        // clears back to BarcodeMerchantBridgeActivity.
                        finish()
                    } else {
                        val intent = Intent(mActivity, BarcodeMerchantBridgeActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }
                }
                .setNegativeButton("否", null)
                .show()
    }

    //等待数秒后跳转回订单页或首页
    private fun refreshHomeService() {
        addSubscription(Observable.interval(1, TimeUnit.SECONDS)
                .take(5, TimeUnit.SECONDS)//持续5秒
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showProgressDialog("等待中...")
                }
                .doOnComplete {
                    dismissProgressDialog()
                    val intent: Intent
                    if (mSource == SOURCE) {
                        intent = Intent(mActivity, FilmOrderActivity::class.java)
                    } else {
                        intent = Intent(mActivity, BarcodeMerchantBridgeActivity::class.java)
                    }
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
                .subscribe())
    }
}
