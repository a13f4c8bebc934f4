/*
 * Drives the foreign-code query screen under Robolectric against TestBackend. A blank entry and a
 * twelve-digit entry must each put a prompt in the hint view. A thirteen-digit code must fill the
 * result container with its code, firm name and city once the backend answers. A second code
 * queried on that same screen must then hide the container and show the domestic-code message. The
 * query helper types into the entry field and clicks the button, and reuses a screen it is given
 * so that a later query sees the state an earlier one left.
 */
package com.wellalor.zgbmapp.ui.queryForeignCode;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class QueryForeignCodeTest {

    /**
     * Casts before reading, so id must name a TextView; the text is returned as a plain String for
     * assertEquals.
     */
    private static String text(QueryForeignCodeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Queries the code; a new screen unless one is given (a hint stays up until it fades). */
    private static QueryForeignCodeActivity query(QueryForeignCodeActivity activity, String code) {
        // A null activity means each call works on a brand-new screen, so no earlier hint or
        // result can leak into the check.
        if (activity == null) {
            activity = Robolectric.setupActivity(QueryForeignCodeActivity.class);
        }
        ((EditText) activity.findViewById(R.id.etForeignCode)).setText(code);
        activity.findViewById(R.id.btnQuery).performClick();
        return activity;
    }

    @Test
    public void aForeignCodeShowsItsFirmAndADomesticOrShortOneTheMessage() {
        TestBackend.start();
        // These checks read the hint right after the click with no await, so the test expects both
        // prompts to be set synchronously, without a backend round trip.
        assertEquals("请输入国外商品条码", text(query(null, " "), R.id.tvQueryResultHint));
        assertEquals("请输入13位的国外商品条码", text(query(null, "880123456789"), R.id.tvQueryResultHint));

        QueryForeignCodeActivity activity = query(null, "8801234567893");
        View result = activity.findViewById(R.id.resultContainer);
        // The firm data arrives asynchronously, so the test polls until the result container turns
        // VISIBLE before reading its fields.
        TestBackend.await(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("8801234567893", text(activity, R.id.tvGting));
        assertEquals("Sample Foods Co., Ltd.", text(activity, R.id.tvComName));
        assertEquals("Seoul", text(activity, R.id.tvCity));

        // The same activity is reused on purpose: the container going from VISIBLE to GONE is only
        // observable on a screen that already showed a result.
        query(activity, "6901234000016");
        TestBackend.await(() -> result.getVisibility() == View.GONE);
        assertEquals("该条码为国内商品条码，请使用厂商识别代码查询", text(activity, R.id.tvQueryResultHint));
    }
}
