/*
 * A Robolectric test checks that MedicalTraceabilityActivity pages between a medical barcode
 * generator and a medical QR code generator. Its scan icon opens CaptureActivity for a result, and
 * the scanned value is then passed on to ScanResultActivity. The scanner's result extras are
 * renamed on the way: IntentFormat becomes IntentBarcodeFormat and IntentResult becomes
 * IntentResultString.
 */
package com.wellalor.zgbmapp.ui.medicalTraceability;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.scanner.CaptureActivity;
import com.wellalor.zgbmapp.ui.barcodeCreate.BarcodeCreateMedicalFragment;
import com.wellalor.zgbmapp.ui.mineScanningHistory.ScanResultActivity;
import com.wellalor.zgbmapp.ui.qrcodeCreate.QrcodeCreateMedicalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MedicalTraceabilityActivityTest {

    @Test
    public void twoGeneratorTabsAndAScanThatOpensTheResultPage() {
        MedicalTraceabilityActivity activity = Robolectric.setupActivity(MedicalTraceabilityActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The adapter holds two pages, and the fragment at index 0 is the barcode generator.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof BarcodeCreateMedicalFragment);
        // The QR code fragment is checked only after the pager moves to page 1.
        pager.setCurrentItem(1);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof QrcodeCreateMedicalFragment);

        activity.findViewById(R.id.ivScan).performClick();
        // The scan is started for a result, so the test reads getNextStartedActivityForResult and
        // keeps its intent to answer it.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // An empty correction level is sent along with an EAN_13 format and value, matching a
        // one-dimensional barcode result.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent()
                .putExtra("IntentFormat", "EAN_13").putExtra("IntentResult", "6901234567892")
                .putExtra("IntentCorrectionLevel", ""));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("EAN_13", result.getStringExtra("IntentBarcodeFormat"));
        assertEquals("6901234567892", result.getStringExtra("IntentResultString"));
    }
}
