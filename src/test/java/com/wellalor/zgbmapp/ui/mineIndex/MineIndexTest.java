/*
 * Tests the mine tab of the home screen for an enterprise account and for a normal account. mine()
 * logs in and sets the privacy preference before the activity is built. It then opens the tab and
 * checks that the pager moved to it. The enterprise test takes its expected product count from the
 * store's own rows. It also checks that a sticky event with no codes leaves the header unchanged,
 * that the notice and message entries open their screens, and that logout resets the user type and
 * returns to the first page.
 */
package com.wellalor.zgbmapp.ui.mineIndex;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.event.TcCodeInfoEvent;
import com.wellalor.zgbmapp.ui.Screens;
import com.wellalor.zgbmapp.ui.home.HomeActivity;
import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetTcCodeInfoResponse;
import com.wellalor.zgbmapp.ui.mineMessage.MineMessageActivity;
import com.wellalor.zgbmapp.ui.mineNotice.MineNoticeActivity;
import com.wellalor.zgbmapp.util.BusinessConst;
import com.zendatro.netlib.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import backend.Server;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineIndexTest {

    /**
     * Returns the controller rather than the activity, so a test can deliver a later Intent to the
     * same instance.
     */
    static ActivityController<HomeActivity> mine(String user) {
        TestBackend.login(user);
        // Set before the activity is built, so the value is already stored when HomeActivity
        // starts.
        SharedPreferencesUtil.setPreBool(RuntimeEnvironment.getApplication(), "SpReadPrivacy", true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.rbMine).performClick();
        // Page 3 of the pager is the one the mine button selects.
        assertEquals(3, ((ViewPager) home.get().findViewById(R.id.viewPageHome)).getCurrentItem());
        return home;
    }

    static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void theEnterprisePageShowsItsCodesAndCountsAndLogsOut() {
        Server server = TestBackend.start();
        ActivityController<HomeActivity> controller = mine("ent001");
        HomeActivity home = controller.get();
        // Counts the store rows with this card number, so the expected figure follows the seeded
        // data instead of a fixed number.
        String products = String.valueOf(server.store.where("pm_products", p -> Store.s(p, "cardNo").equals("CN6901234")).size());
        // Waits for both values, since each arrives with its own answer.
        TestBackend.await(() -> text(home, R.id.tvTcCode).equals("6901234") && text(home, R.id.tvProductNum).equals(products));
        assertEquals("示例食品有限公司", text(home, R.id.tvCompantName));
        assertEquals("帐   户   名   称：ent001", text(home, R.id.tvLoginName));
        // an answer without codes leaves the header as it is
        EventBus.getDefault().postSticky(new TcCodeInfoEvent(new MineGetTcCodeInfoResponse("0", "成功", new ArrayList<>())));
        // Runs pending main-looper work, so anything the post queued there has run before the
        // header is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6901234", text(home, R.id.tvTcCode));

        home.findViewById(R.id.rlMineNotice).performClick();
        assertEquals(MineNoticeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.rlMineMessage).performClick();
        assertEquals(MineMessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.tvLogout).performClick();
        // Logout starts an Intent for the home screen; passing it to the same controller through
        // newIntent delivers it to the running instance.
        controller.newIntent(shadowOf(home).getNextStartedActivity());
        // After logout the user type is 0 and the pager is back on its first page.
        assertEquals(0, BusinessConst.getUserType(home));
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewPageHome)).getCurrentItem());
        // Searches the whole window's view tree for the guest label.
        TestBackend.await(() -> Screens.shows(home.getWindow().getDecorView(), "游客"));
    }

    @Test
    public void theNormalPageShowsTheAccountAndOpensItsEntries() {
        TestBackend.start();
        HomeActivity home = mine("13800000001").get();
        assertEquals("13800000001", text(home, R.id.tvAccount));
        // The administrator entry is hidden for a normal account.
        assertEquals(View.GONE, home.findViewById(R.id.rlAdministrator).getVisibility());
        home.findViewById(R.id.rlMineMessage).performClick();
        assertEquals(MineMessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
