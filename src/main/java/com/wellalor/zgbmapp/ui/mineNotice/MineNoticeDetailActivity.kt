/*
 * Reads a notice id from the launching intent and asks the presenter for that notice's detail.
 * When the reply's code is "0", it fills the title, branch, release time and HTML body; any other
 * reply shows its message as a toast. The body goes into a NoScrollWebView as HTML data with no
 * base URL.
 */
package com.wellalor.zgbmapp.ui.mineNotice

import android.os.Bundle
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineNotice.entity.NoticeDetailResponse
import com.wellalor.zgbmapp.widget.NoScrollWebView
import com.zendatro.netlib.MvpActivity

/**
 * description:通知公告详情
 */
class MineNoticeDetailActivity : MvpActivity<MineNoticePresenter>(), IMineNoticeDetailView {

    companion object {
        /**
         * Extra key under which the list screen puts the notice id.
         */
        val INTENT_ID = "IntentId"
    }

    private lateinit var mId: String

    override fun createPresenter(): MineNoticePresenter {
        return MineNoticePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_mine_notice_detail
    }

    override fun init(savedInstanceState: Bundle?) {
        // A missing intent or extra falls back to an empty id, and that id is still sent.
        mId = intent?.extras?.getString(INTENT_ID) ?: ""
        mPresenter.reqNoticeDetail(mId)
    }

    override fun onGetNoticeDetail(model: NoticeDetailResponse?) {
        if (model?.code.equals("0")) {
            findViewById<TextView>(R.id.tvNoticeTitle).text = model?.data?.title ?: ""
            findViewById<TextView>(R.id.tvBranchName).text = model?.data?.branchName ?: ""
            findViewById<TextView>(R.id.tvReleaseTime).text = model?.data?.releaseTime ?: ""
            val content = model?.data?.content ?: ""
            // The encoding is given as UTF-8 so non-ASCII HTML content decodes as UTF-8.
            findViewById<NoScrollWebView>(R.id.webViewContent).loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
        } else {
            showToast(model?.msg)
        }
    }
}
