/*
 * One test drives the card binding form through three submits: one with every field empty, one
 * with a wrong card password, and one with the right password. TestBackend.start returns the
 * Server whose store is queried at the end. The login comes before the activity is set up, because
 * the phone field is expected to be filled from the logged-in account. The final checks cover the
 * Intent sent to the home screen and the binding row stored for this user.
 */
package com.wellalor.zgbmapp.ui.mineBindGDS;

import android.content.Intent;
import android.widget.EditText;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindGDSActivityTest {

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(BindGDSActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void requiresEveryFieldRefusesAWrongGdsPasswordAndBindsTheCard() {
        Server server = TestBackend.start();
        TestBackend.login("13800000001");
        BindGDSActivity activity = Robolectric.setupActivity(BindGDSActivity.class);
        assertEquals("13800000001", ((EditText) activity.findViewById(R.id.etPhone)).getText().toString());

        // With every field empty, the missing card number is the error reported.
        activity.findViewById(R.id.btSubmitBindGDS).performClick();
        assertEquals("请输入GDS卡号", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.etGdsCode, "GDS100001");
        type(activity, R.id.etPassword, "123456");
        type(activity, R.id.etGdsPassword, "000000");
        activity.findViewById(R.id.btSubmitBindGDS).performClick();
        // Waited for, because this error only shows after the server has answered.
        TestBackend.await(() -> "GDS卡号或GDS密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.etGdsPassword, "888888");
        activity.findViewById(R.id.btSubmitBindGDS).performClick();
        // peekNextStartedActivity leaves the Intent in place, so it can still be taken on the next
        // line.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The home screen gets the bind constant under this key; 0 is returned if the extra is
        // missing.
        assertEquals(HomeActivity.Companion.getINTENT_DATA_AFTER_BIND_GDS(), home.getIntExtra("IntentDataKey", 0));
        // Matches on both the card number and the user id, so a binding stored for any other user
        // does not satisfy the check.
        assertNotNull(server.store.first("gdsBindings",
                r -> Store.s(r, "gdsCode").equals("GDS100001") && Store.s(r, "userId").equals("1")));
    }
}
