/*
 * Loads the web page for a scanned E-code in a WebView. onCreate binds the views and the back
 * button, then calls getResult. getResult takes the raw scan from the intent and strips a known
 * URL prefix or an E=/e= prefix. It then rebuilds one URL on the www host and loads it. A
 * WebChromeClient drives a progress bar from load progress and replaces the page with a fixed
 * message when the title signals an error.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.EcodeModel;

import java.util.ArrayList;

/**
 * 类描述:        E码结果页面
 */
public class EcodeResultActivity extends Activity {
    /**
     * Raw intent value, stored by getIntentData; getResult works on its own local copy.
     */
    private String code;
    private WebView ecode_webview;
    private ProgressBar pb_ecode;
    private ProgressBar progressBar;

    public static final String INTENT_CODE = "IntentCode";

    /**
     * Holds the scan from its first S onward when a query-style prefix matched and an S was found;
     * otherwise it stays empty.
     */
    String valueS = "";
    private ArrayList<EcodeModel> list = new ArrayList<EcodeModel>();
    private ArrayList<EcodeModel> listmore = new ArrayList<EcodeModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecodescanresult);
        ecode_webview = (WebView) findViewById(R.id.ecode_webview);
        pb_ecode = (ProgressBar) findViewById(R.id.pb_ecode);
        progressBar = (ProgressBar) findViewById(R.id.progress_ecode);
        findViewById(R.id.ib_ecode_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getResult();
    }


    /**
     * 获取处理结果
     */
    private void getResult() {
        String code = getIntentData();
        progressBar.setVisibility(View.VISIBLE);
        // indexS is taken from the raw scan before any prefix is removed, so it indexes the
        // original string.
        int indexS = code.indexOf("S");

        if (code.indexOf("http://iotroot.com/E=") > -1) {
            code = code.substring(19, code.length());
        } else if (code.indexOf("http://www.iotroot.com/E=") > -1) {
            code = code.substring(23, code.length());
        } else if (code.indexOf("http://iotroot.com/?E=") > -1) {
            String eCode = indexS > -1 ? code.substring(20, indexS - 1) : code.substring(20);
            valueS = indexS > -1 ? code.substring(indexS, code.length()) : "";
            code = eCode;
        } else if (code.indexOf("http://iotroot.com?E=") > -1) {
            String eCode = indexS > -1 ? code.substring(19, indexS - 1) : code.substring(19);
            valueS = indexS > -1 ? code.substring(indexS, code.length()) : "";
            code = eCode;
        }


        String str = code;
        // Also covers raw scans that start with E= or e= and match no URL prefix; any other text
        // is appended unchanged.
        if (code.startsWith("E=") || code.startsWith("e=")) {
            str = code.substring(2);
        }

        // Every form ends up under the www host's /E= path; with no intent extra the code is
        // empty, so only the bare path is loaded.
        str = "http://www.iotroot.com/E=" + str;

        ecode_webview.getSettings().setJavaScriptEnabled(true);
        ecode_webview.getSettings().setSupportZoom(true);
        ecode_webview.getSettings().setBuiltInZoomControls(true);
        ecode_webview.getSettings().setUseWideViewPort(true);
        ecode_webview.getSettings().setDisplayZoomControls(false);
        ecode_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);


        ecode_webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                pb_ecode.setVisibility(View.VISIBLE);
                //设置最大值
                pb_ecode.setMax(100);
                // Progress of 10 or less is shown as 10, so the bar shows some fill from the first
                // callback.
                if (newProgress > 10)
                    //设置当前进度
                    pb_ecode.setProgress(newProgress);
                else {
                    pb_ecode.setProgress(10);
                }
                pb_ecode.postInvalidate();
                if (newProgress == 100) {
                    //当加载到100%的时候progressBar消失
                    pb_ecode.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title containing "error" in any letter case, or the Chinese page-not-found
                // text, replaces the page with a fixed Chinese error message.
                if (!TextUtils.isEmpty(title) && (title.toLowerCase().contains("error") || title.toLowerCase().contains("找不到网页"))) {
                    ecode_webview.loadData("未知错误，请稍后再试！", "text/html; charset=UTF-8", null);
                }

            }
        });

        ecode_webview.loadUrl(str);
    }


    private String getIntentData() {
        code = getIntent().getStringExtra(INTENT_CODE);

        // Null becomes an empty string, so the string calls in getResult still run when the extra
        // is absent.
        return code == null ? "" : code;
    }

}
