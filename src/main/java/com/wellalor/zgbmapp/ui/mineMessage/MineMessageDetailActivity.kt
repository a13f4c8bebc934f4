/*
 * Shows one message's date and content. init reads the id that MineMessageActivity passes under
 * INTENT_ID and asks the presenter for the detail. onGetMessageDetail then fills the text views
 * when the code is "0", or otherwise shows the response message.
 */
package com.wellalor.zgbmapp.ui.mineMessage

import android.os.Bundle
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineMessage.entity.HistoryMessageDetailResponse
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_message_detail.*

class MineMessageDetailActivity : MvpActivity<MineMessagePresenter>(), IMineMessageDetailView {

    private var mId: String? = null

    override fun createPresenter(): MineMessagePresenter {
        return MineMessagePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // A missing intent, extras bundle or extra becomes an empty string, so mId is non-null
        // before the request.
        mId = intent?.extras?.getString(INTENT_ID) ?: ""

        mPresenter.reqMessageDetail(mId!!)
    }

    override fun onGetMessageDetail(model: HistoryMessageDetailResponse?) {
        if (model?.code.equals("0")) {
            tvDate.text = model?.data?.createTime ?: ""
            tvContent.text = model?.data?.content ?: ""
        } else {
            showToast(model?.msg)
        }
    }

    override fun getActivityViewId(): Int = R.layout.activity_message_detail

    companion object {

        val INTENT_ID = "IntentId"
    }
}
