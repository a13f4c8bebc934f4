/*
 * Walks the code-add flow as the shared test firm. The form is set to UPC, a malformed email is
 * fixed, and the form is submitted. The form then finishes, and the upload screen is built from
 * the intent it started for a result, carrying the order's sn and price. Five document photos are
 * picked, with a submit after the first alone refused. The store must then hold the order as
 * pending with five files.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.widget.FormItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.logIn;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.choose;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.pick;
import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessAddTest {

    @Before
    public void setUp() throws Exception {
        logIn();
    }

    /** UPC codes with a fee: the form, then the documents with the remittance proof (offline payment). */
    @Test
    public void addsUpcCodesAndUploadsTheDocuments() throws Exception {
        BusinessAddActivity form = Robolectric.setupActivity(BusinessAddActivity.class);
        FormItem firmName = form.findViewById(R.id.firmNameForm);
        // The firm name comes from the server; waiting for it makes sure the form has loaded
        // before it is edited.
        TestBackend.await(() -> "上海示例饮料有限公司".equals(firmName.getContent()));
        form.findViewById(R.id.UPCRadioButton).performClick();
        FormItem price = form.findViewById(R.id.priceForm);
        // Choosing UPC loads the price 3500, which the form later passes on as price_key.
        TestBackend.await(() -> "3500".equals(price.getContent()));
        tap(form.findViewById(R.id.codelengthForm));
        choose("8");
        ((FormItem) form.findViewById(R.id.custtaxnoForm)).setContent("91310104MA1EXAMP9B");
        ((FormItem) form.findViewById(R.id.custemailForm)).setContent("drink");
        form.findViewById(R.id.tvRightText).performClick();
        // The address without a domain is refused and the form stays open.
        assertEquals("请输入正确的电子邮箱", ShadowToast.getTextOfLatestToast());
        ((FormItem) form.findViewById(R.id.custemailForm)).setContent("drink@firm.example");
        form.findViewById(R.id.tvRightText).performClick();
        TestBackend.await(form::isFinishing);

        // The started intent can still be read after the form finishes; its sn_key identifies the
        // order in the store below.
        Intent next = shadowOf(form).getNextStartedActivityForResult().intent;
        String sn = next.getStringExtra("sn_key");
        assertEquals("3500", next.getStringExtra("price_key"));
        BusinessAddUploadActivity upload = Robolectric.buildActivity(BusinessAddUploadActivity.class, next).setup().get();
        RecyclerView slots = upload.findViewById(R.id.rvData);
        pick(upload, slots, 0);
        upload.findViewById(R.id.llRight).performClick();
        assertEquals("请上传增号登记表图片", ShadowToast.getTextOfLatestToast());
        // Slots 1 to 4 complete the set of five documents; each pick waits for its slot's holder.
        for (int i = 1; i <= 4; i++) pick(upload, slots, i);
        upload.findViewById(R.id.llRight).performClick();
        TestBackend.await(upload::isFinishing);

        assertEquals("提交成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        Store store = TestBackend.start().store;
        JsonObject order = store.first("orders", o -> Store.s(o, "sn").equals(sn));
        assertEquals("待审核", Store.s(order, "status"));
        // Five orderFiles rows for this sn, one for each picked slot.
        assertEquals(5, store.where("orderFiles", f -> Store.s(f, "sn").equals(sn)).size());
        assertTrue(next.getComponent().getClassName().endsWith("BusinessAddUploadActivity"));
    }
}
