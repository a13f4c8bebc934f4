/*
 * Covers the short-code search under Robolectric against TestBackend. The results helper picks a
 * query kind on the entry screen, types a keyword, and clicks query. It then builds the result
 * activity by hand from the intent the entry screen started, because Robolectric records a started
 * intent but does not launch it. The first test searches by code, firm and address and checks
 * which rows appear. The second test makes the list endpoint fail and expects a retry row and a
 * toast.
 */
package com.wellalor.zgbmapp.ui.shortCodeQuery;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class ShortCodeQueryTest {

    /** Chooses the kind of query on the entry screen, types the keyword and opens the results. */
    private static RecyclerView results(ShortCodeQueryActivity entry, int kind, String keyword) {
        // Opening the options and calling Screens.choose selects the query kind by index; the
        // tests use 0 with a code, 1 with a firm name and 2 with an address.
        entry.findViewById(R.id.tvOptions).performClick();
        Screens.choose(kind);
        ((EditText) entry.findViewById(R.id.etKeyword)).setText(keyword);
        entry.findViewById(R.id.tvQuery).performClick();
        // getNextStartedActivity consumes the recorded intent, so each results call must follow
        // exactly one query click or it would read a stale or null intent.
        return Robolectric.buildActivity(ShortCodeQueryResultActivity.class, shadowOf(entry).getNextStartedActivity())
                .setup().get().findViewById(R.id.rvShortCodeResult);
    }

    @Test
    public void findsShortCodesByCodeFirmAndAddress() {
        TestBackend.start();
        ShortCodeQueryActivity entry = Robolectric.setupActivity(ShortCodeQueryActivity.class);
        // The code search for 6912 must list row 69123450 with its product and pack spec, but not
        // 水果糖, which the firm search does find.
        RecyclerView byCode = results(entry, 0, "6912");
        TestBackend.await(() -> Screens.shows(byCode, "69123450"));
        assertTrue(Screens.shows(byCode, "口香糖") && Screens.shows(byCode, "5片/条") && !Screens.shows(byCode, "水果糖"));

        RecyclerView byFirm = results(entry, 1, "示例食品");
        // Choosing kind 1 must also switch the keyword field's hint to the firm-name prompt; this
        // is read straight away, without waiting on the backend.
        assertEquals("请输入厂商名称", ((EditText) entry.findViewById(R.id.etKeyword)).getHint().toString());
        TestBackend.await(() -> Screens.shows(byFirm, "水果糖"));
        assertTrue(Screens.shows(byFirm, "口香糖") && !Screens.shows(byFirm, "纽扣电池"));

        RecyclerView byAddress = results(entry, 2, "深圳");
        TestBackend.await(() -> Screens.shows(byAddress, "CR2032"));
        assertFalse(Screens.shows(byAddress, "口香糖"));
    }

    /** A query the server fails says so and offers a retry. */
    @Test
    public void aFailedQueryOffersARetry() throws Exception {
        // Closing the handle at the end of the try block limits the endpoint failure to this test.
        try (AutoCloseable down = TestBackend.down("CodeQuery/getShortCodeQueryList")) {
            RecyclerView rows = results(Robolectric.setupActivity(ShortCodeQueryActivity.class), 0, "6912");
            // On failure the list shows a tap-to-retry row and the screen raises a try-later
            // toast.
            TestBackend.await(() -> Screens.shows(rows, "加载失败，点击重试"));
            assertEquals("请稍后重试", ShadowToast.getTextOfLatestToast());
        }
    }
}
