/*
 * Robolectric tests run registration, password reset, the agreement pages and phone binding
 * against the test backend. The helper code fills in a phone and taps the screen's SMS button. It
 * then waits for that button to turn disabled and takes the code from the server's smsCodes table,
 * so a test can type a real code. The toast helper waits for an exact toast text. Each flow tries
 * the failing inputs first and corrects one field at a time, so every error message is reached in
 * turn.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, reset password, agreement texts and binding a phone, through the screens and the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Asks for an SMS code through the screen's button and returns the code the server sent. */
    static String code(Activity activity, int button, String phone) {
        Server server = TestBackend.start();
        ((EditText) activity.findViewById(R.id.etPhone)).setText(phone);
        activity.findViewById(button).performClick();
        TestBackend.await(() -> !activity.findViewById(button).isEnabled()); // the countdown runs once the code is sent
        // This returns the code of the first smsCodes row whose phone matches.
        return Store.s(server.store.first("smsCodes", r -> Store.s(r, "phone").equals(phone)), "code");
    }

    static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void toast(String text) {
        TestBackend.await(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void registersWithAnSmsCodeThenResetsThePassword() {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        String sms = code(register, R.id.tvGetVerification, "13900000011");
        // A toast telling the user to check their SMS follows a successful code request.
        assertEquals("请查看手机短信", ShadowToast.getTextOfLatestToast());
        fill(register, R.id.etVerification, sms);
        fill(register, R.id.etPassword, "abc12345");
        fill(register, R.id.etRepeatPassword, "abc12345");
        // Order matters here: with the agreement unchecked, the agreement toast comes first. After
        // checking it, the repeat password is changed to a mismatching value to reach the mismatch
        // toast, and only then is it restored.
        register.findViewById(R.id.btRegister).performClick();
        toast("需同意用户注册服务条款与声明");
        ((CheckBox) register.findViewById(R.id.cbAgree)).setChecked(true);
        fill(register, R.id.etRepeatPassword, "abc123456");
        register.findViewById(R.id.btRegister).performClick();
        toast("请检查密码是否一致");
        fill(register, R.id.etRepeatPassword, "abc12345");
        register.findViewById(R.id.btRegister).performClick();
        toast("注册成功");
        // A successful registration finishes the screen.
        assertTrue(register.isFinishing());

        ResetPasswordActivity reset = Robolectric.setupActivity(ResetPasswordActivity.class);
        String resetCode = code(reset, R.id.tvGetVerification, "13900000011");
        // The wrong code is chosen to differ from the real one for certain. If the server sent
        // "000000", the test types "111111"; otherwise it types "000000".
        fill(reset, R.id.etVerification, resetCode.equals("000000") ? "111111" : "000000");
        fill(reset, R.id.etPassword, "xyz98765");
        fill(reset, R.id.etRepeatPassword, "xyz98765");
        reset.findViewById(R.id.btReset).performClick();
        toast("验证码错误");
        fill(reset, R.id.etVerification, resetCode);
        reset.findViewById(R.id.btReset).performClick();
        toast("密码更新成功");
        // The stored password must equal the newly typed one.
        assertEquals("xyz98765", Store.s(TestBackend.start().store.first("users",
                r -> Store.s(r, "phone").equals("13900000011")), "password"));
    }

    @Test
    public void showsTheAgreementOfItsType() {
        TestBackend.start();
        // INTENT_TYPE 1 selects the registration terms and 2 selects the privacy policy. Each text
        // loads asynchronously, so it is awaited.
        AgreementActivity terms = Robolectric.buildActivity(AgreementActivity.class,
                new Intent().putExtra(AgreementActivity.INTENT_TYPE, 1)).setup().get();
        TestBackend.await(() -> Screens.shows(terms.getWindow().getDecorView(), "用户注册服务条款"));
        AgreementActivity privacy = Robolectric.buildActivity(AgreementActivity.class,
                new Intent().putExtra(AgreementActivity.INTENT_TYPE, 2)).setup().get();
        TestBackend.await(() -> Screens.shows(privacy.getWindow().getDecorView(), "用户隐私政策"));
    }

    @Test
    public void bindsAPhoneToTheEnterpriseAccount() {
        // ent081 is logged in before the screen is built, so the bind applies to that enterprise
        // account.
        TestBackend.login("ent081");
        BindAccountActivity bind = Robolectric.setupActivity(BindAccountActivity.class);
        String sms = code(bind, R.id.tvGetVerification, "13900000022");
        fill(bind, R.id.etVerification, sms);
        // A wrong account password is rejected even with a valid SMS code. 123456 is then accepted
        // and the screen finishes.
        fill(bind, R.id.etPassword, "wrong1");
        bind.findViewById(R.id.btBind).performClick();
        toast("密码错误");
        fill(bind, R.id.etPassword, "123456");
        bind.findViewById(R.id.btBind).performClick();
        toast("绑定成功");
        assertTrue(bind.isFinishing());
    }
}
