/*
 * Tests the order list for a normal account and for the enterprise account. The tall screen
 * qualifier lets the list lay out every order as a child view, which row() relies on because it
 * only scans bound children. The enterprise test checks the order rows and opens payment for an
 * unpaid order. It then downloads an invoice and opens it in a viewer, and finally deletes an
 * order and reloads the list through a RefreshOrderEvent. File provider roots are cleared before
 * the download and after each test.
 */
package com.wellalor.zgbmapp.ui.mineOrder;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.FilmOrderTest;
import com.wellalor.zgbmapp.ui.mineOrder.entity.RefreshOrderEvent;
import com.wellalor.zgbmapp.ui.valueAddedService.ServicePayActivity;
import com.zendatro.netlib.baseUI.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MineOrderTest {

    /**
     * Finds a bound row by its business label and a date prefix.
     */
    private static View row(RecyclerView list, String business, String date) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (((TextView) r.findViewById(R.id.tvBusiness)).getText().toString().equals(business)
                    && ((TextView) r.findViewById(R.id.tvDate)).getText().toString().startsWith(date)) return r;
        }
        // Throws instead of returning null, so the != null check in the wait below only returns
        // true once the row exists.
        throw new IllegalStateException("no order " + business + " " + date);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Leaves no storage root of this test behind for the next test's downloads. */
    @After
    public void forgetRoots() throws Exception {
        // Clears the roots with the helper from the other test class.
        FilmOrderTest.forgetFileProviderRoots();
    }

    @Test
    public void aNormalUserSeesTheRegistrationOrder() {
        TestBackend.login("13800000001");
        MineOrderActivity activity = Robolectric.setupActivity(MineOrderActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvMineOrder);
        // The normal account has exactly one order.
        TestBackend.await(() -> list.getChildCount() == 1);
        View r = row(list, "注册", "2025-09-01");
        assertEquals("示例商贸有限公司", text(r, R.id.tvCompany));
        assertEquals("已完成", text(r, R.id.tvStatus));
        assertEquals(View.GONE, r.findViewById(R.id.btnPay).getVisibility());
    }

    @Test
    public void anEnterpriseSeesItsOrdersPaysDeletesAndDownloadsInvoices() throws Exception {
        // Also cleared at the start, so the download below begins with no roots left over.
        FilmOrderTest.forgetFileProviderRoots();
        TestBackend.login("ent001");
        MineOrderActivity activity = Robolectric.setupActivity(MineOrderActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvMineOrder);
        TestBackend.await(() -> row(list, "微站费用", "2025-08-01") != null);
        View history = row(list, "注册", "2024-03-15");
        assertEquals("示例食品有限公司", text(history, R.id.tvCompany));
        // The invoice button shows on one finished order and is hidden on the other.
        assertEquals(View.VISIBLE, history.findViewById(R.id.btnDownInvoice).getVisibility());
        assertEquals(View.GONE, row(list, "变更", "2025-06-15").findViewById(R.id.btnDownInvoice).getVisibility());
        View mini = row(list, "微站费用", "2025-08-01");
        assertEquals("未支付", text(mini, R.id.tvStatus));

        mini.findViewById(R.id.btnPay).performClick();
        // Payment is started for a result, with the order number passed as an extra.
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ServicePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("WZ2025080100001", pay.getStringExtra("IntentSn"));
        // Cleared, so that the next check sees only the Intent started by the invoice download.
        shadowOf(activity).clearNextStartedActivities();

        history.findViewById(R.id.btnDownInvoice).performClick();
        // The download answers later, so the test waits until the viewer Intent is recorded.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // The test expects the saved file at exactly this path under the app folder.
        assertTrue(new File(BaseActivity.getAppFileFolderPath() + "Invoiceinvoice_ZC2024031500001.pdf.pdf").exists());

        // Takes the row count before the delete, so the drop by one can be checked.
        int rows = list.getAdapter().getItemCount();
        mini.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The adapter loses the row first.
        TestBackend.await(() -> list.getAdapter().getItemCount() == rows - 1);
        EventBus.getDefault().post(new RefreshOrderEvent());
        // After the refresh event, the list is reloaded and laid out with one row fewer.
        TestBackend.await(() -> list.getChildCount() == rows - 1);
    }
}
