/*
 * Screen that looks up a GLN typed by the user, or opens the barcode scanner. The input is checked
 * in onQuery and then passed to QueryGLNPresenter, which calls back into onGetGLNDetail and
 * onFinishQuery. The scan path first asks for the camera permission through Acp, then starts
 * CaptureActivity for a result. onActivityResult passes the scan data on to ScanResultActivity.
 */
package com.wellalor.zgbmapp.ui.queryGLN

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.scanner.CaptureActivity
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.mineScanningHistory.ScanResultActivity
import com.wellalor.zgbmapp.ui.queryGLN.entity.GetGLNCodeDetailResponse
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.wellalor.zgbmapp.widget.QueryHintView
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.zendatro.netlib.MvpActivity

class QueryGLNActivity : MvpActivity<QueryGLNPresenter>(), IQueryGLNView, View.OnClickListener {

    /**
     * The activity passes itself as the view, so the presenter can call back onGetGLNDetail and
     * onFinishQuery on this screen.
     */
    override fun createPresenter(): QueryGLNPresenter {
        return QueryGLNPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // The result panel stays hidden until a response comes back with code "0".
        findViewById<LinearLayout>(R.id.resultContainer).visibility = View.GONE
        findViewById<Button>(R.id.btnQuery).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llRight).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnQuery -> {
                // The keyboard is closed before validating, so that a hint or the result is not
                // hidden behind it.
                dismissKeybroad(findViewById<Button>(R.id.btnQuery))
                onQuery()
            }
            R.id.llRight -> {
                // Scanning needs the camera permission first
                Acp.getInstance(this).request(
                    AcpOptions.Builder().setPermissions("android.permission.CAMERA").build(),
                    object : AcpListener {
                        override fun onGranted() {
                            AnalyticsUtil.onCalculate(mActivity, "scan")
                            // Started for a result with INTNET_REQUEST_SCAN, the same code
                            // onActivityResult checks for.
                            val intent = Intent(mActivity, CaptureActivity::class.java)
                            startActivityForResult(intent, HomeActivity.INTNET_REQUEST_SCAN)
                        }

                        // On denial the scanner is not started and the screen does not change.
                        override fun onDenied(permissions: MutableList<String>) {
                        }
                    })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both checks are needed: a cancelled scan, or a result for another request code, is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == HomeActivity.INTNET_REQUEST_SCAN) {
            val intent = Intent(this, ScanResultActivity::class.java)
            // The scanner's extras are copied under the names the result screen reads.
            // IntentFormat becomes IntentBarcodeFormat and IntentResult becomes
            // IntentResultString. If data or its extras are null, each copied value is null.
            intent.putExtra(
                "IntentBarcodeFormat",
                data?.extras?.getString("IntentFormat")
            )
            intent.putExtra("IntentResultString", data?.extras?.getString("IntentResult"))
            intent.putExtra(
                "IntentCorrectionLevel",
                data?.extras?.getString("IntentCorrectionLevel")
            )
            startActivity(intent)
        }
    }

    private fun onQuery() {
        // The input is trimmed, so an entry of only spaces counts as empty.
        val keyValue = findViewById<EditText>(R.id.etGLN).text.toString().trim()
        if (TextUtils.isEmpty(keyValue)) {
            findViewById<QueryHintView>(R.id.queryHintView).showQueryHint(
                "请输入GLN",
                400, 400, 1000
            )
            return
        } else if (keyValue.length < 13) {
            findViewById<QueryHintView>(R.id.queryHintView).showQueryHint(
                "请输入13位的GLN",
                400, 400, 1000
            )
            return
        } else {
            // The progress dialog stays up until the presenter calls onFinishQuery.
            showProgressDialog("查询中，请稍后")
            mPresenter.onGetGLNDetail(keyValue)
        }
    }

    override fun onGetGLNDetail(model: GetGLNCodeDetailResponse?) {
        // A null model fails this check, because null == "0" is false, so it takes the else
        // branch.
        if (model?.code == "0") {
            findViewById<LinearLayout>(R.id.resultContainer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvKeyValue).text = model.data?.keyValue
            findViewById<TextView>(R.id.tvComName).text = model.data?.comName
            findViewById<TextView>(R.id.tvAddress).text = model?.data?.address
        } else {
            // A failed query hides any earlier result, so old data is not left on screen under the
            // error hint.
            findViewById<LinearLayout>(R.id.resultContainer).visibility = View.GONE
            findViewById<QueryHintView>(R.id.queryHintView).showQueryHint(
                model?.msg ?: "",
                400, 400, 1000
            )
        }

    }

    /**
     * Called from the presenter's onFinish.
     */
    override fun onFinishQuery() {
        dismissProgressDialog()
    }

    override fun getActivityViewId(): Int = R.layout.activity_query_gln

}
