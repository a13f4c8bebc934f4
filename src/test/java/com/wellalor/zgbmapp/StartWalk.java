/*
 * Runs one Robolectric walk through the app from a main method, prints the trace of each failure
 * and exits with 0 on success or 1 otherwise. The walk first starts the test backend. It then
 * moves from screen to screen by taking the intent the current activity started and building the
 * next activity from that intent. Along the way it clicks views and waits through
 * TestBackend.await until the expected text appears. collect is the shared reader: shows searches
 * its output and print prints it.
 */
package com.wellalor.zgbmapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.wellalor.zgbmapp.ui.home.HomeActivity;
import com.wellalor.zgbmapp.ui.loginAndRegister.LoginActivity;
import com.wellalor.zgbmapp.ui.splash.IntroActivity;
import com.wellalor.zgbmapp.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command: starts the backend stand-in in this process, launches the launcher
 * activity under Robolectric and walks it as a user would - Splash, Intro on the first start, Home
 * as a guest, then Login as the seed's enterprise user (ent001 / 123456) and Home again - printing
 * the text each screen shows. Not a test (surefire does not pick it up).
 */
public class StartWalk {

    public static void main(String[] args) {
        // JUnitCore runs Walk under its RobolectricTestRunner, so the Android framework is
        // simulated inside this JVM.
        Result result = JUnitCore.runClasses(Walk.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when the walk passed, so a calling script can tell success from
        // failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Walk {

        @Test
        public void walk() {
            // The backend is started before any activity, so the screens' first requests have
            // something to reach.
            System.out.println("backend stand-in at " + TestBackend.start().baseUrl());
            // setupActivity takes the activity through create, start, resume and visible, so its
            // views are laid out before print reads them.
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            print(splash);
            Intent intro = next(splash);
            // Intro is built from the intent Splash actually started, so any extras on that intent
            // reach it.
            IntroActivity introScreen = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
            print(introScreen);
            click(introScreen, R.id.tvIntroSkip);

            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next(introScreen)).setup();
            // Home is expected to open a dialog while it starts; getLatestDialog returns the most
            // recently created dialog, whose views are then printed and clicked.
            Dialog privacy = ShadowDialog.getLatestDialog();
            System.out.println("-- dialog --");
            print(privacy.getWindow().getDecorView());
            click(privacy.getWindow().getDecorView(), R.id.tv_agree);
            // Waits until the home screen shows the expected text, which arrives after the request
            // made once the dialog is agreed to.
            TestBackend.await(() -> shows(home.get(), "示例企业1有限公司注册成功"));
            print(home.get());

            // The mine tab is expected to start the login screen while no one is logged in; next
            // then picks up that intent.
            click(home.get(), R.id.rbMine);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(home.get())).setup().get();
            print(login);
            System.out.println("-- logging in as ent001 / 123456 --");
            ((EditText) login.findViewById(R.id.etAccount)).setText("ent001");
            ((EditText) login.findViewById(R.id.etPassword)).setText("123456");
            ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
            click(login, R.id.btLogin);
            // newIntent delivers the intent started by Login to the Home activity that already
            // exists, instead of building a second one.
            home.newIntent(next(login));
            TestBackend.await(() -> shows(home.get(), "示例食品有限公司"));
            print(home.get());
        }
    }

    static Intent next(Activity from) {
        Intent[] started = new Intent[1];
        try {
            // Polls until the activity has started another one; the one-element array lets the
            // lambda store the intent it found. getNextStartedActivity also removes that intent
            // from the queue, so each call picks up a new one.
            TestBackend.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            // When waiting times out, the latest toast is printed to show any message the screen
            // gave before the walk failed.
            System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            throw e;
        }
        return started[0];
    }

    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        TestBackend.await(() -> true);
    }

    static boolean shows(Activity activity, String text) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        // This is a substring match over all visible lines; collect puts a newline between views,
        // so text split across two views is not found.
        return out.toString().contains(text);
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    static void print(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        System.out.print(out);
    }

    /**
     * The text of each shown TextView (buttons and fields included; an empty field shows its hint
     * in brackets), one a line; pages scrolled aside, such as the pager's other tabs, are left out.
     */
    private static void collect(View view, StringBuilder out) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // A view is skipped along with its children when it is hidden, starts at or past the
        // display width, or ends at or before x=0. For example, on a 1080-pixel-wide display a
        // pager page at x=1080 is skipped.
        if (!view.isShown() || at[0] >= view.getResources().getDisplayMetrics().widthPixels || at[0] + view.getWidth() <= 0) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Newlines inside a view's text become spaces, so each view takes exactly one output
            // line.
            if (text.length() > 0) {
                out.append(text.toString().replace('\n', ' ')).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        } else if (view instanceof ViewGroup) {
            // Only ViewGroups are descended into; a TextView counts as a leaf.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
