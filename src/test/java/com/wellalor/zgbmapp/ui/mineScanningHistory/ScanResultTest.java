/*
 * Opens ScanResultActivity with either a fresh scan (format and raw string extras) or a stored
 * history id, and checks how each kind of result renders in its RecyclerView. When the server
 * cannot read a fresh scan, the screen falls back to the raw string and its format. Stored ids s1
 * to s5 cover a product with its firm, a plain link, a GS1 element string with a trace link, a
 * contact card and a multi-product result. The title bar's right-hand action changes with the
 * result type and is hidden for a link.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.Screens;
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.ProductCheckDetailActivity;
import com.wellalor.zgbmapp.ui.other.CommonBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class ScanResultTest {

    @Before
    public void logIn() {
        TestBackend.login("13800000001");
    }

    /**
     * Takes extras as alternating key and value strings, so open("IntentId", "s1") puts one extra;
     * an odd count makes extras[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static ScanResultActivity open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanResultActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
    }

    /**
     * Opens a stored scan by id and blocks until the result list shows waitFor, which marks that
     * the asynchronous load has finished.
     */
    private static ScanResultActivity history(String id, String waitFor) {
        ScanResultActivity activity = open("IntentId", id);
        TestBackend.await(() -> Screens.shows(activity.findViewById(R.id.rvScanningResult), waitFor));
        return activity;
    }

    @Test
    public void aFreshScanShowsTheRawResultWhenTheServerCannotReadIt() {
        // Without IntentId, the screen works from the raw format and string as a fresh scan.
        ScanResultActivity activity = open("IntentBarcodeFormat", "EAN_13", "IntentResultString", "6901234000016");
        RecyclerView rows = activity.findViewById(R.id.rvScanningResult);
        // the request is encrypted with a key the app hides; the server cannot decrypt it
        TestBackend.await(() -> "扫码信息解密失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // A count of 1 alone is not enough, since the loading text can occupy that row; both
        // conditions must hold before the row is read.
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 1 && !Screens.shows(rows, "加载中，请稍后..."));
        assertEquals("6901234000016", ((TextView) rows.getChildAt(0).findViewById(R.id.tvScanContent)).getText().toString());
        assertEquals("EAN_13", ((TextView) rows.getChildAt(0).findViewById(R.id.tvScanFormat)).getText().toString());
    }

    @Test
    public void aStoredProductScanShowsTheProductAndItsFirm() {
        RecyclerView rows = history("s1", "示例牌苏打饼干").findViewById(R.id.rvScanningResult);
        assertTrue(Screens.shows(rows, "商品信息") && Screens.shows(rows, "100g"));
        // Scrolling to the last position makes the RecyclerView bind the lower rows, which are not
        // children until then; the address row is awaited because it binds only after the scroll.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        TestBackend.await(() -> Screens.shows(rows, "北京市朝阳区示例路1号"));
        assertTrue(Screens.shows(rows, "厂商名称") && Screens.shows(rows, "条码知识"));
    }

    @Test
    public void aStoredGs1StringShowsItsElementsAndOffersTheTrace() {
        ScanResultActivity activity = history("s3", "(10)批号");
        RecyclerView rows = activity.findViewById(R.id.rvScanningResult);
        assertTrue(Screens.shows(rows, "B2024") && Screens.shows(rows, "(17)有效期"));
        // For a GS1 result the right-hand action reads as trace, and tapping it opens
        // CommonBrowserActivity.
        assertTrue(Screens.shows(activity.findViewById(R.id.pageTitle), "条码追溯"));
        activity.findViewById(R.id.llRight).performClick();
        Intent trace = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonBrowserActivity.class.getName(), trace.getComponent().getClassName());
        // The trace URL carries the 14-digit, zero-padded GTIN and the batch B2024 shown for
        // element (10).
        assertEquals("http://webapi.chinatrace.org/chinaBatchApp/?productCode=06901234000016&batch=B2024", trace.getStringExtra("IntentUrl"));
    }

    @Test
    public void aStoredCardShowsItsFieldsAndAStoredLinkOpensInTheBrowser() {
        ScanResultActivity card = history("s4", "李四");
        assertTrue(Screens.shows(card.findViewById(R.id.rvScanningResult), "13900000000"));
        assertTrue(Screens.shows(card.findViewById(R.id.pageTitle), "保存到通讯录"));

        ScanResultActivity link = history("s2", "http://www.example.com/product/1");
        // A plain link has no right-hand action; tapping the link row itself opens the browser.
        assertEquals(View.GONE, link.findViewById(R.id.llRight).getVisibility());
        ((RecyclerView) link.findViewById(R.id.rvScanningResult)).getChildAt(0).performClick();
        assertEquals("http://www.example.com/product/1", shadowOf(link).getNextStartedActivity().getStringExtra("IntentUrl"));
    }

    @Test
    public void eachProductOfAMultiProductResultOpensItsDetail() {
        ScanResultActivity activity = history("s5", "进口黄油曲奇");
        RecyclerView rows = activity.findViewById(R.id.rvScanningResult);
        // The product cards sit at the end of the list, so the list scrolls there before the test
        // waits for their names.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        TestBackend.await(() -> Screens.shows(rows, "Butter Cookies") && Screens.shows(rows, "黄油曲奇（礼盒装）"));
        View card = null;
        // Only currently attached children are searched; card stays null if that row is not laid
        // out, and the click below would then throw NullPointerException.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.shows(rows.getChildAt(i), "黄油曲奇（原味）")) {
                card = rows.getChildAt(i);
            }
        }
        card.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The detail screen is built by hand from the started intent, since Robolectric records
        // the start but does not launch it.
        ProductCheckDetailActivity detail = Robolectric.buildActivity(ProductCheckDetailActivity.class, open).setup().get();
        View info = detail.findViewById(R.id.rvInfo);
        assertTrue(Screens.shows(info, "进口商信息") && Screens.shows(info, "上海市黄浦区示例路5号"));
        assertFalse(Screens.shows(info, "样板食品进口有限公司"));
    }
}
