/*
 * Tests the points screen for the enterprise account. When loading works, the screen shows the
 * total and the record list. When the list endpoint fails, it shows a toast and a retry footer.
 * TestBackend.down returns an AutoCloseable, and the failure is tied to the try-with-resources
 * block that holds the activity.
 */
package com.wellalor.zgbmapp.ui.mineIntegral;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MineIntegralTest {

    @Test
    public void showsTheTotalAndTheCallersRecords() {
        TestBackend.login("ent001");
        // Login comes first, so the screen loads the records of this account.
        MineIntegralActivity activity = Robolectric.setupActivity(MineIntegralActivity.class);
        TextView total = activity.findViewById(R.id.tvTotal);
        RecyclerView list = activity.findViewById(R.id.rvMineIntegral);
        // Waits for both the total and at least three bound rows, since the test reads rows 0 and
        // 2.
        TestBackend.await(() -> total.getText().length() > 0 && list.getChildCount() >= 3);

        assertEquals("35", total.getText().toString());
        assertEquals("每日签到", ((TextView) list.getChildAt(0).findViewById(R.id.tvAction)).getText().toString());
        assertEquals("+10", ((TextView) list.getChildAt(0).findViewById(R.id.tvIntegral)).getText().toString());
        // The record's time is shown down to the second.
        assertEquals("2026-11-10 15:30:00", ((TextView) list.getChildAt(2).findViewById(R.id.tvCreateDate)).getText().toString());
    }

    /** Records the server fails to list are reported, with a retry in the footer. */
    @Test
    public void aFailedListOffersARetry() throws Exception {
        TestBackend.login("ent001");
        // Only this endpoint fails, and only while the block is open.
        try (AutoCloseable down = TestBackend.down("center/getIntegral")) {
            MineIntegralActivity activity = Robolectric.setupActivity(MineIntegralActivity.class);
            // The failure text is searched for anywhere in the list's view tree, where the footer
            // is drawn.
            TestBackend.await(() -> Screens.shows(activity.findViewById(R.id.rvMineIntegral), "加载失败，点击重试"));
            assertEquals("请稍后重试", ShadowToast.getTextOfLatestToast());
        }
    }
}
