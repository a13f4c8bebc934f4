/*
 * Drives the bicycle-code lookup screens under Robolectric. A helper types a keyword into the
 * form, taps the query button and builds the result screen from the intent the form started. Each
 * query therefore gets a fresh result activity while the form stays the same. The tests wait on
 * the test backend for the listed rows and check a lookup by code, a lookup by name after
 * switching the option picker, an empty result, and a failing endpoint.
 */
package com.wellalor.zgbmapp.ui.bicycleCode;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class BicycleCodeTest {

    /**
     * query expects the tap to start an activity; getNextStartedActivity consumes that intent, so
     * a later query on the same form reads its own.
     */
    private BicycleCodeResultActivity query(BicycleCodeActivity form, String keyword) {
        ((EditText) form.findViewById(R.id.etKeyword)).setText(keyword);
        form.findViewById(R.id.tvQuery).performClick();
        Intent open = shadowOf(form).getNextStartedActivity();
        return Robolectric.buildActivity(BicycleCodeResultActivity.class, open).setup().get();
    }

    @Test
    public void findsFirmsByCodeAndByName() {
        TestBackend.start();
        BicycleCodeActivity form = Robolectric.setupActivity(BicycleCodeActivity.class);
        BicycleCodeResultActivity byCode = query(form, "0001");
        RecyclerView rows = byCode.findViewById(R.id.rvBicycleResult);
        // The row count is checked as well as the text, because "0001" must match exactly one
        // firm.
        TestBackend.await(() -> Screens.shows(rows, "0001 示例自行车有限公司") && rows.getAdapter().getItemCount() == 1);

        form.findViewById(R.id.tvOptions).performClick();
        // Option 1 of the picker is the one whose label, 厂商名称查询, is asserted next; its query for
        // 示例 then returns three rows.
        Screens.choose(1);
        assertEquals("厂商名称查询", ((TextView) form.findViewById(R.id.tvOptions)).getText().toString());
        BicycleCodeResultActivity byName = query(form, "示例");
        RecyclerView named = byName.findViewById(R.id.rvBicycleResult);
        TestBackend.await(() -> Screens.shows(named, "1203 示例电动车有限公司") && named.getAdapter().getItemCount() == 3);

        BicycleCodeResultActivity none = query(form, "不存在的厂商");
        TestBackend.await(() -> Screens.shows(none.getWindow().getDecorView(), "没有查询到相关数据"));
    }

    /** A lookup the server fails says so and offers a retry. */
    @Test
    public void aFailedLookupOffersARetry() throws Exception {
        // The try-with-resources brings the endpoint back when the block ends, even if an
        // assertion in it fails.
        try (AutoCloseable down = TestBackend.down("CodeQuery/getBikeCodeQueryList")) {
            RecyclerView rows = query(Robolectric.setupActivity(BicycleCodeActivity.class), "0001").findViewById(R.id.rvBicycleResult);
            TestBackend.await(() -> Screens.shows(rows, "加载失败，点击重试"));
            assertEquals("请稍后重试", ShadowToast.getTextOfLatestToast());
        }
    }
}
