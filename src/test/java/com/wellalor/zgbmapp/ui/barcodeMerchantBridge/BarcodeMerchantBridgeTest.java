/*
 * Robolectric tests that walk the code-selection and film-ordering flow one screen at a time: pick
 * codes on the bridge screen, confirm them, choose a scale, fill the invoice form, and reach
 * payment. Each step clicks a real view. next() then pops the intent that click started and sets
 * up the following activity from it, so the calls must follow the order in which the screens
 * start. Asynchronous loads are awaited through TestBackend, and row() and child() search only
 * views that exist. That is why several waits also require laid-out children. row and child are
 * package-visible so FilmOrderTest can reuse them.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.widget.FormItem;
import com.wellalor.zgbmapp.widget.InputWithSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodeMerchantBridgeTest {

    /**
     * Searches only the laid-out children, not every adapter item, and returns the first whose
     * view with this id shows exactly the text. It throws rather than returning null, so a missing
     * row fails the test at once.
     */
    static TextView row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().equals(text)) return t;
        }
        throw new IllegalStateException("no row " + text);
    }

    /** The first view under v that is of the type and, when text is given, shows it. */
    static <T extends View> T child(View v, Class<T> type, String text) {
        // Depth-first and pre-order: the view itself is checked before its children. A non-null
        // text is compared through a TextView cast. Returns null when nothing in the tree matches.
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = child(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Consumes one started intent per call and asserts its target before building, so a wrong
     * screen fails here rather than in a later lookup.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads the text shown in a form row, for example "70元" in the price rows.
     */
    private static String content(Activity a, int id) {
        return ((FormItem) a.findViewById(id)).getContent();
    }

    private static void fill(Activity a, int id, String text) {
        ((FormItem) a.findViewById(id)).setContent(text);
    }

    /**
     * Logs in as a firm user whose manufacturer code 6901234 fills the code field and prefixes
     * each listed code.
     */
    @Test
    public void picksCodesAndPlacesAFilmOrderThatTheAlipayStandInLeavesUnpaid() {
        TestBackend.login("ent001");
        BarcodeMerchantBridgeActivity bridge = Robolectric.setupActivity(BarcodeMerchantBridgeActivity.class);
        RecyclerView codes = bridge.findViewById(R.id.rvData);
        // Waits for the 20-item page and for more than three laid-out rows, because row() can only
        // find codes that are laid out.
        TestBackend.await(() -> codes.getAdapter().getItemCount() == 20 && codes.getChildCount() > 3);
        assertEquals("6901234", ((InputWithSelectView) bridge.findViewById(R.id.tcCodeInputView)).getContent());
        // The first row is the highest code. 690123499999 has EAN-13 check digit 0 (weighted sum
        // 150), which gives 6901234999990, so the list starts in descending order.
        assertEquals("6901234999990", ((TextView) codes.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());

        ((View) row(codes, R.id.tvContent, "6901234999990").getParent()).performClick();
        ((View) row(codes, R.id.tvContent, "6901234999983").getParent()).performClick();
        // The badge counts the picked codes: two taps give 2.
        assertEquals("2", ((TextView) bridge.findViewById(R.id.badgeTv)).getText().toString());
        bridge.findViewById(R.id.rlSelectedBarcode).performClick();

        SelectedBarcodeActivity selected = next(bridge, SelectedBarcodeActivity.class);
        RecyclerView ticks = selected.findViewById(R.id.rvSelectedBarcode);
        selected.findViewById(R.id.btnSubmit).performClick();
        // The selected screen opens with nothing ticked, so submitting straight away gives the
        // pick-a-code toast. Ticking one code then lets submit go on.
        assertEquals("请选择商品条码", ShadowToast.getTextOfLatestToast());
        ((View) row(ticks, R.id.tvCode, "6901234999983").getParent()).performClick();
        selected.findViewById(R.id.btnSubmit).performClick();

        BridgePlaceOrderActivity place = next(selected, BridgePlaceOrderActivity.class);
        // The prices load asynchronously. The total of 70 is the 20 for one e-film plus 50 for the
        // film.
        TestBackend.await(() -> content(place, R.id.totalFormItem).equals("70元"));
        assertEquals("1张", content(place, R.id.eFilmFormItem));
        assertEquals("20元", content(place, R.id.eFilmAmountFormItem));
        assertEquals("50元", content(place, R.id.filmAmountFormItem));
        place.findViewById(R.id.llRight).performClick();
        // Going on before a scale factor is picked is refused with a toast.
        assertEquals("请选择放大系数", ShadowToast.getTextOfLatestToast());
        place.findViewById(R.id.scaleInputView).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker is a dialog, so its NumberPicker and confirm button are found under the
        // dialog's decor view. Setting value 3 and confirming shows 1.20 in the scale field.
        child(picker.getWindow().getDecorView(), NumberPicker.class, null).setValue(3);
        child(picker.getWindow().getDecorView(), TextView.class, "确认").performClick();
        assertEquals("1.20", ((InputWithSelectView) place.findViewById(R.id.scaleInputView)).getContent());
        place.findViewById(R.id.llRight).performClick();

        BridgePlaceOrderNextActivity form = next(place, BridgePlaceOrderNextActivity.class);
        fill(form, R.id.contractNameFormItem, "孙三");
        fill(form, R.id.contractPhoneFormItem, "1380000");
        form.findViewById(R.id.btnSubmit).performClick();
        // A 7-digit phone number is rejected.
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.contractPhoneFormItem, "13800000002");
        fill(form, R.id.firmNameFormItem, "示例食品");
        form.findViewById(R.id.btnSubmit).performClick();
        // An invoice title of four characters is below the five-character minimum. The
        // eight-character title below passes.
        assertEquals("发票抬头字数不能小于5位", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.firmNameFormItem, "示例食品有限公司");
        fill(form, R.id.shuiHaoFormItem, "91110101MA00EXAM0A");
        form.findViewById(R.id.btnSubmit).performClick();
        // peek waits without consuming the intent, so next() can still pop it.
        TestBackend.await(() -> shadowOf(form).peekNextStartedActivity() != null);

        FilmOrderPayActivity pay = next(form, FilmOrderPayActivity.class);
        assertEquals("¥ 70", ((TextView) pay.findViewById(R.id.tvPrice)).getText().toString());
        pay.findViewById(R.id.btPaySubmit).performClick();
        // Without the Alipay package installed, paying only shows the install toast.
        TestBackend.await(() -> "请安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering a package with that name in the shadow PackageManager makes the app see
        // Alipay as installed, so the second tap goes on to payment and ends with the cancel
        // toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        pay.findViewById(R.id.btPaySubmit).performClick();
        TestBackend.await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void typedDigitsShowThatCodeWithItsCheckDigitAndTheSortCycles() {
        TestBackend.login("ent001");
        BarcodeMerchantBridgeActivity bridge = Robolectric.setupActivity(BarcodeMerchantBridgeActivity.class);
        RecyclerView codes = bridge.findViewById(R.id.rvData);
        TestBackend.await(() -> codes.getAdapter().getItemCount() == 20);

        ((EditText) bridge.findViewById(R.id.etGting1)).setText("00101");
        // The typed digits filter the list down to one code.
        TestBackend.await(() -> codes.getAdapter().getItemCount() == 1);
        // etGting2 shows the check digit of 6901234 + 00101. Weighting 690123400101 by 1,3,1,3
        // from the left sums to 57, and (10 - 7) gives 3.
        assertEquals("3", ((TextView) bridge.findViewById(R.id.etGting2)).getText().toString());
        // its film is made (a seed order): choosing it asks first
        TestBackend.await(() -> codes.getChildCount() == 1);
        // That code already has a made film, so tapping it opens a confirm dialog and does not add
        // it yet. The badge stays 0 until the positive button is pressed.
        codes.getChildAt(0).performClick();
        assertEquals("0", ((TextView) bridge.findViewById(R.id.badgeTv)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> ((TextView) bridge.findViewById(R.id.badgeTv)).getText().toString().equals("1"));

        TextView sort = bridge.findViewById(R.id.tvSequence);
        // Each tap moves the sort on: from descending to ascending, then random, then back to
        // descending.
        sort.performClick();
        assertEquals("升序", sort.getText().toString());
        // After switching to ascending the list reloads. The first code is then 6901234000009,
        // where 690123400000 sums to 51 and gives check digit 9.
        TestBackend.await(() -> codes.getAdapter().getItemCount() == 20 && codes.getChildCount() > 0
                && ((TextView) codes.getChildAt(0).findViewById(R.id.tvContent)).getText().toString().equals("6901234000009"));
        sort.performClick();
        assertEquals("随机", sort.getText().toString());
        sort.performClick();
        assertEquals("降序", sort.getText().toString());
    }

    @Test
    public void aFirmWithoutManufacturerCodesOpensTheScreenWithoutACode() {
        TestBackend.login("ent091");
        BarcodeMerchantBridgeActivity bridge = Robolectric.setupActivity(BarcodeMerchantBridgeActivity.class);
        // For a firm with no manufacturer code the screen still opens. It shows an error toast, an
        // empty code field and an empty list.
        TestBackend.await(() -> "厂商识别代码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((InputWithSelectView) bridge.findViewById(R.id.tcCodeInputView)).getContent());
        assertEquals(0, ((RecyclerView) bridge.findViewById(R.id.rvData)).getAdapter().getItemCount());
    }
}
