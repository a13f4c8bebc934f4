/*
 * Tests the notice list for the enterprise account. openList waits until enough notices are loaded
 * and bound before any row is read. The third notice starts out unread; opening it shows its
 * title, branch and release time. A fresh list screen then shows it as read, which proves the
 * state is kept on the server.
 */
package com.wellalor.zgbmapp.ui.mineNotice;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineNoticeTest {

    /**
     * Waits for at least 12 items and more than 2 bound rows, so that row index 2 exists.
     */
    private RecyclerView openList(MineNoticeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvMineNotice);
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 12 && list.getChildCount() > 2);
        return list;
    }

    @Test
    public void showsNoticesWithTheirReadStateAndOpensOne() {
        TestBackend.login("ent001");
        MineNoticeActivity activity = Robolectric.setupActivity(MineNoticeActivity.class);
        RecyclerView list = openList(activity);
        assertEquals("公告3：系统成员年审安排", ((TextView) list.getChildAt(2).findViewById(R.id.tvTitle)).getText().toString());
        // An unread notice shows its dot, while a read one keeps the dot INVISIBLE rather than
        // GONE.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.dotView).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.dotView).getVisibility());

        // Opens the third notice, the unread one.
        list.getChildAt(2).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        MineNoticeDetailActivity detail = Robolectric.buildActivity(MineNoticeDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.tvNoticeTitle);
        // The title stays empty until the detail load answers.
        TestBackend.await(() -> title.getText().length() > 0);
        assertEquals("公告3：系统成员年审安排", title.getText().toString());
        assertEquals("北京分中心", ((TextView) detail.findViewById(R.id.tvBranchName)).getText().toString());
        assertEquals("2026-10-03 10:00:00", ((TextView) detail.findViewById(R.id.tvReleaseTime)).getText().toString());

        // the server keeps it read for this user
        RecyclerView again = openList(Robolectric.setupActivity(MineNoticeActivity.class));
        assertEquals(View.INVISIBLE, again.getChildAt(2).findViewById(R.id.dotView).getVisibility());
    }
}
