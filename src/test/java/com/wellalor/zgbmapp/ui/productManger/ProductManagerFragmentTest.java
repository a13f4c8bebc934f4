/*
 * Hosts the product list fragment alone in a bare activity and checks it against the enterprise
 * seed: the quota figures, the used bar's width, row order, swipe delete, the notice link and the
 * row tap that opens a detail. host and productNames are package-level so that other tests can
 * open the same list. Each call to host builds a new activity and fragment, which load their data
 * again from the backend.
 */
package com.wellalor.zgbmapp.ui.productManger;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.productManger.entity.ProductGetProductResponse;
import com.wellalor.zgbmapp.util.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 1 of Home, hosted alone: quota figures and bar, rows, swipe-delete, the notice link, a row's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductManagerFragmentTest {

    static AppCompatActivity host() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProductManagerFragment f = new ProductManagerFragment();
        // commitNow attaches the fragment synchronously, so its views exist when host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // The callers expect rows and figures after this call, just as when the fragment's tab is
        // on screen.
        f.setUserVisibleHint(true);
        return host;
    }

    /** The names the product list shows once loaded. */
    static List<String> productNames() {
        RecyclerView rv = host().findViewById(R.id.rvProducts);
        // An empty list never satisfies the wait, so at least one name must load.
        TestBackend.await(() -> !ProductSeed.texts(rv, R.id.tvProductName).isEmpty());
        return ProductSeed.texts(rv, R.id.tvProductName);
    }

    private static String text(AppCompatActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsQuotaAndRowsAndSwipeDeleteUpdatesBoth() {
        ProductSeed.enterprise();
        AppCompatActivity a = host();
        RecyclerView rv = a.findViewById(R.id.rvProducts);
        // The row count and the total are awaited together, so neither is read before it has
        // loaded.
        TestBackend.await(() -> ProductSeed.texts(rv, R.id.tvProductCode).size() == 5 && text(a, R.id.tvTotal).equals("50"));
        // The seed's quota of 50 with 5 products gives 5 used and 45 remaining.
        assertEquals(Arrays.asList("5", "45"), Arrays.asList(text(a, R.id.tvUsed), text(a, R.id.tvRemain)));
        // The full bar is the screen width less 60dp. With 5 of 50 used, the used part is a tenth
        // of it, rounded down by integer division as in the assertion.
        int bar = DisplayUtil.getScreenWidth(a) - DisplayUtil.dp2px(a, 60);
        assertEquals(bar * 5 / 50, a.findViewById(R.id.viewUsedProductCount).getLayoutParams().width);
        // Each row shows the Chinese name followed by the English one in brackets.
        assertEquals(Arrays.asList("薄荷牙膏(Mint Toothpaste)", "矿泉水（整箱24瓶）(Mineral Water 24 Pack)", "全麦面包(Whole Wheat Bread)",
                "橙汁饮料(Orange Juice Drink)", "矿泉水(Mineral Water)"), ProductSeed.texts(rv, R.id.tvProductName));

        // This taps the delete button inside the row for 06901234000030, which opens a
        // confirmation dialog.
        ProductSeed.tap(rv, R.id.tvProductCode, "商品条码 06901234000030", R.id.tvDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation, used drops to 4 and remaining rises to 46, so the quota figures
        // reload along with the rows.
        TestBackend.await(() -> text(a, R.id.tvUsed).equals("4"));
        assertEquals("46", text(a, R.id.tvRemain));
        assertEquals(4, ProductSeed.texts(rv, R.id.tvProductCode).size());

        a.findViewById(R.id.tvRead).performClick();
        // Only the started intent's class is checked; the read screen itself is not built.
        assertEquals(ProductManagerReadActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ProductSeed.tap(rv, R.id.tvProductCode, "商品条码 06901234000016", R.id.rlProduct);
        // The row tap passes the product as a Serializable extra under ITEM_KEY.
        ProductGetProductResponse.ProductData item = (ProductGetProductResponse.ProductData)
                shadowOf(a).getNextStartedActivity().getSerializableExtra(ProductDetailActivity.ITEM_KEY);
        assertEquals("矿泉水", item.getCnName());
    }

    /** A quota of 0 shows its figures with an empty used bar, and nothing fails. */
    @Test
    public void aZeroQuotaLeavesTheBarEmpty() {
        List<Throwable> errors = new ArrayList<>();
        // Any error RxJava sends to its global handler is collected, so it fails the assertion
        // below instead of going unseen.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // The first quota row in the store is set to 0 before the fragment loads.
            ProductSeed.enterprise().store.first("pm_quota", q -> true).addProperty("productAmount", 0);
            AppCompatActivity a = host();
            RecyclerView rv = a.findViewById(R.id.rvProducts);
            TestBackend.await(() -> text(a, R.id.tvTotal).equals("0") && ProductSeed.texts(rv, R.id.tvProductCode).size() == 5);
            assertTrue(errors.toString(), errors.isEmpty());
            assertEquals(0, a.findViewById(R.id.viewUsedProductCount).getLayoutParams().width);
        } finally {
            // Restores RxJava's default handler so that later tests are not affected.
            RxJavaPlugins.reset();
        }
    }
}
