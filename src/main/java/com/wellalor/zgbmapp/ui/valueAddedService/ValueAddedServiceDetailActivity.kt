/*
 * Shows one value-added service's details and opens its agreement screen. init reads the service
 * id, asks the presenter for the details and wires the open button. The presenter's
 * onGetServiceDetail callback fills the views and stores the agreement and price. The click
 * handler reads that stored state, so a click before a successful response sends a null agreement
 * and marks the service free.
 */
package com.wellalor.zgbmapp.ui.valueAddedService

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.valueAddedService.entity.GetValueAddServiceDetailResponse
import com.wellalor.zgbmapp.util.ImageUtils
import com.wellalor.zgbmapp.widget.CommonPageTitle
import com.wellalor.zgbmapp.widget.NoScrollWebView
import com.zendatro.netlib.MvpActivity

class ValueAddedServiceDetailActivity : MvpActivity<ValueAddedServicePresenter>(), IValueAddedServiceDetailView {
    companion object {
        val TAG = "ServiceDetail"
        val INTENT_ID = "IntentId"
    }

    private lateinit var mId: String
    private var mAgreement: String? = null
    /**
     * Stays 0.0 until a successful response sets it; the open button treats 0.0 as a free service.
     */
    private var mPrice: Number = 0.0

    override fun createPresenter(): ValueAddedServicePresenter {
        return ValueAddedServicePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        val intent: Intent? = intent
        val bundle: Bundle? = intent?.extras
        // The id is the int extra as text; Bundle.getInt gives 0 when the key is absent, so the id
        // is then "0".
        mId = intent?.let { bundle?.getInt(INTENT_ID) }.toString()
        Log.d(TAG,"---mId---${mId}")
        mPresenter.reqValueAddServiceDetail(mId)

        findViewById<Button>(R.id.btOpenService).setOnClickListener {
            val intent = Intent(this@ValueAddedServiceDetailActivity, ValueAddedServiceReadAgreementActivity::class.java)
            intent.putExtra(ValueAddedServiceReadAgreementActivity.INTENT_ID, mId)
            intent.putExtra(ValueAddedServiceReadAgreementActivity.INTENT_AGREEMENT, mAgreement)
            // mPrice always holds a Double, so this is true only for a price of exactly 0.0, or
            // before any price loads.
            intent.putExtra(ValueAddedServiceReadAgreementActivity.INTENT_FREE_SERVICE, mPrice == 0.00)
            startActivity(intent)
        }
    }

    override fun onGetServiceDetail(model: GetValueAddServiceDetailResponse?) {
        // Any other code leaves the views, agreement and price as they were.
        if (model?.code == "0") {
            findViewById<CommonPageTitle>(R.id.pageTitle).setTvTitle(model?.data?.name ?: "")
            findViewById<TextView>(R.id.tvServiceName).text = model?.data?.name ?: ""
            findViewById<TextView>(R.id.tvServiceIntro).text = model?.data?.intro ?: ""
            findViewById<TextView>(R.id.tvServicePrice).text = "¥${model?.data?.price}"
            // The encoding is given as utf-8 so non-ASCII HTML renders correctly.
            findViewById<NoScrollWebView>(R.id.noScrollWebViewIntro).loadDataWithBaseURL(null, model?.data?.detailIntro, "text/html", "utf-8", null)

            ImageUtils.loadImageOnError(
                this@ValueAddedServiceDetailActivity,
                model?.data?.imgUrl,
                R.mipmap.icon_barcode_create_error,
                findViewById<ImageView>(R.id.ivService)
            )

            mAgreement = model?.data?.serviceAgreement
            // A missing price becomes 0.0, which the open button then treats as free.
            mPrice = model?.data?.price?.toDouble() ?: 0.0
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_value_added_service_detail
    }
}
