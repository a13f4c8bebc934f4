/*
 * Logs in a seeded user through TestBackend, opens the scanning-history list and waits until a
 * known product appears. It then checks that the first row is the newest scan and that another
 * user's scan is absent. Finally, tapping a row must start ScanResultActivity with that scan's id
 * as IntentId.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class MineScanningHistoryTest {

    @Test
    public void listsTheUsersScansNewestFirstAndOpensOne() {
        // The login decides whose scans the backend returns, so it must happen before the activity
        // starts loading.
        TestBackend.login("13800000001");
        MineScanningHistoryActivity activity = Robolectric.setupActivity(MineScanningHistoryActivity.class);
        RecyclerView rows = activity.findViewById(R.id.rvScanningHistory);
        // The list fills asynchronously, so rows are read only after the expected text shows.
        TestBackend.await(() -> Screens.shows(rows, "进口黄油曲奇"));
        assertEquals("2024-06-05 09:00:00", ((TextView) rows.getChildAt(0).findViewById(R.id.tvDate)).getText().toString());
        assertFalse(Screens.shows(rows, "示例牌矿泉水")); // another user's scan

        rows.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("s5", open.getStringExtra("IntentId"));
    }
}
