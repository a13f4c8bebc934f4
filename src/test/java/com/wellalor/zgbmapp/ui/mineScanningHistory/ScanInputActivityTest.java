/*
 * Drives the manual code-entry screen, where query types a code and taps the query button,
 * returning the activity that tap started. On the barcode tab the format comes from the code's
 * length and ScanResultActivity opens. The ECODE tab instead opens EcodeResultActivity with the
 * code prefixed as an E= code. The second test covers the refusal of empty input and the voice
 * button's error toast.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.widget.CommonTabGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class ScanInputActivityTest {

    /**
     * Returns null when the tap started nothing, for example when the input is refused.
     */
    private static Intent query(ScanInputActivity activity, String code) throws InterruptedException {
        Thread.sleep(1000); // the button takes one tap a second
        ((EditText) activity.findViewById(R.id.etCode)).setText(code);
        activity.findViewById(R.id.btQuery).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void typedCodesOpenTheResultWithTheFormatTheirLengthGives() throws InterruptedException {
        ScanInputActivity activity = Robolectric.setupActivity(ScanInputActivity.class);
        Intent ean13 = query(activity, "6901234000016");
        assertEquals(ScanResultActivity.class.getName(), ean13.getComponent().getClassName());
        assertEquals("EAN_13", ean13.getStringExtra("IntentBarcodeFormat"));
        assertEquals("6901234000016", ean13.getStringExtra("IntentResultString"));
        // Worked lengths: 13 digits give EAN_13, 14 give ITF and 8 give EAN_8.
        assertEquals("ITF", query(activity, "16901234000013").getStringExtra("IntentBarcodeFormat"));
        assertEquals("EAN_8", query(activity, "69012341").getStringExtra("IntentBarcodeFormat"));


        ((ViewGroup) activity.findViewById(R.id.llTabItems)).getChildAt(1).performClick(); // the ECODE tab
        // Tapping child 1 of the tab strip must select index 1, which routes the next query to the
        // e-code screen.
        assertEquals(1, ((CommonTabGroup) activity.findViewById(R.id.commonTabGroup)).getSelectedIndex());
        Intent ecode = query(activity, "10001");
        assertEquals(EcodeResultActivity.class.getName(), ecode.getComponent().getClassName());
        assertEquals("E=10001", ecode.getStringExtra("IntentCode"));
    }

    @Test
    public void emptyInputIsRefusedAndSpeechReportsItsError() {
        ScanInputActivity activity = Robolectric.setupActivity(ScanInputActivity.class);
        activity.findViewById(R.id.btQuery).performClick();
        assertEquals("请输入条码内容", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ivVoiceInput).performClick();
        // The voice button's answer arrives asynchronously, so the test waits for the toast
        // instead of asserting at once.
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast().startsWith("语音识别服务不可用"));
    }
}
