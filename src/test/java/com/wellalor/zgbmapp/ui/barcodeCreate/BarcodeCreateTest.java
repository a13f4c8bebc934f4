package com.wellalor.zgbmapp.ui.barcodeCreate;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.widget.FormItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.wellalor.zgbmapp.ui.barcodeCreate.CreateTests.awaitImage;
import static com.wellalor.zgbmapp.ui.barcodeCreate.CreateTests.decode;
import static com.wellalor.zgbmapp.ui.barcodeCreate.CreateTests.pick;
import static com.wellalor.zgbmapp.ui.barcodeCreate.CreateTests.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodeCreateTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * Clicks a card on a fresh index screen and checks that the intent targets the expected
     * screen. It then builds that screen from the same intent, so the screen gets the extras the
     * card set.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, int card) {
        BarcodeCreateIndexActivity index = Robolectric.setupActivity(BarcodeCreateIndexActivity.class);
        index.findViewById(card).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void ean13ShowsItsCheckDigitThenTheCodeAndSavesIt() {
        BarcodeCreateDetailActivity a = open(BarcodeCreateDetailActivity.class, R.id.cardViewEAN13);
        TextView intro = a.findViewById(R.id.tvIntro);
        TestBackend.await(() -> intro.length() > 0);
        assertTrue(intro.getText().toString().startsWith("EAN-13是通用的商品条码"));
        TextView check = a.findViewById(R.id.tvCheckCode);
        // Check digit for 690123456789: the odd positions 6+0+2+4+6+8 give 26, the even positions
        // (9+1+3+5+7+9) x 3 give 102, and the total is 128, so the check digit is 10 - 8 = 2.
        type(a, R.id.etBarcode, "690123456789");
        TestBackend.await(() -> check.length() > 0);
        assertEquals("2", check.getText().toString());

        a.findViewById(R.id.btCreateBarcode).performClick();
        // awaitImage waits past the 48px placeholder. The image must keep about a 400:150 shape,
        // roughly 2.67, within 0.05.
        int[] size = awaitImage(a.findViewById(R.id.ivBarcodeExample));
        assertEquals(400f / 150, (float) size[0] / size[1], 0.05f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llBarcodeAfterCreate).getVisibility());
        // The decoded text is the twelve typed digits followed by check digit 2.
        assertEquals("6901234567892", decode(url(a)));

        a.findViewById(R.id.llSaveToGallery).performClick();
        assertEquals("请查看相册", ShadowToast.getTextOfLatestToast());
        // Saving writes into the public Pictures/zgbm folder, and exactly one file is expected
        // there.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zgbm").listFiles();
        assertEquals(1, saved.length);
    }

    /** The scan icon opens the scanner; a scanned EAN-13 fills the field without its check digit. */
    @Test
    public void theScanIconFillsTheFieldFromAScan() {
        BarcodeCreateDetailActivity a = open(BarcodeCreateDetailActivity.class, R.id.cardViewEAN13);
        a.findViewById(R.id.ivScanForContent).performClick();
        // The scanner is started for a result by class name, and the reply uses the raw extra keys
        // IntentResult and IntentFormat.
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.wellalor.zgbmapp.scanner.CaptureActivity", scan.getComponent().getClassName());
        shadowOf(a).receiveResult(scan, android.app.Activity.RESULT_OK,
                new Intent().putExtra("IntentResult", "6901234567892").putExtra("IntentFormat", "EAN_13"));
        // Only the first twelve digits land in the field; the scanned thirteenth digit, the check
        // digit, is dropped.
        assertEquals("690123456789", ((EditText) a.findViewById(R.id.etBarcode)).getText().toString());
    }

    @Test
    public void eachOtherTypeRefusesShortInputAndMakesItsCode() {
        // Each row holds the card id, input that must be refused, the expected toast, valid input,
        // and the decoded text. EAN-8 1234567 gets check 0: from the right, (7+5+3+1) x 3 + 6+4+2
        // = 48 + 12 = 60. UPC-A appends check 2. UPC-E must start with 0 or 1, so 2123456 is
        // refused. Code 39 refuses a lone space and Code 128 an empty string, and both encode
        // their text unchanged.
        Object[][] cases = {
                {R.id.cardViewEAN8, "123456", "请输入7位", "1234567", "12345670"},
                {R.id.cardViewUPCA, "0360002914", "请输入11位", "03600029145", "036000291452"},
                {R.id.cardViewUPCE, "2123456", "UPC-E缩短码第一位只能为0或1", "0425261", "04252614"},
                {R.id.cardViewCode39, " ", "请输入生成条码的内容", "CODE39X", "CODE39X"},
                {R.id.cardViewCODE128, "", "请输入生成条码的内容", "Ab128", "Ab128"}};
        for (Object[] c : cases) {
            // Each case gets a fresh screen, and the refusal toast is checked before the valid
            // input is typed into the same field.
            BarcodeCreateDetailActivity a = open(BarcodeCreateDetailActivity.class, (Integer) c[0]);
            type(a, R.id.etBarcode, (String) c[1]);
            a.findViewById(R.id.btCreateBarcode).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            type(a, R.id.etBarcode, (String) c[3]);
            a.findViewById(R.id.btCreateBarcode).performClick();
            View after = a.findViewById(R.id.llBarcodeAfterCreate);
            // Waits for the after-create panel rather than the image, then decodes from mUrl.
            TestBackend.await(() -> after.getVisibility() == View.VISIBLE);
            assertEquals(c[4], decode(url(a)));
        }
    }

    @Test
    public void code39AndCode128OfferALetterKeyboard() {
        for (int card : new int[]{R.id.cardViewCode39, R.id.cardViewCODE128}) {
            EditText field = open(BarcodeCreateDetailActivity.class, card).findViewById(R.id.etBarcode);
            // Only the input class bits are compared, so extra flags on the field do not affect
            // the check.
            assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType() & InputType.TYPE_MASK_CLASS);
        }
    }

    @Test
    public void aCodeTheServerRefusesShowsItsMessage() {
        BarcodeCreateDetailActivity a = open(BarcodeCreateDetailActivity.class, R.id.cardViewCODE128);
        // 81 letters is one over the 80-character limit. The refusal text comes back from the
        // server as a toast, and the after-create panel stays hidden.
        type(a, R.id.etBarcode, new String(new char[81]).replace('\0', 'A'));
        a.findViewById(R.id.btCreateBarcode).performClick();
        TestBackend.await(() -> "Code 128条码不能超过80位".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.llBarcodeAfterCreate).getVisibility());
    }

    @Test
    public void itf14FollowsThePackageTypeAndSharesToTheStandIns() {
        BarcodeCreateDetailITFActivity a = open(BarcodeCreateDetailITFActivity.class, R.id.cardViewITF);
        TextView check = a.findViewById(R.id.tvCheckCode);
        type(a, R.id.etBarcode, "690123456789");
        TestBackend.await(() -> check.length() > 0);
        // ITF-14 with package type 1: weighting 1690123456789 3, 1, 3… from the right gives 105 +
        // 26 = 131, so the check digit changes from 2 to 9.
        assertEquals("2", check.getText().toString());
        a.findViewById(R.id.packageTypeSelectView).performClick();
        pick(1);
        TestBackend.await(() -> check.getText().toString().equals("9"));

        a.findViewById(R.id.btCreateBarcode).performClick();
        awaitImage(a.findViewById(R.id.ivBarcodeExample));
        // The decoded text is package digit 1, then the twelve digits, then check digit 9.
        assertEquals("16901234567899", decode(url(a)));

        // Each share opens a dialog. The llWX target's toast appears at once, while the llQQ
        // target's failure toast arrives later, so only that one is awaited.
        a.findViewById(R.id.llShare).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.llWX).performClick();
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.llShare).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.llQQ).performClick();
        TestBackend.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gs1128JoinsTheAiRowsWithTheirCheckDigitAndDate() {
        BarcodeCreateGs1128DetailActivity a = Robolectric.setupActivity(BarcodeCreateGs1128DetailActivity.class);
        LinearLayout rows = a.findViewById(R.id.llAiContainer);
        // The GS1-128 screen is waited on until it has its first AI row. For the same twelve
        // digits, that row's check digit is again 2.
        TestBackend.await(() -> rows.getChildCount() == 1);
        type(a, R.id.etContent, "690123456789");
        TextView check = rows.getChildAt(0).findViewById(R.id.tvAiCheckCode);
        TestBackend.await(() -> check.length() > 0);
        assertEquals("2", check.getText().toString());

        // Tapping row 0's ivDelete opens the AI picker, and the picked AI appears as a new row, so
        // rows 1 and 2 become the batch and expiry rows.
        rows.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        pick(3); // 10 批号
        ((EditText) rows.getChildAt(1).findViewById(R.id.etContent)).setText("ABC123");
        rows.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        pick(7); // 17 有效期
        EditText date = rows.getChildAt(2).findViewById(R.id.etContent);
        date.performClick();
        // The date wheels are year, month and day, and the field receives YYMMDD: 2026, 5, 31
        // gives 260531.
        pick(2026, 5, 31);
        assertEquals("260531", date.getText().toString());

        a.findViewById(R.id.btCreateCode).performClick();
        awaitImage(a.findViewById(R.id.ivBarcodeExample));
        // Decoded: ]C1, then AI 01 with 0 + 690123456789 + check 2, then AI 10 ABC123. A GS
        // follows because the batch field is variable length and another AI comes after it, then
        // AI 17 260531.
        assertEquals("]C1010690123456789210ABC123\u001d17260531", decode(url(a)));
    }

    @Test
    public void gs1128RefusesAShortFixedFieldAndOver48Characters() {
        BarcodeCreateGs1128DetailActivity a = Robolectric.setupActivity(BarcodeCreateGs1128DetailActivity.class);
        LinearLayout rows = a.findViewById(R.id.llAiContainer);
        TestBackend.await(() -> rows.getChildCount() == 1);
        // Eleven digits are refused for the fixed-length AI 01, and the toast is already there
        // with no wait.
        type(a, R.id.etContent, "69012345678");
        a.findViewById(R.id.btCreateCode).performClick();
        assertEquals("当前AI 01 是定长字段，且长度为13", ShadowToast.getTextOfLatestToast());

        type(a, R.id.etContent, "690123456789");
        TextView check = rows.getChildAt(0).findViewById(R.id.tvAiCheckCode);
        TestBackend.await(() -> check.length() > 0);
        rows.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        pick(3);
        ((EditText) rows.getChildAt(1).findViewById(R.id.etContent)).setText("ABCDEFGHIJKLMNOPQRST");
        rows.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        pick(8); // 21 系列号
        ((EditText) rows.getChildAt(2).findViewById(R.id.etContent)).setText("SERIAL12345");
        // Lengths: AI 01 with 14 digits is 16, AI 10 with 20 letters is 22, and AI 21 with 11
        // characters is 13, 51 in all, which is over 48. Deleting row 2, the serial row, leaves
        // 38, and the code is made.
        a.findViewById(R.id.btCreateCode).performClick();
        assertEquals("总长度不能超过48位", ShadowToast.getTextOfLatestToast());

        rows.getChildAt(2).findViewById(R.id.ivDelete).performClick();
        a.findViewById(R.id.btCreateCode).performClick();
        awaitImage(a.findViewById(R.id.ivBarcodeExample));
        assertEquals("]C1010690123456789210ABCDEFGHIJKLMNOPQRST", decode(url(a)));
    }

    @Test
    public void medicalBarcodeTakesBatchSerialAndOrderedDates() {
        // The FormItem holds thirteen digits including the leading 0, and the check digit is 2, as
        // for 690123456789.
        BarcodeCreateMedicalActivity a = open(BarcodeCreateMedicalActivity.class, R.id.cardViewCODEMedical);
        ((FormItem) a.findViewById(R.id.formItemBarcode)).setContent("0690123456789");
        TextView check = a.findViewById(R.id.tvCheckCode);
        TestBackend.await(() -> check.length() > 0);
        assertEquals("2", check.getText().toString());
        ((FormItem) a.findViewById(R.id.formItemBatchNum)).setContent("LOT1");
        ((FormItem) a.findViewById(R.id.formItemSerialNum)).setContent("SN9");
        FormItem production = a.findViewById(R.id.formItemProductionDate);
        // The expiry date is set first. A later production date, 2026-02-01 against 2026-01-31, is
        // refused and the field left empty; 2025-06-01 is then accepted as 250601.
        a.findViewById(R.id.formItemEffectiveDate).findViewById(R.id.etContent).performClick();
        pick(2026, 1, 31);
        production.findViewById(R.id.etContent).performClick();
        pick(2026, 2, 1);
        assertEquals("生产日期需小于失效日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", production.getContent());
        production.findViewById(R.id.etContent).performClick();
        pick(2025, 6, 1);
        assertEquals("250601", production.getContent());

        a.findViewById(R.id.btCreateBarcode).performClick();
        awaitImage(a.findViewById(R.id.ivBarcodeExample));
        // The AIs come out as 01, then 10 LOT1 closed by GS, then 11 250601, 17 260131 and 21 SN9.
        // AIs 11 and 17 are fixed length, so no GS follows them.
        assertEquals("]C1010690123456789210LOT1\u001d112506011726013121SN9", decode(url(a)));
    }

    @Test
    public void medicalFragmentTakesThePackageTypeAndMonthDates() {
        // The fragment is hosted in a bare FragmentActivity and committed with commitNow, so its
        // view exists immediately. Package type 1 again turns the check digit from 2 to 9.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        BarcodeCreateMedicalFragment f = new BarcodeCreateMedicalFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View v = f.getView();
        ((EditText) v.findViewById(R.id.etBarcode)).setText("690123456789");
        TextView check = v.findViewById(R.id.tvCheckCode);
        TestBackend.await(() -> check.getText().toString().equals("2"));
        v.findViewById(R.id.packageTypeSelectView).performClick();
        pick(1);
        TestBackend.await(() -> check.getText().toString().equals("9"));
        ((FormItem) v.findViewById(R.id.formItemBatchNum)).setContent("B7");
        ((RadioButton) v.findViewById(R.id.rbForMonth)).setChecked(true);
        FormItem production = v.findViewById(R.id.formItemProductionDate);
        production.findViewById(R.id.etContent).performClick();
        // With the month radio checked, the picker takes two values, year and month, and the day
        // is stored as 00: 2025, 6 gives 250600.
        pick(2025, 6);
        assertEquals("250600", production.getContent());

        v.findViewById(R.id.btCreateBarcode).performClick();
        awaitImage(v.findViewById(R.id.ivBarcodeExample));
        // AI 01 carries 16901234567899 with the package digit first, and the url is read from the
        // fragment rather than the host activity.
        assertEquals("]C1011690123456789910B7\u001d11250600", decode(url(f)));
    }
}
