/*
 * Drives CaptureActivity under Robolectric without a camera. Gallery is a ContentProvider
 * registered under the gallery.test authority that stands in for the image picker's source.
 * picture draws a real barcode with ZXing into a PNG, and pick clicks the photo button, hands the
 * chooser a content Uri and returns the result intent the activity set. TestBackend.await pumps
 * the main looper until the scan finishes or a toast shows. Gallery.path is static state that each
 * case sets before the picked Uri is delivered.
 */
package com.wellalor.zgbmapp.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.home.HomeActivity;
import com.wellalor.zgbmapp.ui.mineScanningHistory.ScanInputActivity;
import com.wellalor.zgbmapp.ui.mineScanningHistory.ScanResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The camera is the device; decoding a picked image goes through the same result path. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    /** The gallery: answers the picked image's file path, as the media store does. */
    public static class Gallery extends ContentProvider {
        /**
         * Set before each result is delivered. pick sets it to null when its text is null, and
         * then the cursor's only row holds null.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Draws the code into a PNG file the way a photo of it would hold it. */
    static String picture(String text, BarcodeFormat format, int width, int height) throws Exception {
        BitMatrix m = new MultiFormatWriter().encode(text, format, width, height);
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            // Each matrix cell becomes one pixel in row-major order, so x = i % width and y = i /
            // width. For example, with width 400, i = 401 is pixel (1, 1). Set cells are opaque
            // black and the rest opaque white.
            pixels[i] = m.get(i % m.getWidth(), i / m.getWidth()) ? 0xFF000000 : 0xFFFFFFFF;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        // The PNG goes into the app's cache dir, and its absolute path is what the provider
        // answers.
        File file = File.createTempFile("code", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static Intent pick(String text, BarcodeFormat format, int width, int height) throws Exception {
        // Registered before the result arrives, because the activity resolves the picked Uri
        // through this provider.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        CaptureActivity capture = Robolectric.setupActivity(CaptureActivity.class);
        capture.findViewById(R.id.bt_photo).performClick();
        // The photo button starts a chooser, and the ACTION_PICK intent travels inside it as
        // EXTRA_INTENT. The result must be delivered against the chooser, since that is the intent
        // started for a result.
        Intent chooser = shadowOf(capture).getNextStartedActivityForResult().intent;
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Gallery.path = text == null ? null : picture(text, format, width, height);
        shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/1")));
        // A successful decode finishes the activity and a failed one shows a toast, so waiting for
        // either covers both outcomes before the result intent is read.
        TestBackend.await(() -> capture.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(capture).getResultIntent();
    }

    @Test
    public void decodesAPickedEan13AndQrCode() throws Exception {
        // A 400x160 EAN-13 and a 300x300 QR code go through the same pick path, and the format
        // extra holds the ZXing format name.
        Intent ean = pick("6901234567892", BarcodeFormat.EAN_13, 400, 160);
        assertEquals("6901234567892", ean.getStringExtra(CaptureActivity.INTENT_RESULT));
        assertEquals("EAN_13", ean.getStringExtra(CaptureActivity.INTENT_FORMAT));

        Intent qr = pick("http://example.org/p?id=1", BarcodeFormat.QR_CODE, 300, 300);
        assertEquals("http://example.org/p?id=1", qr.getStringExtra(CaptureActivity.INTENT_RESULT));
        assertEquals("QR_CODE", qr.getStringExtra(CaptureActivity.INTENT_FORMAT));
        // ZXing writes QR codes with error correction level L by default, and the activity reports
        // that level under this extra.
        assertEquals("L", qr.getStringExtra(CaptureActivity.INTENT_CORRECTION_LEVLE));
    }

    @Test
    public void aPictureWithoutACodeIsRefusedAndManualEntryOpens() throws Exception {
        // Provider and path are set by hand rather than through pick, because the same activity is
        // reused below for a second pick.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        File blank = File.createTempFile("blank", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(blank)) {
            // A freshly created ARGB_8888 bitmap is all transparent pixels: a readable image with
            // no code in it.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = blank.getAbsolutePath();
        CaptureActivity capture = Robolectric.setupActivity(CaptureActivity.class);
        capture.findViewById(R.id.bt_photo).performClick();
        Intent chooser = shadowOf(capture).getNextStartedActivityForResult().intent;
        shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/1")));
        TestBackend.await(() -> "Scan failed!".equals(ShadowToast.getTextOfLatestToast()));
        // so is a file that is not a picture at all
        ShadowBitmapFactory.setAllowInvalidImageData(false); // no bitmap for it, as on a device
        // The same file is overwritten, so Gallery.path still points at it.
        Files.write(blank.toPath(), "no picture".getBytes("UTF-8"));
        capture.findViewById(R.id.bt_photo).performClick();
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/1")));
        // Both refusals show the same toast, so the toast count, not the text, shows that the
        // second one arrived; the activity stays open for another try.
        TestBackend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Scan failed!", ShadowToast.getTextOfLatestToast());
        assertFalse(capture.isFinishing());

        // handsearch starts ScanInputActivity as a plain start, not for a result.
        capture.findViewById(R.id.handsearch).performClick();
        assertEquals(ScanInputActivity.class.getName(), shadowOf(capture).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeHandsAScanToTheResultScreen() {
        // A seed user is logged in first, and camera and location permissions are granted before
        // HomeActivity starts. The test then expects the llScan click to start CaptureActivity for
        // a result.
        TestBackend.login("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.llScan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The reply carries the extras CaptureActivity sets on success, and HomeActivity passes
        // them on under its own keys, IntentResultString and IntentBarcodeFormat.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent()
                .putExtra(CaptureActivity.INTENT_RESULT, "6901234567892").putExtra(CaptureActivity.INTENT_FORMAT, "EAN_13"));
        Intent result = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("6901234567892", result.getStringExtra("IntentResultString"));
        assertEquals("EAN_13", result.getStringExtra("IntentBarcodeFormat"));
    }
}
