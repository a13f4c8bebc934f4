/*
 * Drives BarcodeCheckActivity through its picker for the kind of query and its keyword field. It
 * then opens BarcodeCheckResultActivity from the intent that screen starts and waits for the
 * in-process server's reply to show in the RecyclerView. Kind 0 is used with firm codes, 1 with
 * names and 2 with addresses. A query refused locally starts nothing and leaves a rule hint, and a
 * server path that is taken down makes the result screen offer a retry.
 */
package com.wellalor.zgbmapp.ui.barcodeCheck;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class BarcodeCheckTest {

    /** Chooses the kind of query on the entry screen, types the keyword and queries. */
    private static Intent query(BarcodeCheckActivity entry, int kind, String keyword) {
        // The options row opens the kind picker, and Screens.choose sets its first wheel to kind
        // and presses submit. The returned intent is null when the entry screen refuses the query.
        entry.findViewById(R.id.rlFacktoryOptions).performClick();
        Screens.choose(kind);
        ((EditText) entry.findViewById(R.id.etKeyword)).setText(keyword);
        entry.findViewById(R.id.tvQuery).performClick();
        return shadowOf(entry).getNextStartedActivity();
    }

    private static BarcodeCheckResultActivity results(Intent open) {
        return Robolectric.buildActivity(BarcodeCheckResultActivity.class, open).setup().get();
    }

    /**
     * row indexes the laid-out child views, so only rows currently on screen can be read; row 0 is
     * the first one shown.
     */
    private static String cell(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFirmsWhoseNameOrAddressMatchesWithTheirStatus() {
        TestBackend.start();
        BarcodeCheckActivity entry = Robolectric.setupActivity(BarcodeCheckActivity.class);
        RecyclerView byName = results(query(entry, 1, "有限公司")).findViewById(R.id.rvCodeCheckResult);
        TestBackend.await(() -> Screens.shows(byName, "样板日化有限公司"));
        // The name query matches several firms; the third row, code 6911111, has the invalid
        // status, while the first row is valid.
        assertEquals("6911111", cell(byName, 2, R.id.tvCode));
        assertEquals("无效", cell(byName, 2, R.id.tvStatus));
        assertEquals("有效", cell(byName, 0, R.id.tvStatus));

        RecyclerView byAddress = results(query(entry, 2, "天津")).findViewById(R.id.rvCodeCheckResult);
        TestBackend.await(() -> Screens.shows(byAddress, "示例食品（天津）有限公司"));
        assertEquals("6923456", cell(byAddress, 0, R.id.tvCode));

        // A code with no match shows the no-data text somewhere in the window rather than as a
        // list row.
        BarcodeCheckResultActivity none = results(query(entry, 0, "6909999"));
        TestBackend.await(() -> Screens.shows(none.getWindow().getDecorView(), "没有查询到相关数据"));
    }

    /** The hint a fresh entry screen shows for a refused query (a hint stays up until it fades). */
    private static String refusal(int kind, String keyword) {
        BarcodeCheckActivity entry = Robolectric.setupActivity(BarcodeCheckActivity.class);
        // assertNull proves no result screen was started, and the hint is read immediately because
        // it fades.
        assertNull(query(entry, kind, keyword));
        return ((TextView) entry.findViewById(R.id.tvQueryResultHint)).getText().toString();
    }

    @Test
    public void aFirmCodeOfTheWrongLengthForItsPrefixIsRefusedWithTheRule() {
        // The allowed length depends on the prefix. 692345 has six digits where 692 to 696 needs
        // eight, 69010281 has eight where 6901028 needs ten, and 698 to 699 is refused outright.
        // An empty name is refused for kind 1.
        assertEquals("前缀为692~696，厂商识别代码为前8位", refusal(0, "692345"));
        assertEquals("前缀为6901028，厂商识别代码为前10位", refusal(0, "69010281"));
        assertEquals("698～699尚未分配", refusal(0, "6981234"));
        assertEquals("请输入正确的厂商名称", refusal(1, ""));
    }

    /** A query the server fails says so and offers a retry. */
    @Test
    public void aFailedQueryOffersARetry() throws Exception {
        // The list path's handler throws until the resource is closed, so the try block also
        // restores the normal handler for later tests.
        try (AutoCloseable down = TestBackend.down("CodeQuery/getInlandCodeQueryList")) {
            RecyclerView rows = results(query(Robolectric.setupActivity(BarcodeCheckActivity.class), 1, "有限公司")).findViewById(R.id.rvCodeCheckResult);
            TestBackend.await(() -> Screens.shows(rows, "加载失败，点击重试"));
            assertEquals("请稍后重试", ShadowToast.getTextOfLatestToast());
        }
    }
}
