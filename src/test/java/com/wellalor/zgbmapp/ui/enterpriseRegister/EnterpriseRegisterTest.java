/*
 * Robolectric tests of enterprise registration. They cover accepting the agreement, picking a
 * licence photo and looking up the credit code, walking the wizard to a stored order with its
 * uploaded file and payment screen, and checking, editing and deleting an existing order. Each
 * test logs in as user 82 and starts from a store without that user's orders. Screens started by
 * clicks are caught with awaitStarted and rebuilt from their Intent. Drill-down pickers return to
 * the wizard through controller.newIntent, and fields are read from whichever fragment sits in
 * frameMain.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.widget.FormItem;
import com.wellalor.zgbmapp.widget.FormReadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Store;

import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.awaitStarted;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.choose;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseRegisterTest {

    /**
     * The backend knows this credit code. The tests also use it as the taxpayer number and expect
     * it as the certificate code the wizard prefills.
     */
    private static final String LICENCE = "91110102MA00EXAM1K";
    private Store store;

    @Before
    public void setUp() {
        TestBackend.login("13800000082");
        store = TestBackend.start().store;
        // User 82's orders are removed, so the later lookup by userId finds only the order this
        // test creates.
        store.table("orders").removeIf(r -> Store.s(r, "userId").equals("82"));
        // Camera and storage permissions are granted so the photo flow starts without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The agreement accepted, a licence photo picked; the OCR stand-in fails, so only the photo goes on; the credit code is looked up. */
    @Test
    public void readsTheAgreementAndLooksTheLicenceUp() throws Exception {
        ReadAgreementActivity read = Robolectric.setupActivity(ReadAgreementActivity.class);
        // The next button stays hidden until the agreement is accepted.
        assertEquals(View.GONE, read.findViewById(R.id.llRight).getVisibility());
        read.findViewById(R.id.tvAccept).performClick();
        assertEquals(View.VISIBLE, read.findViewById(R.id.llRight).getVisibility());
        read.findViewById(R.id.llRight).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button leads to the photo picker, which answerPicker answers with
        // a new photo.
        String photo = answerPicker(read);
        Intent fillIn = awaitStarted(read, "BusinessInformationFillInActivity");
        assertEquals(photo, fillIn.getStringExtra("businessLicense"));
        assertNull(fillIn.getStringExtra("IntentOrgCode"));

        // an unknown code: the code's notice, then the wizard without an organisation code
        BusinessInformationFillInActivity unknown = Robolectric.buildActivity(BusinessInformationFillInActivity.class, fillIn).setup().get();
        ((EditText) unknown.findViewById(R.id.edOrgCode)).setText("91110102MA00NONE0X");
        unknown.findViewById(R.id.llRight).performClick();
        // An unknown code raises a notice dialog, and confirming it opens the wizard with an empty
        // organisation code.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", awaitStarted(unknown, "EnterpriseUserRegisterActivity").getStringExtra("IntentOrgCode"));

        BusinessInformationFillInActivity known = Robolectric.buildActivity(BusinessInformationFillInActivity.class, fillIn).setup().get();
        ((EditText) known.findViewById(R.id.edOrgCode)).setText(LICENCE);
        known.findViewById(R.id.llRight).performClick();
        Intent wizard = awaitStarted(known, "EnterpriseUserRegisterActivity");
        // A known code fills in the firm name from the lookup and passes the photo path through to
        // the wizard.
        assertEquals("北京示例饮品有限公司", wizard.getStringExtra("IntentOrgName"));
        assertEquals(photo, wizard.getStringExtra("businessLicense"));
    }

    /** A new registration through the eight steps: pickers and drill-downs, checks of the fields, the order stored, the licence uploaded, WeChat missing. */
    @Test
    public void registersThroughTheWizard() throws Exception {
        // The wizard is started the way the lookup starts it, with the credit code and a fresh
        // photo path.
        Intent start = new Intent().putExtra("IntentOrgCode", LICENCE)
                .putExtra("businessLicense", photo());
        ActivityController<EnterpriseUserRegisterActivity> controller = Robolectric.buildActivity(EnterpriseUserRegisterActivity.class, start).setup();
        EnterpriseUserRegisterActivity wizard = controller.get();

        // 0 basic information, prefilled from the licence
        TestBackend.await(() -> "北京示例饮品有限公司".equals(form(wizard, R.id.formItemFirmName).getContent()));
        submit(wizard);
        assertEquals("请选择注册类型", ShadowToast.getTextOfLatestToast());
        // Tapping the field opens a choice dialog, which is awaited before choose picks an entry.
        tap(form(wizard, R.id.formItemRegType));
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        choose("内资企业注册");
        form(wizard, R.id.formItemRegisterPostalcode).setContent("100032");
        form(wizard, R.id.formItemAddress).setContent("北京市西城区示例街10号");
        form(wizard, R.id.formItemPostcode).setContent("100032");
        submit(wizard);

        // 1 region (drilled down), branch, economy type, firm type, currency, trade (drilled down)
        TestBackend.await(() -> step(wizard) instanceof ApplyStepRegionInfoFragment && form(wizard, R.id.formItemCertificateCode).getContent().equals(LICENCE));
        submit(wizard);
        assertEquals("请选择行政区划", ShadowToast.getTextOfLatestToast());
        tap(form(wizard, R.id.formItemPolitical));
        Activity level = Robolectric.buildActivity(RegionSelectActivity.class, awaitStarted(wizard, "RegionSelectActivity")).setup().get();
        // Each tap starts a new RegionSelectActivity one level down: province 440000, then city
        // 440300. The district row then starts the wizard again.
        for (String row : new String[]{"440000 广东省", "440300 深圳市"}) {
            tapRow(level, R.id.rvRegion, row);
            level = Robolectric.buildActivity(RegionSelectActivity.class, awaitStarted(level, "RegionSelectActivity")).setup().get();
        }
        tapRow(level, R.id.rvRegion, "440304 福田区");
        // newIntent delivers the returned Intent to the existing wizard, which then shows the
        // chosen district.
        controller.newIntent(awaitStarted(level, "EnterpriseUserRegisterActivity"));
        assertEquals("福田区", form(wizard, R.id.formItemPolitical).getContent());
        // The tap is retried inside await, because the branch dialog only shows once the region's
        // branches have loaded.
        TestBackend.await(() -> { // the branches of the region are loading
            tap(form(wizard, R.id.formItemBranchCode));
            return ShadowDialog.getLatestDialog().isShowing();
        });
        choose("深圳分中心");
        pick(wizard, R.id.formItemDm, "私有企业");
        pick(wizard, R.id.formItemFirmType, "生产企业");
        pick(wizard, R.id.formItemCoinType, "人民币");
        tap(form(wizard, R.id.formItemTjdm));
        level = Robolectric.buildActivity(NationEconomyTypeSelectActivity.class, awaitStarted(wizard, "NationEconomyTypeSelectActivity")).setup().get();
        // The trade is drilled down the same way: section C, then division C15, then C152 on the
        // last level.
        for (String row : new String[]{"C 制造业", "C15 酒、饮料和精制茶制造业"}) {
            tapRow(level, R.id.rvEconomy, row);
            level = Robolectric.buildActivity(NationEconomyTypeSelectActivity.class, awaitStarted(level, "NationEconomyTypeSelectActivity")).setup().get();
        }
        tapRow(level, R.id.rvEconomy, "C152 饮料制造");
        controller.newIntent(awaitStarted(level, "EnterpriseUserRegisterActivity"));
        submit(wizard);

        // 2 contact, 3 invoice: each field checked
        TestBackend.await(() -> step(wizard) instanceof ApplyStepContactInfoFragment);
        // The contact mobile is prefilled with the logged-in number.
        assertEquals("13800000082", form(wizard, R.id.formItemContactmanMp).getContent());
        form(wizard, R.id.formItemLeaderHandset).setContent("13900000082");
        form(wizard, R.id.formItemContactman).setContent("赵一");
        form(wizard, R.id.formItemContactmanCtqh).setContent("0755");
        form(wizard, R.id.formItemContactmanTele).setContent("8300001");
        // An address with no dot after the @ fails the email check.
        form(wizard, R.id.formItemContactmanEmail).setContent("drinks@firm");
        submit(wizard);
        assertEquals("请检查邮箱格式", ShadowToast.getTextOfLatestToast());
        form(wizard, R.id.formItemContactmanEmail).setContent("drinks@firm.example");
        submit(wizard);
        TestBackend.await(() -> step(wizard) instanceof ApplyStepInvoiceInfoFragment);
        assertEquals("北京示例饮品有限公司", form(wizard, R.id.formItemCustname).getContent());
        // This is the licence in lower case, which fails, so the taxpayer-number check rejects
        // lower-case letters.
        form(wizard, R.id.formItemCusttaxno).setContent("91110102ma00exam1k");
        form(wizard, R.id.formItemCustEmail).setContent("drinks@firm.example");
        submit(wizard);
        assertEquals("请检查纳税人识别号格式", ShadowToast.getTextOfLatestToast());
        form(wizard, R.id.formItemCusttaxno).setContent(LICENCE);
        submit(wizard);

        // 4 confirmation, then the order
        TestBackend.await(() -> step(wizard) instanceof ApplyInfoConfirmFragment);
        View confirm = step(wizard).getView();
        // The confirmation shows names, while the stored order holds codes: branch 4403 and trade
        // C152.
        assertEquals("深圳分中心", ((FormReadItem) confirm.findViewById(R.id.formItemBranchCode)).getContent());
        assertEquals("饮料制造", ((FormReadItem) confirm.findViewById(R.id.formItemTjdm)).getContent());
        submit(wizard);
        TestBackend.await(() -> step(wizard) instanceof ApplyStepFileUploadFragment);
        // Submitting the confirmation stores the order, and it is user 82's only order thanks to
        // setUp.
        JsonObject order = store.first("orders", o -> Store.s(o, "userId").equals("82"));
        assertEquals("基本信息填写成功", Store.s(order, "status"));
        assertEquals("4403", Store.s(order.getAsJsonObject("detail"), "branchCode"));
        assertEquals("C152", Store.s(order.getAsJsonObject("detail"), "tjdm"));

        // 5 files: the licence photo is in its slot already; 6 payment: no WeChat on this device
        RecyclerView files = step(wizard).getView().findViewById(R.id.rvFiles);
        // Three file slots are listed, and uploading stores exactly one file row under the order's
        // sn.
        assertEquals(3, files.getAdapter().getItemCount());
        step(wizard).getView().findViewById(R.id.btUpload).performClick();
        TestBackend.await(() -> step(wizard) instanceof ApplyPaymentFragment);
        assertEquals("上传资料成功", Store.s(order, "status"));
        assertEquals(1, store.where("orderFiles", f -> Store.s(f, "sn").equals(Store.s(order, "sn"))).size());
        View pay = step(wizard).getView();
        assertEquals("订单号：" + Store.s(order, "sn"), ((TextView) pay.findViewById(R.id.tvSn)).getText().toString());
        // The payment step shows the order's sn and a price of 1800.
        assertEquals("¥ 1800", ((TextView) pay.findViewById(R.id.tvPrice)).getText().toString());
        pay.findViewById(R.id.btPaySubmit).performClick();
        // Paying needs WeChat, which is absent on the test device, so the toast is awaited.
        TestBackend.await(() -> "请安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The order as checked; edited in the wizard with its sn; paid through the pay screen; deleted. */
    @Test
    public void checksEditsAndDeletesTheOrder() {
        // A seeded order is deep-copied so the seed row stays unchanged. The copy gets a fresh sn
        // and becomes user 82's unpaid order with its files uploaded.
        JsonObject order = store.first("orders", o -> "ZC2024031500001".equals(Store.s(o, "sn"))).deepCopy();
        String sn = "ZC" + store.nextId();
        order.addProperty("sn", sn);
        order.addProperty("userId", 82);
        order.addProperty("status", "上传资料成功");
        order.addProperty("paid", false);
        store.table("orders").add(order);

        // The check screen is opened with the sn, status and price as extras.
        Intent intent = new Intent().putExtra("IntentSn", sn).putExtra("IntentStatus", "上传资料成功").putExtra("IntentPrice", "1800");
        EnterpriseUserRegisterCheckActivity check = Robolectric.buildActivity(EnterpriseUserRegisterCheckActivity.class, intent).setup().get();
        FormReadItem firm = check.findViewById(R.id.formItemFirmName);
        TestBackend.await(() -> "示例食品有限公司".equals(firm.getContent()));
        assertEquals("北京分中心", ((FormReadItem) check.findViewById(R.id.formItemBranchCode)).getContent());
        // The pay button is expected to show for this unpaid order.
        assertEquals(View.VISIBLE, check.findViewById(R.id.btnPay).getVisibility());
        check.findViewById(R.id.btnPay).performClick();
        Intent pay = awaitStarted(check, "BusinessPayActivity");
        assertEquals(sn, pay.getStringExtra("IntentSn"));

        // The right icon opens the wizard in edit mode with the same sn, and the wizard loads the
        // order's fields into its steps.
        check.findViewById(R.id.llRight).performClick();
        Intent edit = awaitStarted(check, "EnterpriseUserRegisterActivity");
        assertEquals(sn, edit.getStringExtra("IntentSn"));
        EnterpriseUserRegisterActivity wizard = Robolectric.buildActivity(EnterpriseUserRegisterActivity.class, edit).setup().get();
        TestBackend.await(() -> step(wizard) != null && "内资企业注册".equals(form(wizard, R.id.formItemRegType).getContent()));
        assertEquals("示例食品有限公司", form(wizard, R.id.formItemFirmName).getContent());

        // A second check screen is built for the delete, and confirming its dialog deletes the
        // order and closes the screen.
        EnterpriseUserRegisterCheckActivity again = Robolectric.buildActivity(EnterpriseUserRegisterCheckActivity.class, intent).setup().get();
        again.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(again::isFinishing);
        assertNull(store.first("orders", o -> Store.s(o, "sn").equals(sn)));
    }

    /**
     * The wizard's current step is whatever fragment sits in frameMain.
     */
    private static android.support.v4.app.Fragment step(EnterpriseUserRegisterActivity wizard) {
        return wizard.getSupportFragmentManager().findFragmentById(R.id.frameMain);
    }

    /**
     * Looks the id up in the current step's view, so it only finds fields of the step being shown.
     */
    private static FormItem form(EnterpriseUserRegisterActivity wizard, int id) {
        return step(wizard).getView().findViewById(id);
    }

    private static void submit(EnterpriseUserRegisterActivity wizard) {
        step(wizard).getView().findViewById(R.id.btSubmit).performClick();
    }

    /**
     * Waits for a dialog that has a confirm button, so the choice dialog is the one showing, picks
     * the label, then waits until the field shows it.
     */
    private static void pick(EnterpriseUserRegisterActivity wizard, int id, String label) {
        tap(form(wizard, id));
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认") != null);
        choose(label);
        TestBackend.await(() -> label.equals(form(wizard, id).getContent()));
    }

    private static void tapRow(Activity screen, int listId, String text) {
        RecyclerView list = screen.findViewById(listId);
        // A one-element array lets the lambda hand the found view out.
        View[] row = new View[1];
        TestBackend.await(() -> (row[0] = com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.withText(list, text)) != null);
        View item = row[0];
        while (item.getParent() != list) item = (View) item.getParent();
        item.performClick();
    }

    /** Answers the system picker the screen opened with a photo; returns its path. */
    private static String answerPicker(Activity activity) throws Exception {
        // Waits until the screen has started an activity for a result, answers it with a file uri
        // of a new photo, then lets the result be processed.
        ShadowActivity shadow = shadowOf(activity);
        TestBackend.await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        String path = photo();
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        TestBackend.await(() -> true);
        return path;
    }

    /**
     * Writes a 40 by 30 JPEG at quality 90 to a temp file and returns its absolute path.
     */
    private static String photo() throws Exception {
        File photo = File.createTempFile("licence", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo.getAbsolutePath();
    }
}
