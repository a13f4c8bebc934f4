/*
 * Runs one change order end to end as the shared test firm. On the change form the price rises
 * with the chosen proof type and firm type. The order then goes through the upload screen and the
 * pay screen, is edited and re-uploaded, and is finally deleted from its check screen. Each screen
 * is built from the intent the previous one started, so they all share the order's sn. Some
 * endpoints are taken down for a while to check that a failure ends the wait dialog with the retry
 * toast.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.widget.FormItem;
import com.wellalor.zgbmapp.widget.FormReadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.logIn;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.awaitStarted;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.choose;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.pick;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessChangeTest {

    @Before
    public void setUp() throws Exception {
        logIn();
    }

    /** A new change with its price, its documents and the way to pay; then edited, checked and deleted. */
    @Test
    public void changesTheFirmThenEditsChecksAndDeletesTheOrder() throws Exception {
        BusinessChangeActivity form = Robolectric.setupActivity(BusinessChangeActivity.class);
        FormItem newName = form.findViewById(R.id.firmNameNowForm);
        // Waits for the firm's current name to load before replacing it.
        TestBackend.await(() -> "上海示例饮料有限公司".equals(newName.getContent()));
        newName.setContent("上海示例饮品有限公司");
        FormItem price = form.findViewById(R.id.changePriceForm);
        // Price trace: 100 at first, 300 after the other proof type, 500 after 流通企业. That 500 is
        // what reaches the pay screen.
        TestBackend.await(() -> "100".equals(price.getContent()));
        tap(form.findViewById(R.id.proveTypeForm));
        // choose acts on the latest dialog, so the picker must be the one showing.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        choose("其他变更证明文件");
        TestBackend.await(() -> "300".equals(price.getContent()));
        tap(form.findViewById(R.id.firmTypeNowForm));
        choose("流通企业");
        TestBackend.await(() -> "500".equals(price.getContent()));
        form.findViewById(R.id.llRight).performClick();
        TestBackend.await(form::isFinishing);

        Intent next = shadowOf(form).getNextStartedActivityForResult().intent;
        String sn = next.getStringExtra("sn_key");
        BusinessChangeUploadActivity upload = Robolectric.buildActivity(BusinessChangeUploadActivity.class, next).setup().get();
        RecyclerView slots = upload.findViewById(R.id.rvData);
        // btUpload becomes visible once the slot list has loaded; the list has five slots.
        TestBackend.await(() -> upload.findViewById(R.id.btUpload).getVisibility() == View.VISIBLE);
        assertEquals(5, slots.getAdapter().getItemCount());
        // Slots 0 to 2 are enough to submit; slots 3 and 4 stay empty.
        for (int i = 0; i < 3; i++) pick(upload, slots, i);
        upload.findViewById(R.id.llRight).performClick();
        TestBackend.await(upload::isFinishing);
        // awaitStarted skips earlier starts and returns the pay screen's intent, which carries the
        // sn and 500.
        Intent pay = awaitStarted(upload, "BusinessPayActivity");
        assertEquals(sn, pay.getStringExtra("IntentSn"));
        assertEquals("500", pay.getStringExtra("IntentPrice"));

        // edit: the saved form comes back, then the documents from the server's list
        BusinessChangeActivity edit = Robolectric.buildActivity(BusinessChangeActivity.class,
                new Intent().putExtra(BusinessChangeActivity.INTENT_SN, sn)).setup().get();
        FormItem prove = edit.findViewById(R.id.proveTypeForm);
        // Given INTENT_SN, the form loads the saved order; the proof type showing means it has
        // arrived.
        TestBackend.await(() -> "其他变更证明文件".equals(prove.getContent()));
        assertEquals("上海示例饮品有限公司", ((FormItem) edit.findViewById(R.id.firmNameNowForm)).getContent());
        assertEquals("流通企业", ((FormItem) edit.findViewById(R.id.firmTypeNowForm)).getContent());
        // an update the server fails ends the wait with a retry message
        try (AutoCloseable down = TestBackend.down("codeChange/updateCodeChange")) {
            // The try restores updateCodeChange on exit, so the next tap saves.
            edit.findViewById(R.id.llRight).performClick();
            android.app.Dialog waiting = ShadowDialog.getLatestDialog();
            TestBackend.await(() -> "请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && !waiting.isShowing());
        }
        edit.findViewById(R.id.llRight).performClick();
        TestBackend.await(edit::isFinishing);
        BusinessChangeUploadActivity reupload = Robolectric.buildActivity(BusinessChangeUploadActivity.class,
                shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        // An http url in slot 2 means the server's file list has been merged into the adapter.
        TestBackend.await(() -> reupload.mAdapter.getDatas().get(2).getUrl().startsWith("http"));
        RecyclerView list = reupload.findViewById(R.id.rvData);
        // a remittance proof alone is refused (no other new file) and stays on the screen for another try
        pick(reupload, list, 4);
        // The refused submit keeps all five slots, with slot 4 still named 汇款证明.
        reupload.findViewById(R.id.llRight).performClick();
        TestBackend.await(() -> "请选择文件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, reupload.mAdapter.getDatas().size());
        assertEquals("汇款证明", reupload.mAdapter.getDatas().get(4).getName());
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Deleting slot 1 and confirming clears its url.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> reupload.mAdapter.getDatas().get(1).getUrl().isEmpty());
        // tvOperate on slot 0 starts a chooser, recognised by its action.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOperate).performClick();
        awaitStarted(reupload, Intent.ACTION_CHOOSER);

        // the order as its check screen shows it; deleting it
        Intent check = new Intent().putExtra(BusinessChangeCheckActivity.INTENT_SN, sn)
                .putExtra(BusinessChangeCheckActivity.INTENT_STATUS, "上传资料成功").putExtra(BusinessChangeCheckActivity.INTENT_PRICE, "500");
        // The check screen takes sn, status and price from its intent.
        BusinessChangeCheckActivity order = Robolectric.buildActivity(BusinessChangeCheckActivity.class, check).setup().get();
        FormReadItem total = order.findViewById(R.id.changePriceForm);
        TestBackend.await(() -> "500".equals(total.getContent()));
        assertEquals("上海示例饮品有限公司", ((FormReadItem) order.findViewById(R.id.firmNameNowForm)).getContent());
        assertEquals("其他变更证明文件", ((FormReadItem) order.findViewById(R.id.proveTypeForm)).getContent());
        assertEquals("普票", ((FormReadItem) order.findViewById(R.id.formItemInvoiceType)).getContent());
        // The pay button is shown for the status 上传资料成功.
        assertEquals(View.VISIBLE, order.findViewById(R.id.btnPay).getVisibility());
        RecyclerView files = order.findViewById(R.id.rvData);
        // Two files: three were uploaded and slot 1 was deleted. The adapter is set once loaded,
        // so null is allowed while waiting.
        TestBackend.await(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 2);
        // a delete and an invoice lookup the server fails end the wait with a retry message
        try (AutoCloseable delete = TestBackend.down("center/delPayOrder"); AutoCloseable invoice = TestBackend.down("InvoiceController/downloadInvoicePdf")) {
            order.findViewById(R.id.btnDelete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            android.app.Dialog waiting = ShadowDialog.getLatestDialog();
            TestBackend.await(() -> "请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && !waiting.isShowing());
            // Resetting the toast makes the next await see the invoice failure's own toast, not
            // the delete's.
            ShadowToast.reset();
            order.findViewById(R.id.btnDownInvoice).performClick();
            // waiting is the dialog from the failed delete; only that one is checked here.
            TestBackend.await(() -> "请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && !waiting.isShowing());
        }
        // With both endpoints back, the delete succeeds, the screen finishes and the order is gone
        // from the store.
        order.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(order::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.start().store.first("orders", o -> Store.s(o, "sn").equals(sn)));
    }
}
