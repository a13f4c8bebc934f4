/*
 * Robolectric tests for the film order list, the order detail and the per-order code list, against
 * TestBackend's seeded orders. The list test downloads files through FileProvider, which keeps
 * static roots, so the cache is cleared before that test and after every test. order() and shows()
 * look only at laid-out rows. The tall-screen config makes room for every seeded order to be laid
 * out at once. The detail tests pass an Order that holds only an id, so everything else they
 * assert comes from the detail screen's own load.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity.GetOrderListResponse;
import com.wellalor.zgbmapp.widget.FormItem;
import com.zendatro.netlib.baseUI.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static com.wellalor.zgbmapp.ui.barcodeMerchantBridge.BarcodeMerchantBridgeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2000dp screen height lets more rows become RecyclerView children, which row() and shows()
 * need in order to find them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FilmOrderTest {

    /**
     * Returns the whole row whose title is this order number. It throws through row() if the row
     * is not laid out.
     */
    private static View order(RecyclerView list, String sn) {
        return (View) row(list, R.id.tvTitle, sn).getParent();
    }

    /** Whether a laid-out row shows the order number or code. */
    private static boolean shows(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Order rows show the order number in tvTitle and code rows show the code in tvCode,
            // so one helper serves both lists.
            for (int id : new int[]{R.id.tvTitle, R.id.tvCode}) {
                TextView t = list.getChildAt(i).findViewById(id);
                if (t != null && t.getText().toString().equals(text)) return true;
            }
        }
        return false;
    }

    /** FileProvider keeps the storage roots of the first test that used it; each test has its own. */
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map, so it is read through reflection with a null receiver.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Leaves no storage root of this test behind for the next test's downloads. */
    @After
    public void forgetRoots() throws Exception {
        forgetFileProviderRoots();
    }

    @Test
    public void listsFiltersDeletesAndDownloadsFilmOrders() throws Exception {
        // Also cleared at the start, in case an earlier test class used FileProvider.
        forgetFileProviderRoots();
        TestBackend.login("ent001");
        FilmOrderActivity activity = Robolectric.setupActivity(FilmOrderActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvFilmOrder);
        TestBackend.await(() -> shows(list, "JP2025050100001"));
        View made = order(list, "JP2025050100001");
        assertEquals("制作完成", ((TextView) made.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("X2", ((TextView) made.findViewById(R.id.tvNum)).getText().toString());
        // An order that is still being made has no operation bar, while an unpaid order shows its
        // pay button.
        assertEquals(View.GONE, order(list, "JP2025060100002").findViewById(R.id.llOperate).getVisibility());
        assertEquals(View.VISIBLE, order(list, "JP2025071500004").findViewById(R.id.btnPay).getVisibility());

        // the film of a made order: a zip of its codes saved in the app folder, then opened
        made.findViewById(R.id.btnDownFilm).performClick();
        // The path is the app folder, then "Film", then "film_" with the order number and ".zip".
        File film = new File(BaseActivity.getAppFileFolderPath() + "Filmfilm_JP2025050100001.zip");
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Once downloaded, the file is opened with an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // More than 100 bytes shows that real content was written, not an empty file.
        assertTrue(film.length() > 100);
        made.findViewById(R.id.btnDownInvoice).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(new File(BaseActivity.getAppFileFolderPath() + "Invoiceinvoice_JP2025050100001.pdf").exists());

        order(list, "JP2025071500004").findViewById(R.id.btnDelete).performClick();
        TestBackend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete succeeds the row is gone from the laid-out rows.
        assertTrue(!shows(list, "JP2025071500004"));

        activity.findViewById(R.id.tvFilter).performClick();
        // The filter menu lives in a PopupWindow with its own window, outside the activity's view
        // tree, so its content view is reached through the private field.
        Field field = FilmOrderActivity.class.getDeclaredField("mPopupWindow");
        field.setAccessible(true);
        View popup = ((PopupWindow) field.get(activity)).getContentView();
        // Filtering on the making status keeps the order that is being made and drops both the
        // made order and the unpaid one.
        popup.findViewById(R.id.rlMaking).performClick();
        popup.findViewById(R.id.tvConfirm).performClick();
        TestBackend.await(() -> shows(list, "JP2025060100002") && !shows(list, "JP2025050100001"));
        assertTrue(!shows(list, "JP2025070100003"));
    }

    @Test
    public void detailShowsTheOrderAndItsCodesCanBeRemovedButNotTheLast() {
        TestBackend.login("ent001");
        GetOrderListResponse.Order item = new GetOrderListResponse.Order();
        item.setId("9003");
        // Only the id is set, so the count, status, amount and order number asserted below must
        // come from the screen's own load of order 9003.
        Intent intent = new Intent().putExtra(FilmOrderDetailActivity.ITEM_KEY, item);
        FilmOrderDetailActivity detail = Robolectric.buildActivity(FilmOrderDetailActivity.class, intent).setup().get();
        TextView count = detail.findViewById(R.id.goodCountTv);
        // Count x2 means the order holds two codes. The remaining fields are checked only after
        // this wait, once the load has landed.
        TestBackend.await(() -> count.getText().toString().equals("x2"));
        assertEquals("待支付", ((TextView) detail.findViewById(R.id.orderStatusTv)).getText().toString());
        assertEquals("140", ((FormItem) detail.findViewById(R.id.payMoneyFormItem)).getContent());
        assertEquals("JP2025070100003", ((FormItem) detail.findViewById(R.id.orderNoFormItem)).getContent());

        detail.findViewById(R.id.lookOrderDetail).performClick();
        // The code list is started for a result, so its intent is taken from the for-result queue.
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        OrderCodeListActivity codes = Robolectric.buildActivity(OrderCodeListActivity.class, open).setup().get();
        RecyclerView list = codes.findViewById(R.id.rvOrderCode);
        TestBackend.await(() -> shows(list, "6901234001051"));
        ((View) row(list, R.id.tvCode, "6901234001044").getParent()).findViewById(R.id.tvRemove).performClick();
        // Removing a code sets RESULT_OK, so the detail screen can tell that the order changed.
        TestBackend.await(() -> shadowOf((Activity) codes).getResultCode() == Activity.RESULT_OK);
        TestBackend.await(() -> !shows(list, "6901234001044"));
        ((View) row(list, R.id.tvCode, "6901234001051").getParent()).findViewById(R.id.tvRemove).performClick();
        // With one code left, removing it is refused: an order keeps at least one code.
        TestBackend.await(() -> "订单至少保留一个条码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDetailThatFailedToLoadLeavesItsCodeListClosed() {
        TestBackend.login("ent001");
        GetOrderListResponse.Order item = new GetOrderListResponse.Order();
        item.setId("9999");
        Intent intent = new Intent().putExtra(FilmOrderDetailActivity.ITEM_KEY, item);
        FilmOrderDetailActivity detail = Robolectric.buildActivity(FilmOrderDetailActivity.class, intent).setup().get();
        // An unknown id fails to load and shows a toast.
        TestBackend.await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.lookOrderDetail).performClick();
        // After the failed load, tapping to view the codes starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivityForResult());
    }
}
