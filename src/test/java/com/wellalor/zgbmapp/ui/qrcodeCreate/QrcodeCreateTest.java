/*
 * Walks each QR code screen the way a user does. open goes through the index card; the test then
 * fills the fields, taps create and reads either the refusal toast or the decoded content of the
 * intent that opens the share screen. Each test compares that content with an expected literal,
 * such as a WIFI, MECARD or smsto string or a GS1 element string. The Han Xin option writes a BMP
 * file instead, and the share screen is checked for a square image and its share buttons.
 */
package com.wellalor.zgbmapp.ui.qrcodeCreate;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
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
import java.nio.file.Files;

import static com.wellalor.zgbmapp.ui.barcodeCreate.CreateTests.awaitImage;
import static com.wellalor.zgbmapp.ui.barcodeCreate.CreateTests.decode;
import static com.wellalor.zgbmapp.ui.barcodeCreate.CreateTests.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrcodeCreateTest {

    @Before
    public void setUp() {
        // The test backend is started before every test, so it is running before any screen is
        // built.
        TestBackend.start();
    }

    /** Opens a screen through its card on the QR index, as a user does. */
    private static <T extends Activity> T open(Class<T> screen, int card) {
        QrCodeCreateIndexActivity index = Robolectric.setupActivity(QrCodeCreateIndexActivity.class);
        index.findViewById(card).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        // Fails early if the card opens a screen other than the expected one.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void form(Activity a, int id, String s) {
        ((FormItem) a.findViewById(id)).setContent(s);
    }

    /** Taps the create button: a refusal's toast, or what the QR code the share screen is opened with says. */
    private static String create(Activity a, int button) {
        // Clearing the toasts means one left from an earlier step can't be read as this tap's
        // refusal.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        // peek leaves the intent queued, so the return line can still take it.
        TestBackend.await(() -> ShadowToast.getLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null);
        // Any toast counts as a refusal, even if an activity was also started.
        if (ShadowToast.getLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return decode(shadowOf(a).getNextStartedActivity().getStringExtra("IntentUrl"));
    }

    @Test
    public void textQrCodeIsShownAndSharedToTheStandIns() {
        QrcodeCreateTextActivity a = open(QrcodeCreateTextActivity.class, R.id.cardViewCreateText);
        // Empty content is refused before any code is made.
        assertEquals("生成内容不能为空", create(a, R.id.btCreateCode));
        text(a, R.id.etContent, "条码生成 QR 测试");
        a.findViewById(R.id.btCreateCode).performClick();
        TestBackend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals("条码生成 QR 测试", decode(share.getStringExtra("IntentUrl")));

        QrcodeShareActivity s = Robolectric.buildActivity(QrcodeShareActivity.class, share).setup().get();
        int[] size = awaitImage(s.findViewById(R.id.ivShareQrCode));
        // A QR code image must come out square.
        assertEquals(size[0], size[1]);
        s.findViewById(R.id.llWeixinShare).performClick();
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.llQQShare).performClick();
        // The QQ share fails asynchronously, hence the wait on the toast's prefix.
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
        s.findViewById(R.id.tvCancelShare).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void hanXinOptionWritesTheImageTheShareScreenShows() throws Exception {
        QrcodeCreateTextActivity a = open(QrcodeCreateTextActivity.class, R.id.cardViewCreateText);
        ((RadioButton) a.findViewById(R.id.rbHanxin)).setChecked(true);
        text(a, R.id.etContent, "汉信码测试");
        a.findViewById(R.id.btCreateCode).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        String url = share.getStringExtra("IntentUrl");
        // The result is a file URL to a BMP named by a 36-character UUID.
        assertTrue(url, url.matches("file:///sdcard/ShareSDK/Hanxin/Encode/[-0-9a-f]{36}\\.bmp"));
        byte[] bmp = Files.readAllBytes(new File(url.substring(7)).toPath());
        // Every BMP file starts with the bytes BM; ISO-8859-1 maps each byte to one char.
        assertEquals("BM", new String(bmp, 0, 2, "ISO-8859-1"));

        QrcodeShareActivity s = Robolectric.buildActivity(QrcodeShareActivity.class, share).setup().get();
        int[] size = awaitImage(s.findViewById(R.id.ivShareQrCode));
        assertEquals(size[0], size[1]);
    }

    @Test
    public void webScreenTakesOnlyAnAddress() {
        QrcodeCreateWebActivity a = open(QrcodeCreateWebActivity.class, R.id.cardViewWebsite);
        text(a, R.id.etContent, "not an address");
        assertEquals("请输入正确的网址", create(a, R.id.btCreateCode));
        text(a, R.id.etContent, "https://www.example.com/code?id=1");
        // A full https address is encoded unchanged, query included.
        assertEquals("https://www.example.com/code?id=1", create(a, R.id.btCreateCode));
    }

    @Test
    public void phoneScreenTakesOnlyDigits() {
        QrcodeCreatePhoneActivity a = open(QrcodeCreatePhoneActivity.class, R.id.cardViewPhone);
        text(a, R.id.etContent, "138-0000-0000");
        // Dashes make the number invalid; only plain digits pass, and they are encoded as typed.
        assertEquals("请输入正确格式的电话号码", create(a, R.id.btCreateCode));
        text(a, R.id.etContent, "13800000000");
        assertEquals("13800000000", create(a, R.id.btCreateCode));
    }

    @Test
    public void messageScreenMakesAnSmsto() {
        QrcodeCreateMessageActivity a = open(QrcodeCreateMessageActivity.class, R.id.cardViewMessage);
        form(a, R.id.formItemPhone, "13800000000");
        assertEquals("短信内容不能为空", create(a, R.id.btCreateCode));
        form(a, R.id.formItemMessage, "到了，在门口");
        assertEquals("smsto:13800000000:到了，在门口", create(a, R.id.btCreateCode));
    }

    @Test
    public void emailScreenTakesOnlyAnAddress() {
        QrcodeCreateEmailActivity a = open(QrcodeCreateEmailActivity.class, R.id.cardViewEmail);
        text(a, R.id.etContent, "user@example");
        // An address without a dotted domain is refused.
        assertEquals("请输入正确格式的邮箱", create(a, R.id.btCreateCode));
        text(a, R.id.etContent, "user@example.com");
        assertEquals("user@example.com", create(a, R.id.btCreateCode));
    }

    @Test
    public void wifiScreenTakesTheEncryptionFromItsPicker() {
        QrcodeCreateWifiActivity a = open(QrcodeCreateWifiActivity.class, R.id.cardViewWifi);
        assertEquals("SSID不能为空", create(a, R.id.btCreateCode));
        form(a, R.id.formItemSSID, "home");
        // The picker opens from the form item's inner etContent view, not from the form item
        // itself.
        a.findViewById(R.id.formItemEncryptType).findViewById(R.id.etContent).performClick();
        pick(1);
        form(a, R.id.formItemWifiPassword, "pw123456");
        // The test requires pick(1) to produce T:WPA. The fields follow in the order T, S, P, each
        // ended by a semicolon.
        assertEquals("WIFI:T:WPA;S:home;P:pw123456;", create(a, R.id.btCreateCode));
    }

    @Test
    public void cardScreenMakesAMecardWithTheAddressInAdr() {
        QrcodeCreateCardActivity a = open(QrcodeCreateCardActivity.class, R.id.cardViewCard);
        form(a, R.id.formItemCardName, "张伟");
        form(a, R.id.formItemCardPhone, "139 1234");
        // A phone number with a space is refused, and so is a web address of just example.
        assertEquals("请输入正确格式的电话", create(a, R.id.btCreateCode));
        form(a, R.id.formItemCardPhone, "13912345678");
        form(a, R.id.formItemCardNet, "example");
        assertEquals("请输入正确格式的网址", create(a, R.id.btCreateCode));
        form(a, R.id.formItemCardNet, "www.example.com");
        form(a, R.id.formItemCardCompanyName, "示例公司");
        form(a, R.id.formItemCardAddress, "北京市海淀区");
        // The blank email still appears as an empty EMAIL field. The address goes in ADR and the
        // company in ORG.
        assertEquals("MECARD:N:张伟;M:13912345678;EMAIL:;URL:www.example.com;ADR:北京市海淀区;ORG:示例公司",
                create(a, R.id.btCreateCode));
    }

    @Test
    public void medicalQrCodeJoinsTheUdiFieldsWithSeparators() {
        QrcodeCreateMedicalActivity a = open(QrcodeCreateMedicalActivity.class, R.id.cardViewMedical);
        form(a, R.id.formItemBarcode, "069012345678");
        // Twelve digits are refused; 13 digits plus the computed check digit make the 14 the
        // message asks for.
        assertEquals("请检查商品条码的长度是否是14位", create(a, R.id.btMediclQrCreate));
        form(a, R.id.formItemBarcode, "0690123456789");
        TextView check = a.findViewById(R.id.tvCheckCode);
        // The check code appears only after the 13 digits are entered, so the test waits for it.
        TestBackend.await(() -> check.length() > 0);
        form(a, R.id.formItemBatchNum, "LOT1");
        form(a, R.id.formItemSerialNum, "SN9");
        a.findViewById(R.id.formItemEffectiveDate).findViewById(R.id.etContent).performClick();
        pick(2026, 1, 31);
        // The expected string holds AI 01 with 0690123456789 and check digit 2, then AI 10 with
        // LOT1 ended by the group separator U+001D, AI 17 with 2026-01-31 as 260131, and AI 21
        // with SN9. For the check digit, weights 3 and 1 from the right sum to 128, and 130 - 128
        // = 2.
        assertEquals("010690123456789210LOT1\u001d1726013121SN9", create(a, R.id.btMediclQrCreate));
    }

    @Test
    public void medicalFragmentMakesTheUdiQrCodeAndClearsDatesOnANewGranularity() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        QrcodeCreateMedicalFragment f = new QrcodeCreateMedicalFragment();
        // commitNow makes the fragment's view available at once for f.getView.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View v = f.getView();
        v.findViewById(R.id.packageTypeSelectView).performClick();
        // With this packaging choice, the expected GTIN below begins with 1 before the twelve
        // digits entered.
        pick(1);
        ((EditText) v.findViewById(R.id.etBarcode)).setText("690123456789");
        TextView check = v.findViewById(R.id.tvCheckCode);
        // For 1690123456789, weights 3 and 1 from the right sum to 131, so the check digit is 140
        // - 131 = 9.
        TestBackend.await(() -> check.getText().toString().equals("9"));
        ((FormItem) v.findViewById(R.id.formItemBatchNum)).setContent("B7");
        FormItem production = v.findViewById(R.id.formItemProductionDate);
        ((RadioButton) v.findViewById(R.id.rbForMonth)).setChecked(true);
        production.findViewById(R.id.etContent).performClick();
        pick(2025, 6);
        // By month the day part is 00, so June 2025 reads 250600.
        assertEquals("250600", production.getContent());
        ((RadioButton) v.findViewById(R.id.rbForDay)).setChecked(true);
        // Switching to by-day clears the date picked at month granularity.
        assertEquals("", production.getContent());
        production.findViewById(R.id.etContent).performClick();
        pick(2025, 6, 18);
        assertEquals("250618", production.getContent());

        v.findViewById(R.id.btMediclQrCreate).performClick();
        TestBackend.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        // The expected string is AI 01 with 16901234567899, then AI 10 with B7 ended by U+001D,
        // then AI 11 with the production date 250618.
        assertEquals("011690123456789910B7\u001d11250618", decode(shadowOf(host).getNextStartedActivity().getStringExtra("IntentUrl")));
    }
}
