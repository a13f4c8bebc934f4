/*
 * Drives the GLN query screen under Robolectric against TestBackend. A twelve-digit GLN must get
 * the length prompt. A known thirteen-digit GLN must show its key value, firm name and address.
 * Another GLN queried on that same screen must hide the result and show the not-found message.
 * Each query uses a screen set up by the test, and the helper only types and clicks.
 */
package com.wellalor.zgbmapp.ui.queryGLN;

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
public class QueryGLNTest {

    private static String text(QueryGLNActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Unlike the foreign-code helper, this needs an existing activity and returns nothing, so the
     * caller keeps its own reference for later reads.
     */
    private static void query(QueryGLNActivity activity, String gln) {
        ((EditText) activity.findViewById(R.id.etGLN)).setText(gln);
        activity.findViewById(R.id.btnQuery).performClick();
    }

    @Test
    public void aGlnShowsItsFirmAndAShortOrUnknownOneTheMessage() {
        TestBackend.start();
        QueryGLNActivity shortOne = Robolectric.setupActivity(QueryGLNActivity.class);
        // Twelve digits is one short of the required thirteen; the hint is read without await, so
        // this check is expected to happen before any backend call.
        query(shortOne, "693456700001");
        assertEquals("请输入13位的GLN", text(shortOne, R.id.tvQueryResultHint));

        QueryGLNActivity activity = Robolectric.setupActivity(QueryGLNActivity.class);
        query(activity, "6934567000019");
        View result = activity.findViewById(R.id.resultContainer);
        TestBackend.await(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("6934567000019", text(activity, R.id.tvKeyValue));
        assertEquals("样板电子科技有限公司", text(activity, R.id.tvComName));
        assertEquals("广东省深圳市南山区样板路66号", text(activity, R.id.tvAddress));

        // The screen is reused, so waiting for GONE proves that the earlier visible result is
        // hidden when this second GLN yields the not-found message.
        query(activity, "6901234000023");
        TestBackend.await(() -> result.getVisibility() == View.GONE);
        assertEquals("未查询到该GLN的信息", text(activity, R.id.tvQueryResultHint));
    }
}
