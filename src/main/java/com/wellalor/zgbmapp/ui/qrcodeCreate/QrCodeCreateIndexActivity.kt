/*
 * Shows the QR code creation home screen as eight cards and opens the matching creation screen for
 * each one. init makes this activity the click listener of every card, and onClick branches on the
 * tapped view's id. Seven branches log an analytics event before starting their screen. The
 * medical card logs nothing and opens with a scene transition instead.
 */
package com.wellalor.zgbmapp.ui.qrcodeCreate

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.CardView
import android.view.View
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.zendatro.netlib.MvpActivity

/**
 * 二维码生成首页
 */
class QrCodeCreateIndexActivity : MvpActivity<QrCodeCreatePresenter>(), IQrCodeCreateIndexView, View.OnClickListener {
    /**
     * Builds the presenter around this activity, which also serves as its view.
     */
    override fun createPresenter(): QrCodeCreatePresenter {
        return QrCodeCreatePresenter(this)
    }

    /**
     * Supplies the layout that holds every card id used by init and onClick.
     */
    override fun getActivityViewId(): Int {
        return R.layout.activity_qrcode_create_index
    }


    /**
     * Relies on this layout being set, since findViewById looks the cards up in it; one shared
     * listener keeps all routing in onClick.
     */
    override fun init(savedInstanceState: Bundle?) {
        //文字二维码点击事件
        findViewById<CardView>(R.id.cardViewCreateText).setOnClickListener(this)
        findViewById<CardView>(R.id.cardViewWebsite).setOnClickListener(this)
        findViewById<CardView>(R.id.cardViewCard).setOnClickListener(this)
        findViewById<CardView>(R.id.cardViewWifi).setOnClickListener(this)
        findViewById<CardView>(R.id.cardViewPhone).setOnClickListener(this)
        findViewById<CardView>(R.id.cardViewMessage).setOnClickListener(this)
        findViewById<CardView>(R.id.cardViewEmail).setOnClickListener(this)
        findViewById<CardView>(R.id.cardViewMedical).setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        // A null v makes the id null, so no branch matches and the click is ignored.
        when (v?.id) {
            R.id.cardViewCreateText -> {
                // Logs the tap under its own event name before opening the screen; the next six
                // cards follow the same pattern with their own names.
                AnalyticsUtil.onCalculate(this, "qrcodeTextCreate")
                startActivity(Intent(this, QrcodeCreateTextActivity::class.java))
            }
            R.id.cardViewWebsite -> {
                AnalyticsUtil.onCalculate(this, "qrcodeWebsiteCreate")
                startActivity(Intent(this, QrcodeCreateWebActivity::class.java))
            }
            R.id.cardViewCard -> {
                AnalyticsUtil.onCalculate(this, "qrcodeCardCrate")
                startActivity(Intent(this, QrcodeCreateCardActivity::class.java))
            }
            R.id.cardViewWifi -> {
                AnalyticsUtil.onCalculate(this, "qrcodeWifiCreate")
                startActivity(Intent(this, QrcodeCreateWifiActivity::class.java))
            }
            R.id.cardViewPhone -> {
                AnalyticsUtil.onCalculate(this, "qrcodePhoneCreate")
                startActivity(Intent(this, QrcodeCreatePhoneActivity::class.java))
            }
            R.id.cardViewMessage -> {
                AnalyticsUtil.onCalculate(this, "qrcodeMessageCreate")
                startActivity(Intent(this, QrcodeCreateMessageActivity::class.java))
            }
            R.id.cardViewEmail -> {
                AnalyticsUtil.onCalculate(this, "qrcodeEmailCreate")
                startActivity(Intent(this, QrcodeCreateEmailActivity::class.java))
            }
            R.id.cardViewMedical -> {
                // The medical card logs no event and passes scene transition options from this
                // activity instead of doing a plain start.
                startActivity(Intent(this, QrcodeCreateMedicalActivity::class.java), ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
                // Passing 0 for both arguments suppresses the default enter and exit animations
                // for this start.
                overridePendingTransition(0,0)
            }
        }
    }
}
