/*
 * Opens a full-screen WebView on the notices page under the Retrofit base URL, after making the
 * status bar translucent with light icons. initView applies WebView settings in sequence, and
 * several are set twice, so the later value is the one in effect. Caching ends disabled with
 * LOAD_NO_CACHE. The default zoom starts at FAR and is then picked from the screen density.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import android.os.Bundle
import android.util.DisplayMetrics
import android.webkit.WebSettings
import com.wellalor.zgbmapp.R
import com.jaeger.library.StatusBarUtil
import com.zendatro.netlib.baseUI.BaseActivity
import com.zendatro.netlib.net.RetrofitClient
import kotlinx.android.synthetic.main.activity_publicity.*

/**
 *  公示公告activity
 */
class PublicityActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publicity)
        // Must run after setContentView so the status bar styling applies to the inflated layout.
        StatusBarUtil.setTranslucentForImageViewInFragment(mActivity, 0, null)
        StatusBarUtil.setLightMode(this)
        initView()
    }

    fun initView() {
        // 获取并设置WebView对象
        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true // 支持JavaScript与HTML交互
        // Overridden below: app cache ends disabled and the cache mode ends as LOAD_NO_CACHE, so
        // each visit fetches the page again.
        webSettings.setAppCacheEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT //设置缓存模式
        webSettings.domStorageEnabled = true // 开启DOM storage API功能
        webSettings.allowFileAccess = true // 允许访问文件.设置当前WebView是否允许加载file//协议的文件
        webSettings.builtInZoomControls = true // 缩放按钮
        // Fallback zoom; densities other than 120, 160 and 240 keep FAR.
        webSettings.defaultZoom = WebSettings.ZoomDensity.FAR // 缩放界面大小

        webSettings.loadWithOverviewMode = true //设置加载进来的页面自适应手机屏幕

        webSettings.javaScriptCanOpenWindowsAutomatically = true // 允许JavaScript打开新窗口
        webSettings.setAppCacheEnabled(false) // 不使用缓存
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        webSettings.setSupportZoom(true)//设置可以支持缩放
        // Works with loadWithOverviewMode above so wide pages start zoomed out to the screen
        // width.
        webSettings.useWideViewPort = true//设置此属性，可任意比例缩放。大视图模式
        webSettings.loadsImagesAutomatically = true//加载图片
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //webView排版引擎设定

        webSettings.displayZoomControls = true
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // densityDpi drives the zoom choice, e.g. 160 gives MEDIUM and 320 matches no branch and
        // stays FAR.
        val mDensity = metrics.densityDpi
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        if (mDensity == 120) {
            webSettings.defaultZoom = WebSettings.ZoomDensity.CLOSE
        } else if (mDensity == 160) {
            webSettings.defaultZoom = WebSettings.ZoomDensity.MEDIUM
        } else if (mDensity == 240) {
            webSettings.defaultZoom = WebSettings.ZoomDensity.FAR
        }
        // WebView加载web资源
        webview.loadUrl(RetrofitClient.getBaseUrl() + "cms/#/chargesList");
    }
}
