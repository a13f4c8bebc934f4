/*
 * Tests the combined change-and-renewal order as the shared test firm. renamedForm sets two
 * preferences, opens the form, renames the firm and picks a proof type. One test submits the order
 * and uploads its documents. It then reopens the order to edit it, view it as pending and as
 * completed, and delete one uploaded form. The other test empties both code choices to reach the
 * validation toast. The server's store is read and changed directly.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.widget.FormItem;
import com.wellalor.zgbmapp.widget.FormReadItem;
import com.zendatro.netlib.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import backend.Store;

import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.logIn;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.awaitStarted;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.choose;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.pick;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessChangeExtensionTest {

    @Before
    public void setUp() throws Exception {
        logIn();
    }

    /** Change plus renewal of all the firm's codes, paid by remittance; the order as checked, then completed. */
    @Test
    public void changesAndRenewsThenShowsTheOrder() throws Exception {
        BusinessChangeExtensionActivity form = renamedForm();
        // The code fields show the firm's codes, with the two EAN prefixes joined by a comma.
        assertEquals("6909100,6909101", ((FormItem) form.findViewById(R.id.EANForm)).getContent());
        assertEquals("0614142", ((FormItem) form.findViewById(R.id.UPCForm)).getContent());
        FormItem total = form.findViewById(R.id.priceTotalForm);
        TestBackend.await(() -> "4400".equals(total.getContent())); // change 100, EAN and UPC renewed by company 800 + 3500
        form.findViewById(R.id.llRight).performClick();
        TestBackend.await(form::isFinishing);

        // The upload intent carries sn_key and a price_key of 4400.
        Intent next = shadowOf(form).getNextStartedActivityForResult().intent;
        String sn = next.getStringExtra("sn_key");
        assertEquals("4400", next.getStringExtra("price_key"));
        BusinessChangeExtensionUploadActivity upload = Robolectric.buildActivity(BusinessChangeExtensionUploadActivity.class, next).setup().get();
        RecyclerView slots = upload.findViewById(R.id.rvData);
        // Slot 4 is left empty and the other slots get a photo.
        for (int i : new int[]{0, 1, 2, 3, 5}) pick(upload, slots, i);
        upload.findViewById(R.id.llRight).performClick();
        // Submitting first shows a confirm AlertDialog; only its positive button sends the order.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(upload::isFinishing);
        // Here TestBackend.start() returns the running server, whose store holds the submitted
        // order.
        Server server = TestBackend.start();
        JsonObject order = server.store.first("orders", o -> Store.s(o, "sn").equals(sn));
        assertEquals("待审核", Store.s(order, "status"));

        // an edit the server fails ends the wait with a retry message
        BusinessChangeExtensionActivity resumed = Robolectric.buildActivity(BusinessChangeExtensionActivity.class, new Intent().putExtra("IntentSn", sn)).setup().get();
        FormItem resumedName = resumed.findViewById(R.id.firmNameNowForm);
        // The form reopened by IntentSn must load both the new name and the total before it is
        // resubmitted.
        TestBackend.await(() -> "上海示例饮品有限公司".equals(resumedName.getContent()) && "4400".equals(((FormItem) resumed.findViewById(R.id.priceTotalForm)).getContent()));
        // Closing down restores the update endpoint after the block.
        try (AutoCloseable down = TestBackend.down("changAndResume/updateChangeAndResumeDetail")) {
            resumed.findViewById(R.id.llRight).performClick();
            android.app.Dialog waiting = ShadowDialog.getLatestDialog();
            TestBackend.await(() -> "请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && !waiting.isShowing());
        }

        // open builds the check screen from the sn and a status extra.
        BusinessChangeExtensionCheckActivity check = open(sn, "待审核");
        FormReadItem price = check.findViewById(R.id.priceTotalForm);
        TestBackend.await(() -> "4400".equals(price.getContent()));
        assertEquals("上海示例饮品有限公司", ((FormReadItem) check.findViewById(R.id.firmNameNowForm)).getContent());
        assertEquals("6909100,6909101", ((FormReadItem) check.findViewById(R.id.EANForm)).getContent());
        TextView notice = check.findViewById(R.id.tvBranchNotice);
        // The notice names the order's sn and the branch office.
        assertTrue(notice.getText().toString().contains("档案号：" + sn));
        assertTrue(notice.getText().toString().contains("中国物品编码中心上海分中心"));
        RecyclerView files = check.findViewById(R.id.rvData);
        // Five files, one for each picked slot.
        TestBackend.await(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 5);

        // once completed, the notice's form is the archived one
        order.addProperty("status", "已完成");
        // order is the stored object itself, so changing its status completes the order on the
        // server before the new check screen loads.
        BusinessChangeExtensionCheckActivity done = open(sn, "已完成");
        TextView doneNotice = done.findViewById(R.id.tvBranchNotice);
        TestBackend.await(() -> doneNotice.getText().toString().contains("审核通过"));
        Spanned text = (Spanned) doneNotice.getText();
        // The download link is reached by finding 下载 in the text and clicking the ClickableSpan
        // over its two characters.
        int at = text.toString().indexOf("下载");
        text.getSpans(at, at + 2, ClickableSpan.class)[0].onClick(doneNotice);
        awaitStarted(done, Intent.ACTION_CHOOSER);
        // The download leaves a file named sn plus "_his_5.pdf" on the server.
        assertNotNull(server.file(sn + "_his_5.pdf"));

        // the renewal form deleted, the upload screen opens again with the change form alone
        BusinessChangeExtensionUploadActivity edit = Robolectric.buildActivity(BusinessChangeExtensionUploadActivity.class, next).setup().get();
        // Reusing the upload intent reopens the same order; an http url in slot 1 shows its files
        // have loaded.
        TestBackend.await(() -> edit.mAdapter.getDatas().get(1).getUrl().startsWith("http"));
        RecyclerView list = edit.findViewById(R.id.rvData);
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> edit.mAdapter.getDatas().get(1).getUrl().isEmpty());
        // A fresh upload screen checks that the delete reached the server: slots 0 and 5 are still
        // loaded and slot 1 is empty.
        BusinessChangeExtensionUploadActivity again = Robolectric.buildActivity(BusinessChangeExtensionUploadActivity.class, next).setup().get();
        TestBackend.await(() -> again.mAdapter.getDatas().get(5).getUrl().startsWith("http"));
        assertTrue(again.mAdapter.getDatas().get(0).getUrl().startsWith("http"));
        assertEquals("", again.mAdapter.getDatas().get(1).getUrl());
    }

    /** With every code deselected by hand, the codes shown are cleared and the form asks for one. */
    @Test
    public void deselectingEveryCodeAsksForOne() {
        BusinessChangeExtensionActivity form = renamedForm();
        ((RadioButton) form.findViewById(R.id.rstypeCodeRadioButton)).setChecked(true);
        // After switching to by-code renewal, each code field opens a picker for a result;
        // answering with an empty SelectedCode list deselects every code.
        for (int id : new int[]{R.id.EANForm, R.id.UPCForm}) {
            tap(form.findViewById(id));
            Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
            shadowOf(form).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putExtra("SelectedCode", new java.util.ArrayList<>()));
        }
        assertEquals("", ((FormItem) form.findViewById(R.id.EANForm)).getContent());
        assertEquals("", ((FormItem) form.findViewById(R.id.UPCForm)).getContent());
        // With both fields empty, submitting is refused.
        form.findViewById(R.id.llRight).performClick();
        assertEquals("请选择EAN码或者UPC码", ShadowToast.getTextOfLatestToast());
    }

    /** The new form, loaded for a firm whose several codes share one date (as the home screen keeps them), renamed with its proof. */
    private static BusinessChangeExtensionActivity renamedForm() {
        // Sets the code type to 1 and the code-date flag before the form reads them.
        SharedPreferencesUtil.setPrefInt(RuntimeEnvironment.getApplication(), "sp_code_type", 1);
        SharedPreferencesUtil.setPreBool(RuntimeEnvironment.getApplication(), "sp_code_date", true);
        BusinessChangeExtensionActivity form = Robolectric.setupActivity(BusinessChangeExtensionActivity.class);
        FormItem newName = form.findViewById(R.id.firmNameNowForm);
        RadioButton byCompany = form.findViewById(R.id.rstypeCompanyRadioButton);
        // The by-company option must be checked once the firm has loaded.
        TestBackend.await(() -> "上海示例饮料有限公司".equals(newName.getContent()) && byCompany.isChecked());
        newName.setContent("上海示例饮品有限公司");
        tap(form.findViewById(R.id.proveTypeForm));
        // A progress dialog can show before the picker; excluding ProgressDialog makes choose act
        // on the picker.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        choose("工商部门核准变更通知书");
        return form;
    }

    private static BusinessChangeExtensionCheckActivity open(String sn, String status) {
        Intent intent = new Intent().putExtra("IntentSn", sn).putExtra("IntentStatus", status);
        return Robolectric.buildActivity(BusinessChangeExtensionCheckActivity.class, intent).setup().get();
    }
}
