/*
 * Exercises ProductAddActivity against a server that ProductSeed.enterprise seeds afresh before
 * each test. open grants the storage and camera permissions, starts the screen with
 * REFRESH_AND_SWITCH_KEY set and waits until company prefix 6901234 is loaded. The helpers then
 * fill FormItem fields, tap form rows and save through the public-choice dialog. Tests check the
 * stored pm_products row and the screen started after saving. They also check refusals for an
 * existing GTIN, a missing name, a full quota, foreign prefixes and unsupported scan formats.
 */
package com.wellalor.zgbmapp.ui.productManger;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens;
import com.wellalor.zgbmapp.ui.categroySearch.NetContentSearchActivity;
import com.wellalor.zgbmapp.ui.categroySearch.ProductCategorySearchActivity;
import com.wellalor.zgbmapp.ui.productManger.entity.GpcClassItemData;
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentData;
import com.wellalor.zgbmapp.ui.productManger.entity.NetContentEvent;
import com.wellalor.zgbmapp.ui.productManger.entity.SelectProductGpcResultEvent;
import com.wellalor.zgbmapp.widget.FormItem;
import com.wellalor.zgbmapp.widget.InputWithSelectView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.CoreApi;
import backend.Server;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a product: the GTIN by typing, at random or from a scan; the form; the server's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductAddActivityTest {

    /**
     * The seeded server; tests read and edit its store directly.
     */
    private Server s;
    /**
     * The screen under test; open replaces it, so code after a second open works on the new
     * instance.
     */
    private ProductAddActivity a;

    @Before
    public void setUp() {
        s = ProductSeed.enterprise();
        open();
    }

    private void open() {
        // Permissions are granted before the activity is built, so the screen's permission checks
        // pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductAddActivity.class)
                .putExtra(ProductAddActivity.REFRESH_AND_SWITCH_KEY, true);
        a = Robolectric.buildActivity(ProductAddActivity.class, intent).setup().get();
        // Every helper below assumes the prefix list has loaded, so open blocks until it shows
        // 6901234.
        TestBackend.await(() -> text(R.id.codeListView).equals("6901234"));
    }

    /**
     * Reads the shown text whatever widget holds it; any other view must be a TextView, or the
     * cast throws ClassCastException.
     */
    private String text(int id) {
        View v = a.findViewById(id);
        if (v instanceof InputWithSelectView) return ((InputWithSelectView) v).getContent();
        if (v instanceof FormItem) return ((FormItem) v).getContent();
        return ((TextView) v).getText().toString();
    }

    private void set(int id, String content) {
        ((FormItem) a.findViewById(id)).setContent(content);
    }

    /** Taps a form row as a user does (the row, not the FormItem, takes the tap). */
    private void tapForm(int id) {
        a.findViewById(id).findViewById(R.id.rlFormItem).performClick();
    }

    private void typeItemDigits(String digits) {
        EditText et = a.findViewById(R.id.etGting1);
        et.requestFocus();
        // Setting the digits starts the asynchronous GTIN check, so callers wait on tvCompleteCode
        // or a toast.
        et.setText(digits);
    }

    /**
     * Appends the check digit to a 13-digit body, giving a 14-digit GTIN; gtin("0690123400099") is
     * that body plus CoreApi.checkDigit of it.
     */
    private static String gtin(String first13) {
        return first13 + CoreApi.checkDigit(first13);
    }

    /** The required fields but the GTIN, the category and unit as their pickers hand them back. */
    private void fillRequired(String name) {
        set(R.id.cnNameForm, name);
        set(R.id.brandForm, "清泉");
        set(R.id.keywordForm, "饮料");
        set(R.id.codeNetForm, "500");
        EventBus.getDefault().post(new SelectProductGpcResultEvent(new GpcClassItemData(5, 3, "10000233", "4", "果汁及果汁饮料（即饮）", "")));
        EventBus.getDefault().post(new NetContentEvent(new NetContentData("MLT", "毫升", "millilitre")));
        set(R.id.consumerAvailabilityDateTimeForm, "2024-03-01");
        a.findViewById(R.id.rbImagesNoneYes).performClick();
    }

    private void save() {
        // Saving asks whether the product is public, and the latest dialog is always answered yes.
        a.findViewById(R.id.llRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPublicYes).performClick();
    }

    @Test
    public void typedGtinAndPickedFieldsAreSavedAndTheListShowsTheProduct() throws Exception {
        // Item digits 00099 after a leading 0 and prefix 6901234 give the 13-digit body
        // 0690123400099.
        typeItemDigits("00099");
        String gtin = gtin("0690123400099");
        TestBackend.await(() -> text(R.id.tvCompleteCode).equals(gtin));
        set(R.id.cnNameForm, "柠檬茶");
        set(R.id.brandForm, "清泉");
        set(R.id.keywordForm, "柠檬茶");
        set(R.id.codeNetForm, "500");

        // Tapping the category row starts the search screen, which the test builds from the
        // started intent and searches until exactly one match remains.
        tapForm(R.id.unspscNameForm);
        ProductCategorySearchActivity category = Robolectric.buildActivity(ProductCategorySearchActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        EditText box = category.findViewById(R.id.search_all_product);
        box.setText("果汁");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.await(() -> ProductSeed.texts(category.findViewById(R.id.rvCategory), R.id.tvCategroy).size() == 1);
        // Tapping the single match hands the category back to the add screen, whose row shows it
        // at once.
        ProductSeed.tap(category.findViewById(R.id.rvCategory), R.id.tvCategroy, "果汁及果汁饮料（即饮）");
        assertEquals("果汁及果汁饮料（即饮）", text(R.id.unspscNameForm));

        tapForm(R.id.codeNetContentForm);
        NetContentSearchActivity unit = Robolectric.buildActivity(NetContentSearchActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The unit list loads six units; ticking one and confirming sets the unit, and the
        // specification joins net content 500 with its name, giving 500毫升.
        TestBackend.await(() -> ProductSeed.texts(unit.findViewById(R.id.rvNetContent), R.id.cbNetContent).size() == 6);
        ProductSeed.tap(unit.findViewById(R.id.rvNetContent), R.id.cbNetContent, "毫升");
        unit.findViewById(R.id.llRight).performClick();
        assertEquals("500毫升", text(R.id.specificationForm));

        tapForm(R.id.consumerAvailabilityDateTimeForm);
        // ProductSeed.pick answers the open date picker, and only the yyyy-MM-dd shape of the
        // result is checked.
        ProductSeed.pick(-1);
        assertTrue(text(R.id.consumerAvailabilityDateTimeForm).matches("\\d{4}-\\d{2}-\\d{2}.*"));
        // The upload tap opens the picker, BusinessScreens.answerPicker supplies an image, and the
        // test waits until it is the single photo row.
        a.findViewById(R.id.tvUploadPhoto).performClick();
        BusinessScreens.answerPicker(a);
        RecyclerView photos = a.findViewById(R.id.rvPhotos);
        TestBackend.await(() -> photos.getChildCount() == 1);
        save();

        // Saving finishes the screen and starts ProductAddSuccessWeixinActivity; this test adds no
        // sharing row, unlike the random-GTIN test.
        TestBackend.await(a::isFinishing);
        assertEquals(ProductAddSuccessWeixinActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The stored row keeps the unit code MLT rather than its name, plus one image entity for
        // the uploaded photo.
        JsonObject row = s.store.first("pm_products", p -> Store.s(p, "gtin").equals(gtin));
        assertEquals("MLT", Store.s(row, "codeNetContent"));
        assertEquals(1, row.getAsJsonArray("imageEntities").size());
        // The product list, read through ProductManagerFragmentTest, shows the new product first.
        assertEquals("柠檬茶", ProductManagerFragmentTest.productNames().get(0));
    }

    @Test
    public void randomGtinWithWeChatSharingOnLeadsToTheResultScreen() {
        JsonObject open = new JsonObject();
        open.addProperty("cardNo", "CN6901234");
        s.store.table("pm_wechatShare").add(open);
        // Reopening after adding the sharing row makes the presenter load that state, and the test
        // waits on its flag through the private mPresenter field.
        open();
        ProductManagerPresenter presenter = ReflectionHelpers.getField(a, "mPresenter");
        TestBackend.await(presenter::getMWeChatIsOpen);
        a.findViewById(R.id.llOnekeyRandomGtin).performClick();
        // The random GTIN is 14 digits, starts with 0 and prefix 6901234, and ends with the check
        // digit of its first 13.
        TestBackend.await(() -> text(R.id.tvCompleteCode).length() == 14);
        String gtin = text(R.id.tvCompleteCode);
        assertTrue(gtin.startsWith("06901234") && gtin.equals(gtin(gtin.substring(0, 13))));
        // substring(8, 13) skips the leading 0 and the seven-digit prefix, leaving the five item
        // digits that the item field shows.
        assertEquals(gtin.substring(8, 13), text(R.id.etGting1));
        fillRequired("蜂蜜柚子茶");
        save();

        // With sharing on, saving starts ProductAddResultActivity; the test waits because the save
        // is asynchronous.
        TestBackend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        ProductAddResultActivity r = Robolectric.buildActivity(ProductAddResultActivity.class, result).setup().get();
        TextView indicator = r.findViewById(R.id.llAttributes).findViewById(R.id.tvAttributeValue);
        // Reads the value of the first attribute row, which must be 0 here.
        assertEquals("0", indicator.getText().toString());
        // The right-hand action opens a popup window, and choosing return-to-list finishes the
        // result screen.
        r.findViewById(R.id.llRight).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvReturnList).performClick();
        assertTrue(r.isFinishing());
    }

    @Test
    public void refusesAnExistingGtinAMissingNameAndAFullQuota() {
        // Item digits 00001 form a GTIN that already exists, so the check shows the exists toast
        // and clears both the digits and the full code.
        typeItemDigits("00001");
        TestBackend.await(() -> "该条码已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.etGting1) + text(R.id.tvCompleteCode));

        typeItemDigits("00098");
        TestBackend.await(() -> text(R.id.tvCompleteCode).length() == 14);
        a.findViewById(R.id.llRight).performClick();
        // With a free GTIN but no name, the save tap stops at the name check.
        assertEquals("请输入产品名称", ShadowToast.getTextOfLatestToast());

        // Setting productAmount to 5 on the quota row fills the quota, so the save is refused with
        // the limit toast and the screen stays open.
        s.store.first("pm_quota", q -> true).addProperty("productAmount", 5);
        fillRequired("柚子茶");
        save();
        TestBackend.await(() -> "产品数量已达上限，请先申请增加产品数量".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!a.isFinishing());
    }

    private void scan(String format, String result) {
        // Taps the scan button, takes the intent started for a result and hands back the format
        // and text as the IntentFormat and IntentResult extras.
        a.findViewById(R.id.llScan).performClick();
        Intent scanner = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("IntentFormat", format).putExtra("IntentResult", result));
    }

    @Test
    public void scanResultFillsTheGtinOnlyForOwnPrefixesAndFormats() {
        // An EAN_13 on another prefix of the enterprise, 69234567, switches the prefix list to it
        // and leaves 0001 as item digits; the full code gains a leading 0.
        String ean = gtin("692345670001");
        scan("EAN_13", ean);
        assertEquals("69234567", text(R.id.codeListView));
        assertEquals("0001", text(R.id.etGting1));
        assertEquals("0" + ean, text(R.id.tvCompleteCode));

        // An ITF code starts with its indicator digit, here 1, which fills the designator, and the
        // exists toast shows that the rest matches a stored product.
        scan("ITF", "16901234000044");
        assertEquals("1", text(R.id.codeListDesignator));
        TestBackend.await(() -> "该条码已存在".equals(ShadowToast.getTextOfLatestToast()));

        // UPC_A is refused by its format and 6911111 as a foreign prefix, each with its own toast;
        // the first scan's GTIN was never stored, since a scan alone saves nothing.
        scan("UPC_A", "690123400001");
        assertEquals("条码格式不正确", ShadowToast.getTextOfLatestToast());
        scan("EAN_13", "6911111000014");
        assertEquals("厂商识别代码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(s.store.first("pm_products", p -> Store.s(p, "gtin").equals("0" + ean)));
    }
}
