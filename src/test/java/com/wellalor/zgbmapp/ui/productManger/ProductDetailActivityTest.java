/*
 * Works the product detail screen against the test backend. Each test seeds the enterprise data,
 * opens a product from the list hosted by the fragment test, and then uses the top-right popup.
 * Robolectric starts no activity by itself, so results are passed between screens by hand. The
 * intent a screen started is taken from its shadow to build the next screen, and the edit screen's
 * result is fed back with receiveResult. openFromList sets the detail field that the other helpers
 * read, so it must run first.
 */
package com.wellalor.zgbmapp.ui.productManger;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.widget.FormItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Server;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's detail: its rows and barcode, then copy-add, edit, delete and share from its popup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductDetailActivityTest {

    private ProductDetailActivity detail;

    /** Opens the detail of a row as the list does. */
    private void openFromList(String gtin) {
        AppCompatActivity host = ProductManagerFragmentTest.host();
        RecyclerView rv = host.findViewById(R.id.rvProducts);
        // The list loads asynchronously; tapping before the row exists would make tap throw its
        // AssertionError.
        TestBackend.await(() -> ProductSeed.texts(rv, R.id.tvProductCode).contains("商品条码 " + gtin));
        ProductSeed.tap(rv, R.id.tvProductCode, "商品条码 " + gtin, R.id.rlProduct);
        // Building the detail from the intent the row tap started gives it the same product the
        // list holds.
        detail = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private Map<String, String> rows() {
        // A LinkedHashMap keeps the rows in display order; a repeated key keeps its last value.
        Map<String, String> rows = new LinkedHashMap<>();
        ViewGroup list = detail.findViewById(R.id.llAttributes);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView key = list.getChildAt(i).findViewById(R.id.tvAttributeKey);
            // Children without a key view are skipped.
            if (key != null) rows.put(key.getText().toString(), ((TextView) list.getChildAt(i).findViewById(R.id.tvAttributeValue)).getText().toString());
        }
        return rows;
    }

    private void popup(int item) {
        detail.findViewById(R.id.llRight).performClick();
        // The menu is a PopupWindow, not a dialog, so it is reached as the latest popup through
        // the application's shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /**
     * Clicks the positive button of the newest dialog, which must be a support AlertDialog or the
     * cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsRowsAndBarcodeThenEditSavesAndDeleteRemoves() {
        Server s = ProductSeed.enterprise();
        JsonObject open = new JsonObject();
        // A share row for the seed's card number makes WeChat sharing count as open, which the
        // edit step waits for.
        open.addProperty("cardNo", "CN6901234");
        s.store.table("pm_wechatShare").add(open);
        openFromList("06901234000016");
        Map<String, String> rows = rows();
        assertEquals("06901234000016", rows.get("商品条码"));
        assertEquals("碳酸饮料及饮用水（即饮）", rows.get("产品分类"));
        assertEquals("毫升", rows.get("净含量单位"));
        assertEquals("是", rows.get("是否公开"));
        // 0x89 is the first byte of the PNG signature, so the barcode image was saved as a PNG
        // named by the GTIN.
        assertEquals((byte) 0x89, s.file("gtin_06901234000016.png")[0]);

        popup(R.id.tvEdit);
        Intent editIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        ProductEditActivity edit = Robolectric.buildActivity(ProductEditActivity.class, editIntent).setup().get();
        assertEquals("06901234000016", ((FormItem) edit.findViewById(R.id.gtinForm)).getContent());
        ((FormItem) edit.findViewById(R.id.brandForm)).setContent("山泉");
        // The presenter field is private and read by name, so renaming it breaks this test only at
        // run time.
        ProductManagerPresenter presenter = ReflectionHelpers.getField(edit, "mPresenter");
        // Submitting waits until the presenter reports WeChat sharing open.
        TestBackend.await(presenter::getMWeChatIsOpen);
        edit.findViewById(R.id.btnSubmit).performClick();
        TestBackend.await(edit::isFinishing);
        // The new brand row and RESULT_OK checked below depend on this delivery of the edit
        // result.
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("山泉", rows().get("品牌名称"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        popup(R.id.tvDelete);
        confirm();
        TestBackend.await(detail::isFinishing);
        // Null means that no stored product still has this GTIN.
        assertNull(s.store.first("pm_products", p -> Store.s(p, "gtin").equals("06901234000016")));
    }

    /** An update the server fails closes the progress dialog and asks to try again, the form still open. */
    @Test
    public void aFailedUpdateClosesTheProgressDialog() throws Exception {
        ProductSeed.enterprise();
        openFromList("06901234000016");
        popup(R.id.tvEdit);
        ProductEditActivity edit = Robolectric.buildActivity(ProductEditActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        // The endpoint fails until the handle closes; try-with-resources restores it even when an
        // assertion throws.
        try (AutoCloseable down = TestBackend.down("product/updateProduct")) {
            edit.findViewById(R.id.btnSubmit).performClick();
            // The progress dialog is already showing when the click returns, before the failed
            // response comes back.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            TestBackend.await(() -> !progress.isShowing());
            assertEquals("请稍后重试", ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
        }
    }

    private ProductAddActivity copy() {
        popup(R.id.tvCopy);
        // Copying closes the detail at once.
        assertTrue(detail.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return Robolectric.buildActivity(ProductAddActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private static String form(Activity a, int id) {
        return ((FormItem) a.findViewById(id)).getContent();
    }

    @Test
    public void copyOpensTheAddFormPrefilledAndDropsACategoryAboveLevelFour() {
        Server s = ProductSeed.enterprise();
        s.store.first("pm_products", p -> Store.s(p, "gtin").equals("06901234000023")).addProperty("unspsc", "50202300");
        openFromList("06901234000030");
        ProductAddActivity add = copy();
        assertEquals("全麦面包", form(add, R.id.cnNameForm));
        assertEquals("400克", form(add, R.id.specificationForm));
        assertEquals("人民币", form(add, R.id.currencyForm));

        openFromList("06901234000023");
        ProductAddActivity second = copy();
        assertEquals("橙汁饮料", form(second, R.id.cnNameForm));
        TestBackend.await(() -> form(second, R.id.unspscNameForm).isEmpty());
        // The first copy's form still holds its category, so only the copy of the changed product
        // loses it.
        assertEquals("面包（易腐）", form(add, R.id.unspscNameForm));
    }

    @Test
    public void shareOffersWeChatWhichIsNotInstalled() {
        ProductSeed.enterprise();
        openFromList("06901234000016");
        popup(R.id.tvShare);
        View weChat = ShadowDialog.getLatestDialog().findViewById(R.id.llWX);
        // WeChat is not installed under Robolectric, so the tap ends in the install prompt.
        weChat.performClick();
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
    }
}
