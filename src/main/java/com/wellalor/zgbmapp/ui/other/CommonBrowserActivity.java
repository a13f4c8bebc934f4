/*
 * Generic in-app browser. openUrl, or any caller, puts a URL and a title in the intent; init reads
 * both, configures the WebView, sets the page title and loads the URL. The settings are applied in
 * order, so later calls override earlier ones. The WebViewClient keeps links whose URL starts with
 * http inside the WebView and cancels all other schemes.
 */
package com.wellalor.zgbmapp.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.widget.CommonPageTitle;
import com.zendatro.netlib.MvpActivity;
import com.zendatro.netlib.baseUI.BasePresenter;

public class CommonBrowserActivity extends MvpActivity {
    private CommonPageTitle pageTitle;
    private WebView webViewMain;
    public static final String INTENT_TITLE = "IntentTitle";
    public static final String INTENT_URL = "IntentUrl";

    public static final String INTENT_SHOW_CACEL_WEBVIEW = "IntentShowCancleWebView";
    private String mUrl;
    private String mTitle;
    public static final String TAG = "Browser";

    /**
     * Launcher that fills the two extras init reads.
     */
    public static void openUrl(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, CommonBrowserActivity.class);
        intent.putExtra(CommonBrowserActivity.INTENT_URL, url);
        intent.putExtra(CommonBrowserActivity.INTENT_TITLE, title);
        activity.startActivity(intent);
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        pageTitle = (CommonPageTitle) findViewById(R.id.pageTitle);

        webViewMain = (WebView) findViewById(R.id.webViewMain);

        // Requires the intent to carry extras, as openUrl provides; a missing URL or title is
        // passed on as null.
        mUrl = getIntent().getExtras().getString(CommonBrowserActivity.INTENT_URL);
        mTitle = getIntent().getExtras().getString(CommonBrowserActivity.INTENT_TITLE);

        WebSettings webSettings = webViewMain.getSettings();

        webSettings.setJavaScriptEnabled(true); //允许使用js
        // Later lines turn the app cache off and switch to LOAD_NO_CACHE, so these two cache
        // settings are overridden.
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);//开启本地DOM存储
        webSettings.setAllowFileAccess(false);//不允许访问本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);//设置显示缩放按钮
        // FAR is the starting default zoom; the density check below may replace it.
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setUseWideViewPort(true);//支持viewport
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);//显示默认的WebView放大和缩小按钮
        // Catching NoSuchMethodError lets a platform without setMixedContentMode print the error
        // and carry on with the rest of the setup.
        try {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        //手机的适配
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mDensity = displayMetrics.densityDpi;
        // Only exactly 120, 160 or 240 dpi changes the zoom; a 480 dpi screen keeps FAR from
        // earlier.
        if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }


        Log.d(TAG, "---mUrl----" + mUrl);
        pageTitle.setTvTitle(mTitle);



        webViewMain.loadUrl(mUrl);

        webViewMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Any URL not starting with http, a test that https also passes, returns true and
                // cancels the navigation; a tel: link is ignored, while an https link returns
                // false and loads here.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    return true;
                }

                //直接在当前WebView内进行加载
                return false;
            }
        });
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getActivityViewId() {
        return R.layout.activity_common_browser;
    }
}
