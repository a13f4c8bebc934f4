/*
 * Shows a QR code image loaded from a URL passed in the launching intent, and lets the user share
 * that same image to QQ or WeChat or close the screen. init reads the URL from the intent extras
 * into mUrl. It loads the URL into the image view with an error icon as fallback, and registers
 * this activity as click listener for the three buttons. onClick then hands mUrl to ShareUtil
 * together with a QQ or WeChat client. Only the QQ path passes a listener, and that listener
 * reports the outcome as toasts.
 */
package com.wellalor.zgbmapp.ui.qrcodeCreate

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.jiguang.dy.Protocol
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.util.ImageUtils
import com.wellalor.zgbmapp.util.ShareUtil
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.zendatro.netlib.MvpActivity

class QrcodeShareActivity: MvpActivity<QrCodeCreatePresenter>(), IQrcodeShareView, View.OnClickListener {

    companion object {
        val TAG = "QrShare";
        /**
         * Extra key under which the launching intent must carry the image URL; init reads it from
         * the intent's extras.
         */
        val INTENT_URL = "IntentUrl";
        val SHARE_QQ = "QQ";
        val SHARE_WX = "WX";
    }

    private lateinit var mUrl: String;


    /**
     * Both SDK clients are lazy, so each one is built only when its share button is first tapped.
     */
    private val mTencent: Tencent by lazy {
        Tencent.createInstance("YOUR_QQ_APP_ID", Protocol.mContext, "com.wellalor.zgbmapp.fileprovider")
    }

    private val mWeixin: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(Protocol.mContext, "YOUR_WX_APP_ID",false);
    }


    override fun createPresenter(): QrCodeCreatePresenter {
        return QrCodeCreatePresenter(this);
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_qrcode_share;
    }

    override fun init(savedInstanceState: Bundle?) {
        val intent = getIntent();
        val bundle = intent.getExtras();
        mUrl = bundle.getString(INTENT_URL);
        Log.d(TAG,"----mUrl---" + mUrl);

        ImageUtils.loadImageOnError(mActivity,mUrl,R.mipmap.icon_barcode_create_error,findViewById<ImageView>(R.id.ivShareQrCode))


        findViewById<LinearLayout>(R.id.llQQShare).setOnClickListener(this);
        findViewById<LinearLayout>(R.id.llWeixinShare).setOnClickListener(this);
        findViewById<TextView>(R.id.tvCancelShare).setOnClickListener(this);

    }

    override fun onClick(v: View?) {

        when(v?.id){
            //QQ分享
            R.id.llQQShare -> {
                ShareUtil.shareImageQQ(mUrl,mActivity,mTencent,qqIUiListener);
            }
            //微信分享
            R.id.llWeixinShare -> {
                ShareUtil.ShareImageWX(mUrl,mActivity,mWeixin);
            }

            //取消分享
            R.id.tvCancelShare -> {
                finish();
            }


        }

    }

    /**
     * Lazy, so every QQ share reuses the same listener object; complete, cancel and error reach
     * the user as toasts, while warnings only go to the log.
     */
    val qqIUiListener by lazy {
        object : IUiListener{
            override fun onComplete(p0: Any?) {
                showToast("分享成功");
            }

            override fun onCancel() {
                showToast("分享取消");

            }


            override fun onError(p0: UiError?) {
                showToast("分享失败" + p0);
            }

            override fun onWarning(p0: Int) {
                Log.d("ShareLog","onWarning: " + p0);
            }
        }
    }

    /**
     * Passing zero for both animation resources closes the screen with no exit transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0,0);
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
