/*
 * Shows one consultation thread and lets the user add a follow-up. The list item arrives as a
 * serializable extra, and its id and typeId are used to ask the presenter for the thread detail.
 * The detail comes back through onGetQueryDetail as HTML that is drawn in a WebView. A follow-up
 * typed in the bottom bar goes out through the presenter, and a successful reply clears the input
 * and reloads the detail so the new question appears. In every callback, a code of "0" marks
 * success.
 */
package com.wellalor.zgbmapp.ui.barcodeQuery

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.AgainAskResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.FindDetailByIdResponse
import com.wellalor.zgbmapp.ui.barcodeQuery.entity.GetBarcodeQueryListResponse
import com.wellalor.zgbmapp.util.GsonUtil
import com.zendatro.netlib.MvpActivity

class BarcodeQueryDetailActivity : MvpActivity<BarcodeQueryPresenter>(), IBarcodeQueryDetailView,
        View.OnClickListener {

    companion object {
        const val ITEM_KEY = "item_key"
        const val TAG = "ConsultDetail"
    }

    /**
     * Set in init before any request is made; the click handler and the reload read its typeId and
     * id.
     */
    lateinit var item: GetBarcodeQueryListResponse.ConsultData
    /**
     * Stays null until the first successful detail response, which supplies the parentId for
     * follow-ups.
     */
    var mDetailData: FindDetailByIdResponse.ResponseData? = null

    override fun getActivityViewId(): Int {
        return R.layout.activity_barcode_query_detail
    }

    override fun createPresenter(): BarcodeQueryPresenter {
        return BarcodeQueryPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // The extra must be stored under ITEM_KEY; if it is missing, casting null to this non-null
        // type throws.
        item =
                intent.getSerializableExtra(ITEM_KEY) as GetBarcodeQueryListResponse.ConsultData
        Log.d(TAG, "---item is  ---" + GsonUtil.toJsonString(item))

        val btAsk: Button = findViewById(R.id.btAsk)
        btAsk.setOnClickListener(this)

        mPresenter.onGetFindDetailById(item.id, "", item.typeId)
    }

    override fun onGetQueryDetail(model: FindDetailByIdResponse?) {
        // A null model or code fails this check and falls through to the toast branch.
        if (model?.code.equals("0")) {
            mDetailData = model?.data
            val webViewMain: WebView = findViewById(R.id.webViewMain)
            webViewMain.loadDataWithBaseURL(
                null,
                mDetailData?.consultDialogueHtml,
                "text/html",
                "UTF-8",
                null
            )
            // The bar is only ever made visible here, so once shown it stays up for the life of
            // the screen.
            if (model?.data?.isContinueAsk.equals("1"))
                findViewById<RelativeLayout>(R.id.rlAskBottom).visibility = View.VISIBLE
        } else {
            showToast(model?.msg)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btAsk -> {
                val text = findViewById<EditText>(R.id.etAskContent).text.toString()
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入提问内容")
                    return
                }
                // If the button is tapped before any detail has loaded, parentId is sent as an
                // empty string.
                val parentId = mDetailData?.parentId ?: ""
                val typeId = item.typeId ?: ""
                mPresenter.onAaginAsk(text, parentId, typeId)
            }
        }
    }

    override fun onAgainAskResult(model: AgainAskResponse?) {
        if (model?.code.equals("0")) {
            val etAskContent = findViewById<EditText>(R.id.etAskContent)
            // The input is cleared first, then the same detail request is repeated to show the
            // updated thread.
            etAskContent.getText().clear()
            mPresenter.onGetFindDetailById(item.id, "", item.typeId)
        } else {
            showToast(model?.msg)
        }
    }
}
