/*
 * At process start, the Application subclass publishes itself as a static singleton and installs
 * multidex in attachBaseContext. Then, in onCreate, it sets up crash reporting, registers an
 * ExoPlayer decoder plan with the player library, requests an OCR access token and starts
 * JAnalytics. A WeChat helper registers the app and re-registers on each refresh broadcast.
 */
package com.wellalor.zgbmapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.wellalor.videolib.player.ExoMediaPlayer;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MainApplication extends MultiDexApplication {

    public static final String TAG = "MainApp";

    private IWXAPI api;

    /**
     * The field stays null until attachBaseContext assigns it, so getInstance returns null before
     * then.
     */
    private static class Holder {
        private static MainApplication instance;
    }

    public static MainApplication getInstance() {
        return MainApplication.Holder.instance;
    }

    /**
     * ID under which the ExoMediaPlayer decoder plan is registered in onCreate.
     */
    public static final int PLAN_ID_EXO = 2;


    public void onCreate() {
        super.onCreate();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // Player configuration is set before PlayerLibrary.init, so the library starts with the
        // network event producer and the Exo plan in place.
        PlayerConfig.setUseDefaultNetworkEventProducer(true);
        PlayerConfig.addDecoderPlan(new DecoderPlan(PLAN_ID_EXO, ExoMediaPlayer.class.getName(),"ExoPlayer"));
        PlayerLibrary.init(this);

        initOcr();

        initJAnalytics();
    }

    private void regToWx(){
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",true);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");

        // Re-registers with the same app ID each time the WeChat refresh broadcast is received.
        registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                api.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    private void initOcr(){
        // Requests the token asynchronously. Both callbacks only log, and nothing here stores the
        // token or retries after an error.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                Log.d(TAG, "---onResult----");
            }

            @Override
            public void onError(OCRError error) {
                Log.d(TAG, "---onError---" + error.toString());
            }
        }, this);
    }


    private void initJAnalytics(){

        JAnalyticsInterface.setDebugMode(true);
        JAnalyticsInterface.setAnalyticsReportPeriod(getApplicationContext(), 0);
        JAnalyticsInterface.init(this);
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Published before onCreate runs, so code called from onCreate can already use
        // getInstance.
        MainApplication.Holder.instance = this;
        MultiDex.install(this);
    }
}
