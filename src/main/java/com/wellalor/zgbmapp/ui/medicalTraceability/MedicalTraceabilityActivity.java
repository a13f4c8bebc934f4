/*
 * A screen whose two tabs page between a one-dimensional barcode generator fragment and a
 * two-dimensional code generator fragment, plus a scan button. The tab group is bound to a
 * ViewPager whose adapter holds the two fragments. The scan button starts CaptureActivity for a
 * result. onActivityResult copies the format, decoded text and correction level from the returned
 * extras into a new intent for ScanResultActivity.
 */
package com.wellalor.zgbmapp.ui.medicalTraceability;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.scanner.CaptureActivity;
import com.wellalor.zgbmapp.ui.barcodeCreate.BarcodeCreateMedicalFragment;
import com.wellalor.zgbmapp.ui.mineScanningHistory.ScanResultActivity;
import com.wellalor.zgbmapp.ui.other.CommonPagerAdapter;
import com.wellalor.zgbmapp.ui.qrcodeCreate.QrcodeCreateMedicalFragment;
import com.wellalor.zgbmapp.widget.CommonTabGroup;
import com.zendatro.netlib.MvpActivity;
import com.zendatro.netlib.baseUI.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class MedicalTraceabilityActivity extends MvpActivity {

    private CommonTabGroup mCommonTabGroup;
    private ViewPager mViewPager;
    /**
     * This request code links the result handled in onActivityResult to the launch from the scan
     * button.
     */
    private final static int INTNET_REQUEST_SCAN = 0x1001;// 扫码请求码

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getActivityViewId() {
        return R.layout.activity_medical_traceability;
    }

    @Override
    protected void init(Bundle savedInstanceState) {


        mCommonTabGroup = (CommonTabGroup) findViewById(R.id.slidingTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        List<String> titles = new ArrayList<>();
        titles.add("一维条码生成");
        titles.add("二维条码生成");

        mCommonTabGroup.setTabList(titles);

        // The fragments are listed in the same order as the titles above: position 0 is the
        // barcode fragment and position 1 is the two-dimensional one.
        List fragmentList = new ArrayList<>();
        fragmentList.add(new BarcodeCreateMedicalFragment());
        fragmentList.add(new QrcodeCreateMedicalFragment());

        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(pagerAdapter);
        mCommonTabGroup.setViewPager(mViewPager);

        this.findViewById(R.id.ivScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到扫码界面
                Intent openCameraIntent = new Intent(mActivity,
                        CaptureActivity.class);
                startActivityForResult(openCameraIntent,
                        INTNET_REQUEST_SCAN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a scan that returns without RESULT_OK is ignored, and results
        // for other request codes pass through untouched.
        if (resultCode == RESULT_OK && requestCode == INTNET_REQUEST_SCAN) {
            // 将扫码结果传给结果页
            Intent intent = new Intent(mActivity, ScanResultActivity.class);
            // Keys are renamed on the way: IntentFormat becomes IntentBarcodeFormat and
            // IntentResult becomes IntentResultString, while IntentCorrectionLevel keeps its name.
            intent.putExtra("IntentBarcodeFormat", data
                    .getExtras().getString("IntentFormat"));
            intent.putExtra("IntentResultString", data
                    .getExtras().getString("IntentResult"));
            intent.putExtra("IntentCorrectionLevel", data
                    .getExtras().getString("IntentCorrectionLevel"));
            startActivity(intent);
        }
    }
}
