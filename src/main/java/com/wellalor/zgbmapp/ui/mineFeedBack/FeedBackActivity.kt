/*
 * Collects feedback text, submits it through the presenter and reacts to the result. The submit
 * button routes through onClick to onSubmitFeedBack, which checks the text before calling the
 * presenter. The presenter later calls back onSubmitFeedBackResult.
 */
package com.wellalor.zgbmapp.ui.mineFeedBack

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineFeedBack.entity.AddFeedBackResponse
import com.wellalor.zgbmapp.widget.NoEmojiEditText
import com.zendatro.netlib.MvpActivity

class FeedBackActivity : MvpActivity<FeedBackPresenter>(), IFeedBackView, View.OnClickListener {

    override fun createPresenter(): FeedBackPresenter = FeedBackPresenter(this)

    override fun getActivityViewId(): Int = R.layout.activity_feed_back

    override fun init(savedInstanceState: Bundle?) {

        findViewById<Button>(R.id.btSubmitFeedBack).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btSubmitFeedBack -> onSubmitFeedBack()
        }
    }

    private fun onSubmitFeedBack() {
        val etFeedBack = findViewById<NoEmojiEditText>(R.id.etFeedBack)
        val feedBack = etFeedBack.text.toString()
        // Empty text stops here with a prompt, so no request is sent.
        if (TextUtils.isEmpty(feedBack)) {
            showToast("请输入意见反馈内容")
            return
        }
        mPresenter.reqSubmitFeedBack(feedBack)
    }

    override fun onSubmitFeedBackResult(model: AddFeedBackResponse?) {
        // Only code "0" thanks the user and closes the screen; any other result shows its msg.
        if (model?.code == "0") {
            showToast("感谢您的反馈")
            finish()
        } else {
            showToast(model?.msg)
        }
    }
}
