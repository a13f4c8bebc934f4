package com.wellalor.zgbmapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.zendatro.netlib.net.DownloadApiService;
import com.zendatro.netlib.net.RetrofitClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photos for uploads: compressed jpg copies within the 2 MB the forms allow, Base64 strings of
 * files and bitmaps, copies, saving to the gallery, and the file name part of a url.
 */
public class PhotoUtil {

    /** Upload limit of the forms ("jpg, 2M以内"). */
    private static final int MAX_BYTES = 2 * 1024 * 1024;
    /** Longest side kept when decoding. */
    private static final int MAX_SIDE = 1920;

    /**
     * Writes srcPath as a jpg of at most 2 MB to destPath (its folder is made) and returns that
     * file. The source is read whole before the write, so both may be the same path.
     */
    public static File getZoomImage(String srcPath, String destPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("不是可读的图片: " + srcPath);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bytes.writeTo(out);
        }
        return dest;
    }

    public static String imageToBase64(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        }
    }

    /**
     * Fetches the image at url through the backend client and returns it as Base64. Blocks, so
     * it runs off the main thread (the callers call it inside Observable.create).
     */
    public static String imageToBase64ByUrl(Context context, String url) throws IOException {
        DownloadApiService service = new RetrofitClient().createAPIService(DownloadApiService.class);
        try (InputStream in = service.executeDownload("0", url).blockingFirst().byteStream()) {
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        }
    }

    public static String bitmapToBase64String(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Copies the file at fromPath to toPath; false when it cannot be read or written.
     */
    public static boolean copyFile(String fromPath, String toPath) {
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves the bitmap as a jpg in the public Pictures folder and has the media scanner add it
     * to the gallery; null when it cannot be written.
     */
    public static File saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zgbm");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        LFISMediaScanner.updateMedia(context.getApplicationContext(), file.getAbsolutePath());
        return file;
    }

    /**
     * The part after the last "/", query and fragment left out: "http://h/a/b.jpg?x=1" gives
     * "b.jpg", "/sd/x.png" gives "x.png".
     */
    public static String getUrlFileName(String url) {
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
