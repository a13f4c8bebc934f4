/*
 * Tests the three category browsers: GPC, tariff and UNSPSC. Each list loads from the backend in
 * pages or levels, and tapping a row starts a new instance of the same activity for the child
 * level, which is built from the recorded intent. The search box replaces the top list's rows with
 * matches. The helpers read rows by visible child, so a row is found only once the RecyclerView
 * has laid it out, and each check waits for that. One case makes a page fail and another holds a
 * page at the server, to test retry and that a search drops a late page.
 */
package com.wellalor.zgbmapp.ui.categroySearch;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.Screens;
import com.wellalor.zgbmapp.widget.CommonPageTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class CategorySearchTest {

    /**
     * Reads the category text of the i-th laid-out child, not of adapter position i; a missing
     * child or a child without that text view, such as the footer, gives "".
     */
    private static String row(RecyclerView list, int i) {
        TextView text = list.getChildAt(i) == null ? null : list.getChildAt(i).findViewById(R.id.tvCategroy);
        return text == null ? "" : text.getText().toString(); // "" for the empty view
    }

    /**
     * Returns the first laid-out row whose text matches exactly, or null when no such row is on
     * screen; waiting for non-null therefore waits until it is bound.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (row(list, i).equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void gpcPagesOpensAChildLevelAndSearches() {
        TestBackend.start();
        GlobalCategorySearchActivity top = Robolectric.setupActivity(GlobalCategorySearchActivity.class);
        RecyclerView list = top.findViewById(R.id.rvGlobalCategroy);
        // 21 items means a page of 20 rows and the footer.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 21); // a page of 20 and the footer
        list.scrollToPosition(20);
        // Scrolling to the footer loads the next page: 20 + 3 rows and the footer make 24.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 24); // the second page: 3 more
        // Scrolling back lays out the first rows again, so rowWith can find the food row.
        list.scrollToPosition(0);
        TestBackend.await(() -> rowWith(list, "50000000 食品/饮料/烟草") != null);

        rowWith(list, "50000000 食品/饮料/烟草").performClick();
        GlobalCategorySearchActivity child = Robolectric.buildActivity(GlobalCategorySearchActivity.class,
                shadowOf(top).getNextStartedActivity()).setup().get();
        RecyclerView children = child.findViewById(R.id.rvGlobalCategroy);
        TestBackend.await(() -> rowWith(children, "50180000 烘焙/烤制食品") != null);
        // The search bar is hidden on the child level.
        assertEquals(View.GONE, child.findViewById(R.id.rlSearch).getVisibility());
        rowWith(children, "50180000 烘焙/烤制食品").performClick();
        // Tapping a row with no deeper level shows a toast instead of starting a screen.
        assertEquals("当前分类已是最后一级", ShadowToast.getTextOfLatestToast());

        ((EditText) top.findViewById(R.id.etSearch)).setText("饮料");
        top.findViewById(R.id.tvSearch).performClick();
        // A search result of 4 items is 3 matching rows and the footer.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4); // three matches and the no-more footer
        // row 2 is the third laid-out child, here the third match.
        assertEquals("50202200 饮料（非酒精）", row(list, 2));
    }

    /** A failed page offers a retry; a search cancels the page still in flight, so its rows never join the results. */
    @Test
    public void gpcRetriesAFailedPageAndASearchDropsThePageInFlight() throws Exception {
        // The same endpoint path is used to fail the first load and to hold the second page.
        String path = "productClassification/newQueryGlobalProductClassListOfDescriptionOrCode";
        GlobalCategorySearchActivity top;
        RecyclerView list;
        // The first page fails while the endpoint is down; closing the resource brings it back
        // before the retry below.
        try (AutoCloseable down = TestBackend.down(path)) {
            top = Robolectric.setupActivity(GlobalCategorySearchActivity.class);
            list = top.findViewById(R.id.rvGlobalCategroy);
            TestBackend.await(() -> "请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            TestBackend.await(() -> Screens.shows(list, "加载失败，点击重试"));
        }
        // The last laid-out child is the failed footer, and tapping it asks for the page again.
        list.getChildAt(list.getChildCount() - 1).performClick(); // the failed footer asks again
        TestBackend.await(() -> list.getAdapter().getItemCount() == 21);

        // The latch holds the next request to this path, and countDown releases it.
        CountDownLatch secondPage = TestBackend.holdNext(path);
        list.scrollToPosition(20);
        TestBackend.await(() -> true);
        TestBackend.await(() -> secondPage.getCount() == 1); // the second page is held at the server
        ((EditText) top.findViewById(R.id.etSearch)).setText("饮料");
        top.findViewById(R.id.tvSearch).performClick();
        // The search result of 4 items arrives while the second page is still held.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4);
        secondPage.countDown();
        // The pause gives the released page time to come back before the final check.
        Thread.sleep(300);
        TestBackend.await(() -> true);
        // The count stays at 4, so the late page's rows were not added to the search results.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void tariffPagesAndOpensAChapter() {
        TestBackend.start();
        TaxCategorySearchActivity top = Robolectric.setupActivity(TaxCategorySearchActivity.class);
        RecyclerView list = top.findViewById(R.id.rvTaxCategory);
        // The tariff list also starts with a page of 20 and the footer.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 21);
        list.scrollToPosition(20);
        // Scrolling to the footer loads more rows, and the wait lasts until chapter 22 is laid
        // out.
        TestBackend.await(() -> rowWith(list, "22 饮料、酒及醋") != null);

        rowWith(list, "22 饮料、酒及醋").performClick();
        TaxCategorySearchActivity chapter = Robolectric.buildActivity(TaxCategorySearchActivity.class,
                shadowOf(top).getNextStartedActivity()).setup().get();
        RecyclerView items = chapter.findViewById(R.id.rvTaxCategory);
        TestBackend.await(() -> rowWith(items, "2203 麦芽酿造的啤酒") != null);
        rowWith(items, "2203 麦芽酿造的啤酒").performClick(); // the child level opens nothing further
        // A child-level tariff row starts no screen.
        assertNull(shadowOf(chapter).getNextStartedActivity());

        ((EditText) top.findViewById(R.id.etSearch)).setText("茶");
        top.findViewById(R.id.tvSearch).performClick();
        TestBackend.await(() -> rowWith(list, "0902 茶") != null);
    }

    @Test
    public void unspscBrowsesDownToTheLeavesAndSearches() {
        TestBackend.start();
        UNCategorySearchActivity top = Robolectric.setupActivity(UNCategorySearchActivity.class);
        RecyclerView list = top.findViewById(R.id.rvUnCategory);
        // The top UNSPSC level shows four laid-out rows.
        TestBackend.await(() -> list.getChildCount() == 4);
        assertEquals("50000000 食品、饮料和烟草产品", row(list, 2));

        list.getChildAt(2).performClick();
        Intent open = shadowOf(top).getNextStartedActivity();
        UNCategorySearchActivity child = Robolectric.buildActivity(UNCategorySearchActivity.class, open).setup().get();
        RecyclerView children = child.findViewById(R.id.rvUnCategory);
        // The child level shows two rows, and its title is the parent's description without the
        // code.
        TestBackend.await(() -> children.getChildCount() == 2);
        assertEquals("食品、饮料和烟草产品", ((CommonPageTitle) child.findViewById(R.id.pageTitle)).getTvTitle());
        assertEquals("二级", ((TextView) children.getChildAt(0).findViewById(R.id.tvCategoryLevel)).getText().toString());
        assertEquals("50200000 饮料", row(children, 0));

        ((EditText) top.findViewById(R.id.etSearch)).setText("水");
        top.findViewById(R.id.tvSearch).performClick();
        // The search waits for a single row beginning with the expected code, so the earlier rows
        // are gone.
        TestBackend.await(() -> list.getChildCount() == 1 && row(list, 0).startsWith("50202301"));
        assertEquals("50202301 瓶装水", row(list, 0));
        list.getChildAt(0).performClick(); // a tier-4 class has no children to open
        // A tier-4 row starts no screen.
        assertNull(shadowOf(top).getNextStartedActivity());
    }
}
