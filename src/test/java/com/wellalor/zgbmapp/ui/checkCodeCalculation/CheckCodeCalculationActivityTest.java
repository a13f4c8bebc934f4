/*
 * Robolectric test of the check-digit screen. It types digit strings into the input field and
 * waits for the result view. Twelve digits should produce one check digit; eleven digits should
 * leave the result empty with its hint showing.
 */
package com.wellalor.zgbmapp.ui.checkCodeCalculation;

import android.widget.EditText;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CheckCodeCalculationActivityTest {

    @Before
    public void setUp() {
        // The backend is started before the activity is built, because the result appears
        // asynchronously and is awaited rather than read at once.
        TestBackend.start();
    }

    @Test
    public void showsTheCheckDigitOfIndicatorAndTwelveDigits() {
        CheckCodeCalculationActivity activity = Robolectric.setupActivity(CheckCodeCalculationActivity.class);
        EditText digits = activity.findViewById(R.id.etGting);
        TextView checkCode = activity.findViewById(R.id.tvCheckCode);

        digits.setText("690123456789");
        // The expected 2 follows the mod-10 rule with weights 3 and 1 from the right:
        // 9·3+8+7·3+6+5·3+4+3·3+2+1·3+0+9·3+6 = 128, and 10 − 8 = 2.
        TestBackend.await(() -> checkCode.getText().length() > 0);
        assertEquals("2", checkCode.getText().toString());

        digits.setText("40063813339");
        // With eleven digits the result is cleared without any await, and the hint shows instead.
        assertEquals("", checkCode.getText().toString());
        assertEquals("校验码", checkCode.getHint().toString());

        digits.setText("400638133393");
        TestBackend.await(() -> checkCode.getText().length() > 0);
        // The same rule gives a weighted sum of 89 here, so 10 − 9 = 1.
        assertEquals("1", checkCode.getText().toString());
    }
}
