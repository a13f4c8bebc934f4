/*
 * Lets the user look up a foreign product barcode, either typed in or found by scanning. Tapping
 * query hides the keyboard, checks the input, shows a progress dialog and asks the presenter for
 * details. The presenter later calls onGetForeignCodeDetail with the response and onFinishQuery to
 * close the dialog. Tapping the scan area first requests camera permission and then opens the
 * scanner for a result. onActivityResult sends the scanner's format, text and correction level on
 * to ScanResultActivity rather than filling the query field.
 */
package com.wellalor.zgbmapp.ui.queryForeignCode

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.scanner.CaptureActivity
import com.wellalor.zgbmapp.ui.home.HomeActivity
import com.wellalor.zgbmapp.ui.mineScanningHistory.ScanResultActivity
import com.wellalor.zgbmapp.ui.queryGLN.entity.GetForeignCodeDetailResponse
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.wellalor.zgbmapp.util.ImageUtils
import com.wellalor.zgbmapp.widget.QueryHintView
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.zendatro.netlib.MvpActivity

/**
 *  国际商品条码查询
 */
class QueryForeignCodeActivity : MvpActivity<QueryForeignCodePresenter>(), IQueryForeignCodeView, View.OnClickListener {


    override fun createPresenter(): QueryForeignCodePresenter {
        return QueryForeignCodePresenter(this);
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_query_foreign_code;
    }

    override fun init(savedInstanceState: Bundle?) {
        // Results stay hidden until a response with code "0" arrives.
        findViewById<LinearLayout>(R.id.resultContainer).setVisibility(View.GONE);

        //示例图
        ImageUtils.loadImageOnError(mActivity,"http://www.barcode-service.example/Service/queryTools/img/query-external-barcode.png", R.mipmap.icon_barcode_create_error, findViewById<ImageView>(R.id.ivExmaple));

        findViewById<Button>(R.id.btnQuery).setOnClickListener(this);
        findViewById<LinearLayout>(R.id.llRight).setOnClickListener(this);
    }


    override fun onClick(v: View?) {
        when(v?.id){
            //查询
            R.id.btnQuery -> {
                //  收起软键盘
                dismissKeybroad(findViewById<Button>(R.id.btnQuery));
                onQuery();
            }

            //右边扫码，识别二维码
            R.id.llRight -> {
                // The scanner starts only from onGranted, that is, after the camera permission is
                // granted.
                Acp.getInstance(this).request(
                    AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA).build(),
                    object : AcpListener {
                        override fun onGranted() {
                            AnalyticsUtil.onCalculate(mActivity, "scan");

                            val intent = Intent(mActivity, CaptureActivity::class.java);
                            // The request code is shared with HomeActivity, so onActivityResult
                            // can tell this result apart from others.
                            startActivityForResult(intent, HomeActivity.INTNET_REQUEST_SCAN);

                        }

                        override fun onDenied(permissions: MutableList<String>) {

                        }
                    }
                );
            }

        }
    }

    /**
     * Validation stops at the first failure and shows a hint. Input that is empty, or all spaces
     * since the text is trimmed, gets the empty-input message. Anything shorter than 13
     * characters, such as an 8-digit code, gets the length message; longer input is sent as is.
     */
    private fun onQuery() {
        val etForeignCode = findViewById<EditText>(R.id.etForeignCode);
        val code = etForeignCode.text.toString().trim();
        if(TextUtils.isEmpty(code)){
            findViewById<QueryHintView>(R.id.queryHintView).showQueryHint("请输入国外商品条码",400,400,1000);
            return;
        }
        if(code.length < 13){
            findViewById<QueryHintView>(R.id.queryHintView).showQueryHint("请输入13位的国外商品条码",400,400,1000);
            return;
        }

        // The presenter's finish callback closes this dialog through onFinishQuery.
        showProgressDialog("查询中，请稍后...");
        mPresenter.onGetForeignCodeDetail(code);
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);

        //扫描界面返回
        if( resultCode == RESULT_OK && requestCode == HomeActivity.INTNET_REQUEST_SCAN){
            val intent = Intent(this,ScanResultActivity::class.java);
            // Each value is read with safe calls, so a missing data intent or extra forwards null
            // instead of failing.
            val barcodeFormat = data?.extras?.getString("IntentFormat");
            intent.putExtra("IntentBarcodeFormat",
                barcodeFormat);
            val resultString =
                data?.extras?.getString("IntentResult");
            intent.putExtra("IntentResultString", resultString);
            val level =  data?.extras?.getString("IntentCorrectionLevel")
            intent.putExtra("IntentCorrectionLevel",level);
            startActivity(intent);
        }
    }

    override fun onGetForeignCodeDetail(model: GetForeignCodeDetailResponse?) {
        // Comparing from the literal side keeps a null model or code on the failure path. There,
        // earlier results are hidden and the server's msg, possibly null, is shown as the hint.
        if("0".equals(model?.code)){
            findViewById<LinearLayout>(R.id.resultContainer).setVisibility(View.VISIBLE);

            findViewById<TextView>(R.id.tvGting).text = model?.data?.gtinValue
            findViewById<TextView>(R.id.tvComName).text = model?.data?.comName
            findViewById<TextView>(R.id.tvAddress).text = model?.data?.address
            findViewById<TextView>(R.id.tvCity).text = model?.data?.city

        }else{
            findViewById<LinearLayout>(R.id.resultContainer).setVisibility(View.GONE);
            findViewById<QueryHintView>(R.id.queryHintView).showQueryHint(model?.msg,400,400,1000);
        }
    }

    override fun onFinishQuery() {
        dismissProgressDialog();
    }

}
