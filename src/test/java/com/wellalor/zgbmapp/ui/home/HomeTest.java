/*
 * Robolectric tests drive the home screen against the test backend, which is started through
 * TestBackend.start. They cover four users: a guest, a member with a saved business list, an
 * enterprise offered a newer app version, and an enterprise whose card is inactive. Each test sets
 * the login data and the SpReadPrivacy preference before building HomeActivity, because that flag
 * decides whether the privacy dialog opens first. Content that comes from the backend is polled
 * with TestBackend.await instead of being read right after setup. The update test swaps RxJava's
 * computation scheduler for a TestScheduler and resets the plugins in its finally block.
 */
package com.wellalor.zgbmapp.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.Screens;
import com.wellalor.zgbmapp.ui.barcodeMerchantBridge.FilmOrderTest;
import com.wellalor.zgbmapp.ui.businessInfoChange.BusinessScreens;
import com.wellalor.zgbmapp.ui.businessEnterance.BusinessEnteranceActivity;
import com.wellalor.zgbmapp.ui.homePage.EnterpriseWarnDialog;
import com.wellalor.zgbmapp.ui.loginAndRegister.LoginActivity;
import com.wellalor.zgbmapp.util.BusinessConst;
import com.zendatro.netlib.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import backend.Server;
import backend.Store;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Reads the next queued started intent, so successive calls see successive starts. If nothing
     * was started, getNextStartedActivity returns null and the getComponent call throws.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Index i is a child view index, not an adapter position, so it must be below
     * grid.getChildCount().
     */
    static String tile(RecyclerView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.tvProcess)).getText().toString();
    }

    @Test
    public void aGuestSeesTheNormalPageAndIsSentToLogin() {
        TestBackend.start();
        BusinessConst.clearUserLoginData(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // With login data cleared and SpReadPrivacy never set, setup leaves the privacy dialog as
        // the latest dialog. Tapping tv_agree must both dismiss it and store the flag as true.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tv_agree).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(SharedPreferencesUtil.getPrefBool(home, "SpReadPrivacy", false));

        View root = home.getWindow().getDecorView();
        // Page content arrives asynchronously, so the test waits for a listed company before
        // checking the guest label.
        TestBackend.await(() -> Screens.shows(root, "示例企业1有限公司注册成功"));
        assertTrue(Screens.shows(root, "游客"));
        RecyclerView grid = home.findViewById(R.id.rvBusinessProcess);
        TestBackend.await(() -> grid.getChildCount() > 1);
        // The last adapter position is read as a child index, which holds only while every tile is
        // laid out. The trailing tile is expected to be the "全部" entry.
        assertEquals("全部", tile(grid, grid.getAdapter().getItemCount() - 1));

        // For a guest, the manager tab, the mine tab and the scan entry each start LoginActivity.
        // Each started() call consumes one start, so these are three separate starts.
        home.findViewById(R.id.rbManager).performClick();
        assertEquals(LoginActivity.class.getName(), started(home));
        home.findViewById(R.id.rbMine).performClick();
        assertEquals(LoginActivity.class.getName(), started(home));
        home.findViewById(R.id.llScan).performClick();
        assertEquals(LoginActivity.class.getName(), started(home));
    }

    @Test
    public void theFullBusinessListAnswersToThePageWhichReloadsItsGrid() {
        Server server = TestBackend.start();
        TestBackend.login("13800000001");
        // Presetting SpReadPrivacy to true keeps the privacy dialog from covering the page.
        SharedPreferencesUtil.setPreBool(RuntimeEnvironment.getApplication(), "SpReadPrivacy", true);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        RecyclerView grid = home.findViewById(R.id.rvBusinessProcess);
        TestBackend.await(() -> grid.getChildCount() > 1);
        // The intent for the full business list is kept so that a result can later be delivered
        // against it.
        grid.getChildAt(grid.getAdapter().getItemCount() - 1).performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(BusinessEnteranceActivity.class.getName(), all.getComponent().getClassName());

        // the user's grid as the full list saves it: ECR first
        JsonObject row = new JsonObject();
        row.addProperty("userId", 1);
        JsonArray common = new JsonArray();
        common.add("ECR活动");
        common.add("条码申请");
        row.add("common", common);
        row.add("seldom", new JsonArray());
        // Any existing row for user 1 is removed before the new one is added, so the reload sees
        // exactly this row: two common entries and no seldom ones.
        server.store.table("businessLists").removeIf(r -> Store.s(r, "userId").equals("1"));
        server.store.table("businessLists").add(row);
        // Answering the kept intent with RESULT_OK makes the page reload its grid from the server.
        shadowOf(home).receiveResult(all, Activity.RESULT_OK, null);
        TestBackend.await(() -> tile(grid, 0).equals("ECR活动"));
        // Two common entries plus the trailing all tile give 2 + 1 = 3 adapter items.
        assertEquals(3, grid.getAdapter().getItemCount());

        // For this member, the manager tab opens EnterpriseWarnDialog and the pager stays on item
        // 0.
        home.findViewById(R.id.rbManager).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof EnterpriseWarnDialog);
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewPageHome)).getCurrentItem());
    }

    @Test
    public void anEnterpriseSeesItsCompanyProductsUnreadDotAndNewVersion() throws Exception {
        // The same reset also runs in finally, so the test begins and ends from that cleared
        // state.
        FilmOrderTest.forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Server server = TestBackend.start();
        TestBackend.login("ent001");
        SharedPreferencesUtil.setPreBool(RuntimeEnvironment.getApplication(), "SpReadPrivacy", true);
        JsonObject version = server.store.table("appVersions").get(0);
        // The scheduler handler is installed before setup so that timers on the computation
        // scheduler only move when clock is advanced.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Raising the first appVersions row to versionCode 2 makes the server offer an update. The
        // finally block sets it back to 1.
        version.addProperty("versionCode", 2);
        try {
            HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
            View root = home.getWindow().getDecorView();
            TestBackend.await(() -> Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "检测到新版本"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The positive button leads to an ACTION_VIEW with the APK MIME type. The file name
            // carries the offered versionCode, 2.
            Intent install = BusinessScreens.awaitStarted(home, Intent.ACTION_VIEW);
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().getPath().endsWith("zgbmapp_2.apk"));
            TestBackend.await(() -> Screens.shows(root, "示例食品有限公司"));

            // The unread dot is GONE until the test clock moves 20 seconds, which shows that the
            // unread check runs on the computation scheduler.
            assertEquals(View.GONE, home.findViewById(R.id.dotUnReadView).getVisibility());
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            TestBackend.await(() -> home.findViewById(R.id.dotUnReadView).getVisibility() == View.VISIBLE);

            // For this enterprise, the manager tab moves the pager to item 1.
            home.findViewById(R.id.rbManager).performClick();
            TestBackend.await(() -> ((ViewPager) home.findViewById(R.id.viewPageHome)).getCurrentItem() == 1);
        } finally {
            FilmOrderTest.forgetFileProviderRoots();
            version.addProperty("versionCode", 1);
            RxJavaPlugins.reset();
        }
    }

    /** An enterprise whose card is not active is held on the home tab when it taps the product manager. */
    @Test
    public void anInactiveCardKeepsTheHomeTab() {
        Server server = TestBackend.start();
        // isActive is set false on the stored user before login, so the login data the page reads
        // already holds the inactive card.
        server.store.first("users", u -> Store.s(u, "loginName").equals("ent081")).addProperty("isActive", false);
        TestBackend.login("ent081");
        SharedPreferencesUtil.setPreBool(RuntimeEnvironment.getApplication(), "SpReadPrivacy", true);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The tap leaves pager item 0 in place and the home radio button checked, rather than only
        // refusing to switch pages.
        home.findViewById(R.id.rbManager).performClick();
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewPageHome)).getCurrentItem());
        assertTrue(((RadioButton) home.findViewById(R.id.rbHomePage)).isChecked());
        assertFalse(((RadioButton) home.findViewById(R.id.rbManager)).isChecked());
    }
}
