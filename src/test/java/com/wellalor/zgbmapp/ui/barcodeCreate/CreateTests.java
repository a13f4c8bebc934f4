package com.wellalor.zgbmapp.ui.barcodeCreate;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.wellalor.zgbmapp.TestBackend;

import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the code-making tests: the picker dialogs, the image a screen shows, what a served code says. */
public final class CreateTests {

    private CreateTests() {
    }

    /** Sets the wheels of the newest picker dialog, in order, and taps 确认. */
    public static void pick(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        int i = 0;
        for (View v : views) {
            if (v instanceof NumberPicker && i < values.length) ((NumberPicker) v).setValue(values[i++]);
        }
        for (View v : views) {
            if (v instanceof TextView && "确认".contentEquals(((TextView) v).getText())) v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Waits until the view shows a loaded image instead of the 48px placeholder; its width and height. */
    public static int[] awaitImage(ImageView view) {
        TestBackend.await(() -> view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() != 48);
        return new int[]{view.getDrawable().getIntrinsicWidth(), view.getDrawable().getIntrinsicHeight()};
    }

    /** The url of the code image a creation screen holds (its mUrl). */
    public static String url(Object screen) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField("mUrl");
            f.setAccessible(true);
            return (String) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the code image at a url of the backend says (a GS1 FNC1 read as "]C1" first, then as GS). */
    public static String decode(String url) {
        try {
            byte[] png = TestBackend.start().file(url.substring(url.indexOf("/files/") + 7));
            assertNotNull(url, png);
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
            int w = image.getWidth();
            int h = image.getHeight();
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.ASSUME_GS1, Boolean.TRUE);
            RGBLuminanceSource source = new RGBLuminanceSource(w, h, image.getRGB(0, 0, w, h, null, 0, w));
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
