/*
 * Robolectric tests cover both login paths: account plus password, and phone plus SMS code for a
 * new phone that must set a password in a dialog. They reuse AccountTest's fill, toast and code
 * helpers. homeAfterLogin checks that a successful login starts HomeActivity with the after-login
 * marker. The stored user type then tells the two kinds of user apart.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.home.HomeActivity;
import com.wellalor.zgbmapp.util.BusinessConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.wellalor.zgbmapp.ui.loginAndRegister.AccountTest.code;
import static com.wellalor.zgbmapp.ui.loginAndRegister.AccountTest.fill;
import static com.wellalor.zgbmapp.ui.loginAndRegister.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Asserts that the screen went back to Home with the after-login refresh. */
    static void homeAfterLogin(LoginActivity login) {
        // Only the next started intent is read, so this must be the first start after the login
        // succeeds.
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // getIntExtra falls back to 0 when the key is absent, so a missing extra fails this check
        // unless the after-login value were itself 0.
        assertEquals(HomeActivity.Companion.getINTENT_DATA_AFTER_LOGIN(), home.getIntExtra(HomeActivity.Companion.getINTENT_DATA_KEY(), 0));
    }

    @Test
    public void logsInWithAccountAndPassword() {
        TestBackend.start();
        BusinessConst.clearUserLoginData(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        fill(login, R.id.etAccount, "ent001");
        fill(login, R.id.etPassword, "654321");
        login.findViewById(R.id.btLogin).performClick();
        // Without the agreement checked, login stops at the privacy toast. Then a wrong password
        // gives the password error before the right one succeeds.
        toast("请阅读并同意用户隐私政策");
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        login.findViewById(R.id.btLogin).performClick();
        toast("密码错误");
        fill(login, R.id.etPassword, "123456");
        login.findViewById(R.id.btLogin).performClick();
        TestBackend.await(login::isFinishing);
        homeAfterLogin(login);
        // For ent001 the stored user type is 2, and the saved login data carries the enterprise
        // card number.
        assertEquals(2, BusinessConst.getUserType(RuntimeEnvironment.getApplication()));
        assertEquals("CN6901234", BusinessConst.getUserLoginData(RuntimeEnvironment.getApplication()).getCardNo());
    }

    @Test
    public void aNewPhoneLogsInWithAnSmsCodeAfterSettingAPassword() {
        TestBackend.start();
        BusinessConst.clearUserLoginData(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Switching to the phone tab exposes etCode and tvGetCode, which the code helper uses.
        login.findViewById(R.id.tvTabPhoneLogin).performClick();
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        fill(login, R.id.etCode, code(login, R.id.tvGetCode, "13900000033"));
        login.findViewById(R.id.btLogin).performClick();
        // A one-element array lets the polling lambda keep the fragment it found. The wait lasts
        // until a fragment tagged "dialog" exists and its dialog is showing.
        DialogFragment[] dialog = new DialogFragment[1];
        TestBackend.await(() -> (dialog[0] = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("dialog")) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing());
        ((EditText) dialog[0].getDialog().findViewById(R.id.etPassword)).setText("abc12345");
        ((EditText) dialog[0].getDialog().findViewById(R.id.etRepeatPassword)).setText("abc12345");
        // Confirming the password dialog completes the login. The saved login name is then the
        // phone, with user type 1.
        dialog[0].getDialog().findViewById(R.id.tvConfirm).performClick();
        TestBackend.await(login::isFinishing);
        homeAfterLogin(login);
        assertEquals("13900000033", BusinessConst.getUserLoginData(RuntimeEnvironment.getApplication()).getLoginName());
        assertEquals(1, BusinessConst.getUserType(RuntimeEnvironment.getApplication()));
    }
}
