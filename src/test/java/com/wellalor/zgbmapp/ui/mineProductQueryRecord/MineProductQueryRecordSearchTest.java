/*
 * Tests the search of product lookups, whose code picker is filled from the JSON string passed in
 * the code info extra. Screens.choose answers the picker that is showing, with a year, month and
 * day for dates or an index for codes. The tests cover the default listing, narrowing by dates,
 * and switching to the second code. They also cover the hand-off from the record screen, a query
 * that drops a page still in flight, and the refusal of a start date after the end date. Each test
 * logs in first, so the searches run as the enterprise account.
 */
package com.wellalor.zgbmapp.ui.mineProductQueryRecord;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.Screens;
import com.wellalor.zgbmapp.widget.InputWithSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class MineProductQueryRecordSearchTest {

    /**
     * Reads the value held by an InputWithSelectView.
     */
    private static String content(MineProductQueryRecordSearchActivity activity, int id) {
        return ((InputWithSelectView) activity.findViewById(id)).getContent();
    }

    @Test
    public void listsTheLookupsOfTheChosenCodeInTheDateRange() {
        TestBackend.login("ent001");
        // Passes two codes; with none chosen, the first one is searched.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineProductQueryRecordSearchActivity.class)
                .putExtra("IntentCodeInfo", "{\"code\":\"0\",\"data\":[{\"tcCode\":\"6901234\"},{\"tcCode\":\"6901235\"}]}");
        MineProductQueryRecordSearchActivity activity = Robolectric.buildActivity(MineProductQueryRecordSearchActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rvProductQueryRecord);
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 5); // four records and the no-more footer
        // The product name is expected with a trailing space.
        assertEquals("示例牌苏打饼干 (6901234000016) ", ((TextView) rows.getChildAt(0).findViewById(R.id.tvProductName)).getText().toString());
        assertEquals("2024-07-15", ((TextView) rows.getChildAt(0).findViewById(R.id.tvQueryDate)).getText().toString());

        activity.findViewById(R.id.startTimeSelect).performClick();
        // The picked values show up unchanged in the field, as the check below proves.
        Screens.choose(2024, 5, 10);
        activity.findViewById(R.id.endTimeSelect).performClick();
        Screens.choose(2024, 6, 30);
        assertEquals("2024-05-10", content(activity, R.id.startTimeSelect));
        activity.findViewById(R.id.tvQuery).performClick();
        // Waits on the adapter count, which includes any footer row.
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("IP: 198.51.100.7", ((TextView) rows.getChildAt(0).findViewById(R.id.tvIpAddress)).getText().toString());

        activity.findViewById(R.id.codeSelect).performClick();
        // Index 1 picks the second code in the extra.
        Screens.choose(1);
        assertEquals("6901235", content(activity, R.id.codeSelect));
        activity.findViewById(R.id.tvQuery).performClick();
        // The new search lists the second code's lookups.
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("示例橙汁 (6901235000015) ", ((TextView) rows.getChildAt(0).findViewById(R.id.tvProductName)).getText().toString());
    }

    /** The record screen hands its code info on; a query cancels the page still in flight, so its rows never stand for the new code. */
    @Test
    public void theRecordScreenOpensTheSearchAndAQueryDropsTheOldPage() throws Exception {
        TestBackend.login("ent001");
        // The same string is used for the check below, so it must reach the search screen
        // unchanged.
        String codes = "{\"code\":\"0\",\"data\":[{\"tcCode\":\"6901234\"},{\"tcCode\":\"6901235\"}]}";
        MineProductQueryRecordActivity records = Robolectric.buildActivity(MineProductQueryRecordActivity.class,
                new Intent().putExtra("IntentCodeInfo", codes)).setup().get();
        // The button on the record screen starts the search screen, and that Intent is reused to
        // build it.
        records.findViewById(R.id.tvGoToQuery).performClick();
        Intent intent = shadowOf(records).getNextStartedActivity();
        assertEquals(codes, intent.getStringExtra("IntentCodeInfo"));

        // Set up before the activity is built, so the request held is the activity's first page.
        CountDownLatch oldPage = TestBackend.holdNext("ProductQuery/getProductQueryResult");
        MineProductQueryRecordSearchActivity activity = Robolectric.buildActivity(MineProductQueryRecordSearchActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rvProductQueryRecord);
        TestBackend.await(() -> oldPage.getCount() == 1); // the first page is held at the server
        activity.findViewById(R.id.codeSelect).performClick();
        Screens.choose(1);
        // Queries the second code while the first page is still held.
        activity.findViewById(R.id.tvQuery).performClick();
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 2);
        // Releases the old page; the pause and the empty wait give its answer time to arrive and
        // be handled.
        oldPage.countDown();
        Thread.sleep(300);
        TestBackend.await(() -> true);
        // The list must still show only the second code's rows.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("示例橙汁 (6901235000015) ", ((TextView) rows.getChildAt(0).findViewById(R.id.tvProductName)).getText().toString());
    }

    @Test
    public void aStartAfterTheEndIsRefused() {
        TestBackend.login("ent001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineProductQueryRecordSearchActivity.class)
                .putExtra("IntentCodeInfo", "{\"code\":\"0\",\"data\":[{\"tcCode\":\"6901234\"}]}");
        MineProductQueryRecordSearchActivity activity = Robolectric.buildActivity(MineProductQueryRecordSearchActivity.class, intent).setup().get();
        // The end date is set first, then a start date one day after it.
        activity.findViewById(R.id.endTimeSelect).performClick();
        Screens.choose(2024, 6, 1);
        activity.findViewById(R.id.startTimeSelect).performClick();
        Screens.choose(2024, 6, 2);
        assertEquals("开始日期需要小于结束日期", ShadowToast.getTextOfLatestToast());
        // The refused start date is not kept, while the end date stays as set.
        assertEquals("", content(activity, R.id.startTimeSelect));
        assertEquals("2024-06-01", content(activity, R.id.endTimeSelect));
    }
}
