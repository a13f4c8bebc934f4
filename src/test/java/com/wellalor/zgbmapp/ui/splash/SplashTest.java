/*
 * Checks where the splash screen goes and what it does with a stored login. The next helper waits
 * until the splash starts another activity and returns that intent. With no login and the
 * first-start flag unset, the splash opens the intro. Skipping the intro leads home and records an
 * introSkip event in the backend store. Once SpTravlerFirstStart is false, the splash goes
 * straight home. With a stored login, the splash refreshes the user from the server and keeps the
 * token. An expired token clears the login, and a failed refresh still moves on with the stored
 * login kept.
 */
package com.wellalor.zgbmapp.ui.splash;

import android.content.Intent;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.home.HomeActivity;
import com.wellalor.zgbmapp.util.BusinessConst;
import com.zendatro.netlib.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Waits for the splash screen to move on and returns where it went. */
    static Intent next(SplashActivity splash) {
        // A one-element array lets the lambda hand out its result. getNextStartedActivity removes
        // the intent it returns, so the intent must be captured on the same poll that sees it or
        // it is lost.
        Intent[] started = new Intent[1];
        TestBackend.await(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void firstStartShowsTheIntroThenHomeLaterStartsGoStraightHome() {
        TestBackend.start();
        // Removes any stored login so this test starts as a logged-out first launch.
        BusinessConst.clearUserLoginData(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent intro = next(splash);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        activity.findViewById(R.id.tvIntroSkip).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The skip event reaches the store asynchronously, so the test polls the events table for
        // a row whose eventId is introSkip; start() is called again only to reach the backend's
        // store.
        TestBackend.await(() -> TestBackend.start().store.first("events", r -> Store.s(r, "eventId").equals("introSkip")) != null);

        // With SpTravlerFirstStart set to false, the second splash must skip the intro and go to
        // HomeActivity.
        SharedPreferencesUtil.setPreBool(RuntimeEnvironment.getApplication(), "SpTravlerFirstStart", false);
        assertEquals(HomeActivity.class.getName(),
                next(Robolectric.setupActivity(SplashActivity.class)).getComponent().getClassName());
    }

    @Test
    public void refreshesAStoredLoginAndDropsAnExpiredOne() {
        // After login the token and user data sit in shared preferences, where the following lines
        // read and alter them.
        TestBackend.login("ent001");
        SharedPreferencesUtil.setPreBool(RuntimeEnvironment.getApplication(), "SpTravlerFirstStart", false);
        // a stale copy of the user: the refresh brings the server's row back
        String token = SharedPreferencesUtil.getPrefString(RuntimeEnvironment.getApplication(), "SpToken", "");
        // Swapping CN6901234 for CN0 in the stored JSON makes the stored copy stale. Only a
        // refresh from the server can put CN6901234 back, which is what the next assertion checks.
        SharedPreferencesUtil.setPrefString(RuntimeEnvironment.getApplication(), "SpUserLoginData",
                SharedPreferencesUtil.getPrefString(RuntimeEnvironment.getApplication(), "SpUserLoginData", "").replace("CN6901234", "CN0"));
        next(Robolectric.setupActivity(SplashActivity.class));
        assertEquals("CN6901234", BusinessConst.getUserLoginData(RuntimeEnvironment.getApplication()).getCardNo());
        // The refresh must keep the same token that login stored.
        assertEquals(token, BusinessConst.getUserLoginData(RuntimeEnvironment.getApplication()).getToken());

        // Once the stored token is replaced with "expired", the splash still goes home, but it
        // clears the login: user type becomes 0 and the login data becomes null.
        SharedPreferencesUtil.setPrefString(RuntimeEnvironment.getApplication(), "SpToken", "expired");
        Intent home = next(Robolectric.setupActivity(SplashActivity.class));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, BusinessConst.getUserType(RuntimeEnvironment.getApplication()));
        assertNull(BusinessConst.getUserLoginData(RuntimeEnvironment.getApplication()));
    }

    /** A refresh the server fails still moves on, with the stored login kept. */
    @Test
    public void aFailedRefreshStillMovesOn() throws Exception {
        TestBackend.login("ent001");
        SharedPreferencesUtil.setPreBool(RuntimeEnvironment.getApplication(), "SpTravlerFirstStart", false);
        // While user/updateUserInfo is failing, the splash must still start HomeActivity.
        try (AutoCloseable down = TestBackend.down("user/updateUserInfo")) {
            assertEquals(HomeActivity.class.getName(), next(Robolectric.setupActivity(SplashActivity.class)).getComponent().getClassName());
        }
        // Checked after the outage ends: the stored card number is unchanged, so the failed
        // refresh did not clear the login.
        assertEquals("CN6901234", BusinessConst.getUserLoginData(RuntimeEnvironment.getApplication()).getCardNo());
    }
}
