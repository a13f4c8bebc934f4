/*
 * Tests the message list for the enterprise account. It checks the first message's title and the
 * unread markers, then opens the first message. The detail screen is built from the Intent the row
 * click started, and it shows the same text along with its date. Back on the list, the first row's
 * unread marker must then disappear.
 */
package com.wellalor.zgbmapp.ui.mineMessage;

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
public class MineMessageTest {

    @Test
    public void listsTheCallersMessagesAndOpensOne() {
        TestBackend.login("ent001");
        MineMessageActivity activity = Robolectric.setupActivity(MineMessageActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvMessage);
        // Needs at least 50 items in the adapter but only more than 3 bound rows, because
        // RecyclerView lays out only the rows that fit, so the child count stays below the item
        // count.
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 50 && list.getChildCount() > 3);

        View first = list.getChildAt(0);
        assertEquals("您的条码业务第1条通知已处理", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        // The first message starts out unread and the third starts out read.
        assertEquals(View.VISIBLE, first.findViewById(R.id.viewUnread).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.viewUnread).getVisibility());

        first.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        MineMessageDetailActivity detail = Robolectric.buildActivity(MineMessageDetailActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.tvContent);
        // The detail stays empty until its load answers.
        TestBackend.await(() -> content.getText().length() > 0);
        assertEquals("您的条码业务第1条通知已处理", content.getText().toString());
        assertEquals("2026-11-02 09:01:00", ((TextView) detail.findViewById(R.id.tvDate)).getText().toString());
        // Waited for, because the first row's marker only hides after the message has been opened.
        TestBackend.await(() -> list.getChildAt(0).findViewById(R.id.viewUnread).getVisibility() == View.GONE);
    }
}
