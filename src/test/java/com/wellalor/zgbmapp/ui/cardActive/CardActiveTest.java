/*
 * Follows a firm with an inactive barcode card from the business tiles to activation: the gate
 * dialog, the terms screen with its timed agree button, the data form, the SMS code and the
 * success screen. Each screen is built from the intent the previous one started, found by class
 * name through awaitStarted. The backend store is read to get the SMS code and to check the user
 * and card rows before and after. The second case removes the firm's card row for the duration of
 * the test and puts it back in finally, so later tests still see it.
 */
package com.wellalor.zgbmapp.ui.cardActive;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.businessEnterance.BusinessEnteranceActivity;
import com.wellalor.zgbmapp.util.BusinessConst;
import com.wellalor.zgbmapp.widget.FormItem;
import com.wellalor.zgbmapp.widget.FormReadItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardActiveTest {

    /** A firm whose card is not active is stopped at the gate; it reads the terms, checks its data, proves its phone and is active. */
    @Test
    public void activatesTheCardWithAnSmsCode() {
        // ent081 logs in as the firm whose card is not yet active; user 81 and card CN6905678
        // below belong to it.
        TestBackend.login("ent081");
        Store store = TestBackend.start().store;
        BusinessEnteranceActivity tiles = Robolectric.setupActivity(BusinessEnteranceActivity.class);
        RecyclerView common = tiles.findViewById(R.id.recyclerViewExist);
        // The tile at position 4 is clicked only once it is bound.
        TestBackend.await(() -> common.findViewHolderForAdapterPosition(4) != null);
        common.findViewHolderForAdapterPosition(4).itemView.performClick(); // 产品添加
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent read = awaitStarted(tiles, "CardActiveReadActivity");

        CardActiveReadActivity terms = Robolectric.buildActivity(CardActiveReadActivity.class, read).setup().get();
        TextView title = terms.findViewById(R.id.pageTitle).findViewById(R.id.tvPageTitle);
        TestBackend.await(() -> "条码卡激活协议".equals(title.getText().toString()));
        terms.findViewById(R.id.btAgree).performClick();
        // The first tap starts a countdown, and the button stays unclickable until it ends.
        assertFalse(terms.findViewById(R.id.btAgree).isClickable());
        // The wait lasts until the button is clickable again, and the second tap then opens the
        // form.
        TestBackend.await(() -> terms.findViewById(R.id.btAgree).isClickable()); // after ten seconds
        terms.findViewById(R.id.btAgree).performClick();
        Intent input = awaitStarted(terms, "CardActiveInputActivity");

        CardActiveInputActivity form = Robolectric.buildActivity(CardActiveInputActivity.class, input).setup().get();
        FormReadItem firm = form.findViewById(R.id.formItemCFirmName);
        // The firm's name is loaded from the backend, so it is awaited before the page is checked.
        TestBackend.await(() -> "上海示例日化有限公司".equals(firm.getContent()));
        assertTrue(((TextView) form.findViewById(R.id.tvBranchInfo)).getText().toString().contains("中国物品编码中心上海分中心"));
        FormItem mobile = form.findViewById(R.id.formItemUserMp);
        mobile.setContent("13900000081");
        form.findViewById(R.id.btGetCode).performClick();
        TestBackend.await(() -> "请查看手机短信".equals(ShadowToast.getTextOfLatestToast()));
        // The code sent is read from the store's smsCodes row for this phone, the same value the
        // form checks against.
        String sms = Store.s(store.first("smsCodes", r -> Store.s(r, "phone").equals("13900000081")), "code");

        EditText code = form.findViewById(R.id.etCode);
        // This makes sure the code is wrong: an SMS code of 000000 is answered with 111111, and
        // any other code, such as 482913, with 000000.
        code.setText(sms.equals("000000") ? "111111" : "000000");
        form.findViewById(R.id.btActive).performClick();
        TestBackend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the rejected code, user 81 is still inactive in the store.
        assertFalse(store.first("users", u -> Store.s(u, "userId").equals("81")).get("isActive").getAsBoolean());
        code.setText(sms);
        form.findViewById(R.id.btActive).performClick();
        Intent done = awaitStarted(form, "CardActiveSuccessActivity");

        Robolectric.buildActivity(CardActiveSuccessActivity.class, done).setup();
        // The success screen brings the saved login data up to date, so the wait lasts until it
        // reads active.
        TestBackend.await(() -> BusinessConst.getUserLoginData(RuntimeEnvironment.getApplication()).isActive());
        // Activation writes the verified phone into the card's info.
        assertEquals("13900000081", Store.s(store.first("cards", c -> Store.s(c, "cardNo").equals("CN6905678")).getAsJsonObject("cardInfo"), "user_mp"));
    }

    /** When the firm's data could not be fetched, a filled-in 激活 does nothing. */
    @Test
    public void activatingWithoutTheFirmsDataDoesNothing() {
        TestBackend.login("ent081");
        Store store = TestBackend.start().store;
        // The list is the store's own table, so removing from it hides the card from the backend.
        List<JsonObject> cards = store.table("cards");
        JsonObject card = store.first("cards", c -> Store.s(c, "cardNo").equals("CN6905678"));
        // Without its card row the form cannot load the firm's data.
        cards.remove(card);
        try {
            CardActiveInputActivity form = Robolectric.setupActivity(CardActiveInputActivity.class);
            // The lookup failure is shown as a toast once the form has asked for the card.
            TestBackend.await(() -> "未查询到该条码卡信息".equals(ShadowToast.getTextOfLatestToast()));
            ((FormItem) form.findViewById(R.id.formItemUserRealname)).setContent("王五");
            ((FormItem) form.findViewById(R.id.formItemUserMp)).setContent("13900000081");
            ((EditText) form.findViewById(R.id.etCode)).setText("123456");
            form.findViewById(R.id.btActive).performClick();
            // Even with every field filled, 激活 starts no screen.
            assertNull(shadowOf(form).getNextStartedActivity());
        } finally {
            // The card is put back even when an assertion fails, since the store is read again by
            // later tests.
            cards.add(card);
        }
    }
}
