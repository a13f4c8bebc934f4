/*
 * Tests the GPC category picker and the net-content unit picker. Neither picker returns an
 * activity result; each posts an event on the default EventBus, and the two subscribers here store
 * the picked description or unit code in the picked field. The test registers before each test and
 * unregisters after it. The category picker opens one screen per level, each built from the intent
 * the previous one started, and posts when a level-four row is tapped. The unit picker receives
 * the current unit as a Parcelable, ticks it, filters by name, and posts only when a unit is
 * chosen.
 */
package com.wellalor.zgbmapp.ui.categroySearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.productManger.ProductSeed;
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentData;
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentEvent;
import com.wellalor.zgbmapp.ui.productManger.entity.SelectProductGpcResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GPC category picker and the net-content unit picker that the add, edit and record forms open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductPickersTest {

    /**
     * Holds a String from whichever event arrived last; JUnit makes a new instance for each test,
     * so it starts as null.
     */
    private Object picked;

    @Subscribe
    public void onCategory(SelectProductGpcResultEvent e) {
        // Stores the picked GPC class's description.
        picked = e.getGpcClassItemData().getDescription();
    }

    @Subscribe
    public void onUnit(NetContentEvent e) {
        // Stores the picked unit's code, not its shown name.
        picked = e.getData().getCode();
    }

    @Before
    public void setUp() {
        // The enterprise seed is in place before any picker screen loads.
        ProductSeed.enterprise();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering in @After runs even when a test fails, so no later test receives events
        // here.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Waits until the adapter holds exactly count items, then returns the texts of the given view
     * in the laid-out rows.
     */
    private static List<String> rows(Activity a, int list, int text, int count) {
        RecyclerView rv = a.findViewById(list);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == count);
        return ProductSeed.texts(rv, text);
    }

    /** Opens the level the last tap asked for, as the tapped screen's intent says. */
    private static ProductCategorySearchActivity next(Activity from) {
        // Takes the intent the tapped level started and builds the next level from it with the
        // same extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ProductCategorySearchActivity.class, intent).setup().get();
    }

    @Test
    public void categoryIsPickedByDrillingDownToLevelFourOrBySearch() {
        ProductCategorySearchActivity top = Robolectric.buildActivity(ProductCategorySearchActivity.class).setup().get();
        assertEquals(Arrays.asList("食品/饮料/烟草", "美容/个人护理/卫生"), rows(top, R.id.rvCategory, R.id.tvCategroy, 2));
        ProductSeed.tap(top.findViewById(R.id.rvCategory), R.id.tvCategroy, "食品/饮料/烟草");
        ProductCategorySearchActivity second = next(top);
        assertEquals(Arrays.asList("饮料", "烘焙食品"), rows(second, R.id.rvCategory, R.id.tvCategroy, 2));
        ProductSeed.tap(second.findViewById(R.id.rvCategory), R.id.tvCategroy, "饮料");
        ProductCategorySearchActivity third = next(second);
        rows(third, R.id.rvCategory, R.id.tvCategroy, 2);
        ProductSeed.tap(third.findViewById(R.id.rvCategory), R.id.tvCategroy, "非酒精饮料（即饮）");
        ProductCategorySearchActivity fourth = next(third);
        rows(fourth, R.id.rvCategory, R.id.tvCategroy, 2);
        // The tap on a level-four row posts the pick; no fifth screen is opened.
        ProductSeed.tap(fourth.findViewById(R.id.rvCategory), R.id.tvCategroy, "果汁及果汁饮料（即饮）");
        assertEquals("果汁及果汁饮料（即饮）", picked);
        // Both the first and the last level screens are finishing once the pick is made.
        assertTrue(top.isFinishing() && fourth.isFinishing());

        ProductCategorySearchActivity search = Robolectric.buildActivity(ProductCategorySearchActivity.class).setup().get();
        rows(search, R.id.rvCategory, R.id.tvCategroy, 2);
        EditText box = search.findViewById(R.id.search_all_product);
        box.setText("牙");
        // onEditorAction with the search action runs the search as the keyboard's search key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.await(() -> ProductSeed.texts(search.findViewById(R.id.rvCategory), R.id.tvCategroy).contains("牙刷"));
        // Only the matching classes remain, in the order shown.
        assertEquals(Arrays.asList("牙膏", "牙刷"), ProductSeed.texts(search.findViewById(R.id.rvCategory), R.id.tvCategroy));
    }

    private static NetContentSearchActivity units(NetContentData chosen) {
        Bundle bundle = new Bundle();
        // The current unit goes in as a Parcelable under NET_CONTENT, which the screen uses to
        // tick it.
        bundle.putParcelable("NET_CONTENT", chosen);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetContentSearchActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(NetContentSearchActivity.class, intent).setup().get();
    }

    @Test
    public void unitListStartsAtTheChosenUnitFiltersByNameAndHandsThePickBack() {
        NetContentSearchActivity a = units(new NetContentData("MLT", "毫升", "millilitre"));
        RecyclerView rv = a.findViewById(R.id.rvNetContent);
        assertEquals(Arrays.asList("克", "千克", "毫升", "升", "个", "毫克"), rows(a, R.id.rvNetContent, R.id.cbNetContent, 6));
        // Index 2 is the millilitre row in the list of six, and it comes ticked because it matches
        // the unit passed in.
        assertTrue(((android.widget.CheckBox) rv.getChildAt(2).findViewById(R.id.cbNetContent)).isChecked());

        EditText box = a.findViewById(R.id.searchNetContent);
        box.setText("升");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Filtering is checked without a wait, so the shown rows change as soon as the search
        // action runs; both names containing 升 stay.
        assertEquals(Arrays.asList("毫升", "升"), ProductSeed.texts(rv, R.id.cbNetContent));
        ProductSeed.tap(rv, R.id.cbNetContent, "升");
        a.findViewById(R.id.llRight).performClick();
        // Confirming hands back the code LTR of the ticked row, not its name.
        assertEquals("LTR", picked);
        assertTrue(a.isFinishing());
    }

    @Test
    public void unitScreenRefusesToCloseWithoutAUnit() {
        // An all-empty unit leaves every row unticked.
        NetContentSearchActivity a = units(new NetContentData("", "", ""));
        rows(a, R.id.rvNetContent, R.id.cbNetContent, 6);
        a.findViewById(R.id.llRight).performClick();
        assertEquals("请选择净含量单位", ShadowToast.getTextOfLatestToast());
        // With nothing ticked, confirming posts no event and the screen stays open.
        assertTrue(picked == null && !a.isFinishing());
    }
}
