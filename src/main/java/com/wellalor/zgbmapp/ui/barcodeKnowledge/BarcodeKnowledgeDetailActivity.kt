/*
 * Shows one knowledge entry. It reads the id and title from the launching intent and asks the
 * presenter for the detail by id. It then renders the returned HTML in a WebView, or shows the
 * server message in a toast when the code is not "0".
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge

import android.os.Bundle
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeKnowledge.entity.BarcodeKnowledgeDetailResponse
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_barcode_knowledge_detail.*

class BarcodeKnowledgeDetailActivity
    : MvpActivity<BarcodeKnowledgePresenter>(), IBarcodeKnowledgeDetailView {

    private lateinit var mId : String
    private lateinit var mTitle : String

    companion object {
        var INTENT_ID = "IntentId"
        var INTENT_TITLE = "IntentTitle"
    }

    override fun createPresenter(): BarcodeKnowledgePresenter {
        return BarcodeKnowledgePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // Both extras must be present, or the !! throws; BarcodeKnowledgeListActivity puts both.
        mId = intent.extras!!.getString(INTENT_ID)!!
        mTitle = intent.extras!!.getString(INTENT_TITLE)!!
        mPresenter.onGetKnowledgeDetail(mId)
        tvTitle.text = mTitle
    }

    override fun getActivityViewId(): Int = R.layout.activity_barcode_knowledge_detail

    override fun onGetBarcodeKnowledgeDetail(model: BarcodeKnowledgeDetailResponse?) {
        if (model?.code == "0") {
            // With a null base URL, relative links and images inside the content have nothing to
            // resolve against.
            webViewKnowledgeDetail.loadDataWithBaseURL(null, model?.data?.content, "text/html", "UTF-8", null)
        } else {
            showToast(model?.msg)
        }
    }
}
