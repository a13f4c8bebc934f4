/*
 * Drives the barcode renewal flow through its screens against TestBackend: the renewal form, the
 * code picker it starts for a result, the document upload screen, the form reopened by order
 * number for editing, and the order check screen. Each screen is built from the intent the one
 * before it started, so the order number and price travel in intent extras from form to upload to
 * payment. The backend store stays the same across the steps and is read back to confirm the
 * order's status. The second case sets a saved preference before the form is built, which switches
 * the form to renewal by company.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.widget.FormItem;
import com.zendatro.netlib.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.awaitStarted;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.logIn;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.pick;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessExtensionTest {

    /**
     * JUnit runs this before each test method, so each test begins after BusinessScreens.logIn has
     * run.
     */
    @Before
    public void setUp() throws Exception {
        logIn();
    }

    /** Renewal of picked codes: the yearly fee of each, the licence uploaded, WeChat pay next; the order as checked. */
    @Test
    public void renewsPickedCodesThenShowsTheOrder() throws Exception {
        // setupActivity takes the form through create, start and resume, but its fields fill only
        // after the backend answers, so the reads below wait on the price first.
        BusinessExtensionActivity form = Robolectric.setupActivity(BusinessExtensionActivity.class);
        FormItem price = form.findViewById(R.id.priceForm);
        FormItem ean = form.findViewById(R.id.EANForm);
        // The wait polls until the total appears, because it is computed from the loaded codes: 2
        // × 800 + 3500 = 5100.
        TestBackend.await(() -> "5100".equals(price.getContent())); // by code: 2 EAN x 800 + 1 UPC x 3500
        assertEquals("6909100,6909101", ean.getContent());
        assertEquals("0614142", ((FormItem) form.findViewById(R.id.UPCForm)).getContent());
        assertEquals("drink@firm.example", ((FormItem) form.findViewById(R.id.contactmanEmailForm)).getContent());

        // the EAN picker: both codes come ticked; one is taken off
        tap(ean);
        // The shadow records every activity started for a result, and it serves here for both the
        // picker and the upload screen.
        ShadowActivity shadow = shadowOf(form);
        // The picker is built from the very intent the form sent, so it receives the same extras
        // and the same request to answer.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        ExtensionSelectedCodeActivity picker = Robolectric.buildActivity(ExtensionSelectedCodeActivity.class, request).setup().get();
        RecyclerView codes = picker.findViewById(R.id.rvSelectedBarcode);
        // The second row is bound only after the list has loaded and laid out, so the click waits
        // for its view holder.
        TestBackend.await(() -> codes.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, codes.getAdapter().getItemCount());
        // Clicking row 1 unticks the second code, so one of the two stays selected.
        codes.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestBackend.await(() -> ((ExtensionSelectedCodeAdapter) codes.getAdapter()).getSelectData().size() == 1);
        picker.findViewById(R.id.btnSubmit).performClick();
        // The picker's result intent is delivered to the form as RESULT_OK for the same request;
        // without this step the form would keep both codes and the old price.
        shadow.receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // With one EAN left the total drops to 1 × 800 + 3500 = 4300.
        TestBackend.await(() -> "4300".equals(price.getContent()));
        assertEquals("6909100", ean.getContent());

        form.findViewById(R.id.llRight).performClick();
        TestBackend.await(form::isFinishing);
        // The picker's request was already taken from the queue, so the next started-for-result
        // intent is the upload screen's.
        Intent next = shadow.getNextStartedActivityForResult().intent;
        // The order number is kept to match the payment intent, the store row and the reopened
        // screens later on.
        String sn = next.getStringExtra("sn_key");
        assertEquals("4300", next.getStringExtra("price_key"));

        // documents: the licence is required; no remittance proof, so WeChat pay follows
        BusinessExtensionUploadActivity upload = Robolectric.buildActivity(BusinessExtensionUploadActivity.class, next).setup().get();
        RecyclerView slots = upload.findViewById(R.id.rvData);
        // There are two document slots; slot 0 must hold the licence.
        assertEquals(2, slots.getAdapter().getItemCount());
        // Submitting with no file only shows the toast, and nothing is started.
        upload.findViewById(R.id.llRight).performClick();
        assertEquals("请上传企业营业执照", ShadowToast.getTextOfLatestToast());
        pick(upload, slots, 0);
        upload.findViewById(R.id.llRight).performClick();
        // awaitStarted waits until the upload screen starts the pay screen, found by class name,
        // which happens once the licence is in and no remittance proof is given.
        Intent pay = awaitStarted(upload, "BusinessPayActivity");
        assertEquals(sn, pay.getStringExtra("IntentSn"));
        assertEquals("4300", pay.getStringExtra("IntentPrice"));
        Store store = TestBackend.start().store;
        // The store's first order with this number must now carry the uploaded status.
        assertEquals("上传资料成功", Store.s(store.first("orders", o -> Store.s(o, "sn").equals(sn)), "status"));

        // an edit the server fails ends the wait with a retry message
        BusinessExtensionActivity edit = Robolectric.buildActivity(BusinessExtensionActivity.class, new Intent().putExtra("IntentSn", sn)).setup().get();
        FormItem editEan = edit.findViewById(R.id.EANForm);
        TestBackend.await(() -> "6909100".equals(editEan.getContent()));
        // The endpoint fails only inside the try, and closing the resource restores it even if the
        // wait times out.
        try (AutoCloseable down = TestBackend.down("codeResume/updateCodeResume")) {
            edit.findViewById(R.id.llRight).performClick();
            // The dialog is captured right after the click so that the wait below checks this same
            // dialog closes.
            android.app.Dialog waiting = ShadowDialog.getLatestDialog();
            // Both conditions sit in one wait, so it ends only when the retry toast has shown and
            // the waiting dialog is gone.
            TestBackend.await(() -> "请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && !waiting.isShowing());
        }

        Intent check = new Intent().putExtra("IntentSn", sn).putExtra("IntentStatus", "上传资料成功");
        BusinessExtensionCheckActivity order = Robolectric.buildActivity(BusinessExtensionCheckActivity.class, check).setup().get();
        FormItem total = order.findViewById(R.id.priceForm);
        TestBackend.await(() -> "4300".equals(total.getContent()));
        assertEquals("6909100", ((FormItem) order.findViewById(R.id.EANForm)).getContent());
        assertEquals("64000000", ((FormItem) order.findViewById(R.id.contactmanTeleForm)).getContent());
        // For an order in the uploaded status the check screen offers payment.
        assertEquals(View.VISIBLE, order.findViewById(R.id.btnPay).getVisibility());
        RecyclerView files = order.findViewById(R.id.rvData);
        // The wait lasts until the first file holds a URL from the server, not just until the list
        // has rows.
        TestBackend.await(() -> files.getAdapter().getItemCount() > 0
                && ((ExtensionFileUploadAdapter) files.getAdapter()).getDatas().get(0).getUrl().startsWith("http"));
        order.findViewById(R.id.btnPay).performClick();
        assertEquals(sn, awaitStarted(order, "BusinessPayActivity").getStringExtra("IntentSn"));
    }

    /** Codes that share one date are renewed by company only: one yearly fee per kind, no picking. */
    @Test
    public void renewsByCompanyWhenTheCodesShareADate() {
        // The flag is saved before the activity is built, so it is already in place when the form
        // first loads.
        SharedPreferencesUtil.setPreBool(RuntimeEnvironment.getApplication(), "sp_code_date", true);
        BusinessExtensionActivity form = Robolectric.setupActivity(BusinessExtensionActivity.class);
        FormItem price = form.findViewById(R.id.priceForm);
        // Renewing by company charges one yearly fee per kind even though two EAN codes are
        // listed: 800 + 3500 = 4300.
        TestBackend.await(() -> "4300".equals(price.getContent()));
        assertEquals(View.GONE, form.findViewById(R.id.rstypeCodeRadioButton).getVisibility());
        assertTrue(((RadioButton) form.findViewById(R.id.rstypeCompanyRadioButton)).isChecked());
        assertEquals("6909100,6909101", ((FormItem) form.findViewById(R.id.EANForm)).getContent());
        tap(form.findViewById(R.id.EANForm));
        // In this mode tapping the EAN item starts no picker.
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }
}
