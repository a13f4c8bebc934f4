/*
 * Seeds an enterprise through ProductSeed and exercises the missing-product screen, whose pager
 * holds an unhandled tab at index 0 and a handled tab at index 1. Acting on a row goes through a
 * dialog that either marks the report fake or opens AdditionalRecordProductActivity for it. Either
 * path must drop the row from the unhandled list and make it the first handled row once the screen
 * is opened again. The field a is reassigned on each reopen, so tab always reads the current
 * instance.
 */
package com.wellalor.zgbmapp.ui.missingProduct;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.productManger.ProductSeed;
import com.wellalor.zgbmapp.ui.productManger.entity.GpcClassItemData;
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentData;
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentEvent;
import com.wellalor.zgbmapp.ui.productManger.entity.SelectProductGpcResultEvent;
import com.wellalor.zgbmapp.widget.FormItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import backend.Server;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Missing products: the two tabs, marking a report fake, and recording a missing GTIN. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MissingProductIndexActivityTest {

    private MissingProductIndexActivity a;

    /** The list of tab i, once the pager shows it. */
    private RecyclerView tab(int i) {
        ViewPager pager = a.findViewById(R.id.viewPagerMissingProduct);
        // Selecting the page and forcing a measure and layout at a fixed 1080 by 1920 size makes
        // the pager attach that page's fragment, so getView is not null below.
        pager.setCurrentItem(i);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.rvMissingProduct);
    }

    /**
     * Taps the row whose code text matches the GTIN, then taps the given action in the latest
     * dialog; action must be a view id from that dialog.
     */
    private static void sheet(RecyclerView rv, String gtin, int action) {
        ProductSeed.tap(rv, R.id.tvProductCode, "商品条码：" + gtin);
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
    }

    @Test
    public void markingFakeMovesTheRowToTheHandledTab() {
        ProductSeed.enterprise();
        a = Robolectric.buildActivity(MissingProductIndexActivity.class).setup().get();
        RecyclerView unhandled = tab(0);
        // Three seeded unhandled rows, listed newest code first as the assertion below shows.
        TestBackend.await(() -> ProductSeed.texts(unhandled, R.id.tvProductCode).size() == 3);
        assertEquals(Arrays.asList("商品条码：06901234000139", "商品条码：06901234000122", "商品条码：06901234000115"),
                ProductSeed.texts(unhandled, R.id.tvProductCode));
        sheet(unhandled, "06901234000139", R.id.tvFake);
        // After marking, the open list reloads and drops that row, leaving two.
        TestBackend.await(() -> ProductSeed.texts(unhandled, R.id.tvProductCode).size() == 2);

        // reopenHandled waits for exactly three handled rows, and the newly marked code must come
        // first among them.
        RecyclerView handled = reopenHandled();
        assertEquals("商品条码：06901234000139", ProductSeed.texts(handled, R.id.tvProductCode).get(0));
        // The status icon shows for a report marked fake; the recorded report in the second test
        // has it GONE.
        assertEquals(View.VISIBLE, handled.getChildAt(0).findViewById(R.id.ivStatus).getVisibility());
    }

    /** The handled tab of the screen opened anew (the open one keeps the list it loaded). */
    private RecyclerView reopenHandled() {
        // Replaces a, so later tab calls work on the new instance.
        a = Robolectric.buildActivity(MissingProductIndexActivity.class).setup().get();
        RecyclerView handled = tab(1);
        TestBackend.await(() -> ProductSeed.texts(handled, R.id.tvProductCode).size() == 3);
        return handled;
    }

    @Test
    public void recordingAMissingGtinStoresTheProductAndRefreshesTheList() {
        Server s = ProductSeed.enterprise();
        // Adds a pm_wechatShare row with this card number, which is the sharing state the
        // presenter later reports through getMWeChatIsOpen.
        JsonObject open = new JsonObject();
        open.addProperty("cardNo", "CN6901234");
        s.store.table("pm_wechatShare").add(open);
        a = Robolectric.buildActivity(MissingProductIndexActivity.class).setup().get();
        RecyclerView unhandled = tab(0);
        TestBackend.await(() -> ProductSeed.texts(unhandled, R.id.tvProductCode).size() == 3);
        sheet(unhandled, "06901234000122", R.id.tvAdditionalRecord);

        // The record screen is started for a result, so the test takes that intent and builds the
        // activity from it by hand.
        Intent recordIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        AdditionalRecordProductActivity r = Robolectric.buildActivity(AdditionalRecordProductActivity.class, recordIntent).setup().get();
        // Waits on the presenter's sharing flag, read from the private mPresenter field, so the
        // asynchronous check has finished before the form is filled.
        MissingProductPresenter presenter = ReflectionHelpers.getField(r, "mPresenter");
        TestBackend.await(presenter::getMWeChatIsOpen);
        for (int[] f : new int[][]{{R.id.formItemCnName}, {R.id.formItemBrand}, {R.id.formItemKeyword}}) {
            ((FormItem) r.findViewById(f[0])).setContent("补录果汁");
        }
        ((FormItem) r.findViewById(R.id.formItemCodeNet)).setContent("1");
        // Category and unit are set by posting the EventBus events their pickers send back, so no
        // picker screen is opened.
        EventBus.getDefault().post(new SelectProductGpcResultEvent(new GpcClassItemData(5, 3, "10000233", "4", "果汁及果汁饮料（即饮）", "")));
        EventBus.getDefault().post(new NetContentEvent(new NetContentData("LTR", "升", "litre")));
        ((FormItem) r.findViewById(R.id.formItemConsumerAvailabilityDateTime)).setContent("2024-03-01");
        r.findViewById(R.id.rbImagesNoneYes).performClick();
        r.findViewById(R.id.llRight).performClick();
        // Saving before choosing public or private is refused with this toast.
        assertEquals("请选择是否公开", ShadowToast.getTextOfLatestToast());

        // The public choice opens from the form's inner row, not the FormItem, and is answered
        // with yes in the dialog.
        r.findViewById(R.id.isPrivateForm).findViewById(R.id.rlFormItem).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPublicYes).performClick();
        r.findViewById(R.id.llRight).performClick();
        // A successful save finishes the record screen, and only then is the store checked.
        TestBackend.await(r::isFinishing);
        // The correction for this GTIN is stored with levels 1, and the product's specification
        // joins net content 1 with the unit name, giving 1升.
        assertEquals("1", Store.s(s.store.first("pm_corrects", c -> Store.s(c, "gtin").equals("06901234000122")), "levels"));
        assertEquals("1升", Store.s(s.store.first("pm_products", p -> Store.s(p, "gtin").equals("06901234000122")), "specification"));

        // The result is delivered to the index screen by hand, and that makes its unhandled list
        // reload down to two rows.
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        shadowOf(a).receiveResult(recordIntent, Activity.RESULT_OK, null);
        TestBackend.await(() -> ProductSeed.texts(unhandled, R.id.tvProductCode).size() == 2);
        RecyclerView handled = reopenHandled();
        assertEquals("商品条码：06901234000122", ProductSeed.texts(handled, R.id.tvProductCode).get(0));
        // A recorded report shows no status icon, unlike one marked fake.
        assertEquals(View.GONE, handled.getChildAt(0).findViewById(R.id.ivStatus).getVisibility());
    }
}
