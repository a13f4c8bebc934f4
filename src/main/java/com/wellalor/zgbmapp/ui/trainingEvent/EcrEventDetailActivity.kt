/*
 * Shows the detail page of one ECR event, rebuilt from a JSON string placed in the launching
 * Intent. init decodes that string into an EcrEventData, fills the title, level and author views
 * and the HTML body, and wires the button. The WebView stays on the loaded content because every
 * link load is intercepted. The button copies a fixed label to the clipboard and then tries to
 * launch WeChat.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.trainingEvent.entity.EcrEventData
import com.wellalor.zgbmapp.util.DelTagsUtil
import com.wellalor.zgbmapp.util.GsonUtil
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_ecr_event_detail.*

class EcrEventDetailActivity : MvpActivity<TrainingEventPresenter>(), IEcrEventDetailView {

    companion object {
        val INTENT_DETAIL_DATA = "IntentDetailData"
    }

    // Set only in init, so reading it before init throws UninitializedPropertyAccessException.
    private lateinit var mEcrEventData: EcrEventData

    override fun createPresenter(): TrainingEventPresenter {
        return TrainingEventPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // This is the JSON written by EcrEventFragment.onItemClick under the same key, and it is
        // null if the extra is absent.
        val detailData = intent?.extras?.getString(INTENT_DETAIL_DATA)
        mEcrEventData = GsonUtil.fromJson(detailData,EcrEventData::class.java)
        // Only the title goes through DelTagsUtil. Levels and author are shown as received.
        tvEcrTitle.text = DelTagsUtil.getTextFromHtml(mEcrEventData.title)
        tvLevel.text = mEcrEventData.levels
        tvAuthor.text = mEcrEventData.author
        // The body is passed in as an HTML string with a null base URL, so nothing is fetched from
        // an address here.
        noScrollWebViewContent.loadDataWithBaseURL(null, mEcrEventData.content, "text/html", "utf-8", null)
        noScrollWebViewContent.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning true stops the WebView from loading any clicked link, so the page
                // never navigates away from the event content.
                return true
            }
        }
        btOpenWx.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                copyAndOpenWx()
            }
        })
    }

    // Copies the account name to the clipboard, then launches WeChat
    private fun copyAndOpenWx() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label","中国ECR委员会")
        clipboard.setPrimaryClip(clip)
        showToast("复制成功")

        // This is null when WeChat is not installed. The method then returns after the copy and
        // toast, so nothing opens.
        val intent = packageManager.getLaunchIntentForPackage("com.tencent.mm") ?: return
        // A fresh MAIN/LAUNCHER intent is built and pointed at WeChat's launch component. NEW_TASK
        // makes it start in WeChat's own task.
        val intent2 = Intent(Intent.ACTION_MAIN)
        intent2.addCategory(Intent.CATEGORY_LAUNCHER)
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent2.component = intent.component
        startActivity(intent2)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_ecr_event_detail
    }


}
