/*
 * Checks the search screen against the enterprise seed plus 45 added products whose names share a
 * prefix. The search helper types a keyword and fires the IME search action as the keyboard would.
 * One search narrows the list. A second search follows, and the box is changed right after it, so
 * the rows that arrive later must still come from the keyword that was submitted, not from the
 * box's current text.
 */
package com.wellalor.zgbmapp.ui.productManger;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search: a keyword replaces the list with the matching rows, and a long result loads its second page for that keyword, whatever the box holds by then. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductSearchActivityTest {

    private static void search(ProductSearchActivity a, String keyword) {
        EditText box = a.findViewById(R.id.etSearch);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordShowsMatchingRowsAndASecondPageLoads() {
        Server s = ProductSeed.enterprise();
        for (int i = 0; i < 45; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("cardNo", "CN6901234");
            // Each added product gets a distinct GTIN and an addTime one second later than the one
            // before.
            p.addProperty("gtin", String.format("0690123402%03d", i));
            p.addProperty("cnName", "促销装" + i);
            p.addProperty("addTime", String.format("2023-01-01 00:00:%02d", i));
            s.store.table("pm_products").add(p);
        }
        ProductSearchActivity a = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvProducts);
        // The unfiltered list shows 50 rows: the 5 seed products and the 45 added ones.
        TestBackend.await(() -> ProductSeed.texts(rv, R.id.tvProductName).size() == 50);

        search(a, "清泉");
        TestBackend.await(() -> ProductSeed.texts(rv, R.id.tvProductName).size() == 3);
        assertEquals(Arrays.asList("矿泉水（整箱24瓶）(Mineral Water 24 Pack)", "橙汁饮料(Orange Juice Drink)", "矿泉水(Mineral Water)"),
                ProductSeed.texts(rv, R.id.tvProductName));

        search(a, "促销装");
        ((EditText) a.findViewById(R.id.etSearch)).setText("清泉");
        TestBackend.await(() -> ProductSeed.texts(rv, R.id.tvProductName).size() == 45);
        // 促销装44 has the latest addTime, and the test expects it to lead the list.
        assertEquals("促销装44", ProductSeed.texts(rv, R.id.tvProductName).get(0));
        for (String name : ProductSeed.texts(rv, R.id.tvProductName)) assertTrue(name, name.startsWith("促销装"));
    }
}
