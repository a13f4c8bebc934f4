package com.wellalor.zgbmapp.ui.businessInfoChange;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.widget.FormItem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** What the business screens' tests do as a user would: tap forms, choose in pickers, pick photos. */
public final class BusinessScreens {

    /** The enterprise the business tests work for (seed/business.json); orders of others stay untouched. */
    public static final String FIRM = "ent091";

    private BusinessScreens() {
    }

    /** Logs the test firm in. FileProvider keeps the storage roots of the first test that shared a file,
     *  while each test has storage of its own: they are forgotten too. */
    public static void logIn() throws Exception {
        TestBackend.login(FIRM);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    public static void tap(FormItem item) {
        item.findViewById(R.id.rlFormItem).performClick();
    }

    /** Chooses the option with this label in the picker that is showing and confirms it. */
    public static void choose(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        NumberPicker wheel = first(root, NumberPicker.class);
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(label));
        withText(root, "确认").performClick();
    }

    /** Taps the document slot at this position and answers the system picker with a photo. */
    public static void pick(Activity activity, RecyclerView list, int position) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
        answerPicker(activity);
    }

    /** Answers the system picker the activity has started with a photo. */
    public static void answerPicker(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        TestBackend.await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestBackend.await(() -> true);
    }

    /** Waits until the app starts an activity with this action or screen class (earlier starts are passed over). */
    public static Intent awaitStarted(Activity activity, String actionOrScreen) {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] found = new Intent[1];
        TestBackend.await(() -> {
            for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
                if (actionOrScreen.equals(next.getAction())
                        || next.getComponent() != null && next.getComponent().getClassName().endsWith("." + actionOrScreen)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
