package com.wellalor.zgbmapp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.zendatro.netlib.baseUI.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Files the user opens with another app: the upload samples bundled in assets/formSample
 * (released into the app folder), downloaded PDFs and archives, shared through the app's
 * FileProvider; and dialling a number.
 */
public class AssetOpenUtil {

    public static final String SAMPLE_DIR = "formSample";

    /** Upload slot name -> its sample in assets/formSample (asset names must be ASCII for aapt). */
    private static final Map<String, String> SAMPLES = new HashMap<>();

    static {
        SAMPLES.put("企业营业执照", "business_license.jpg");
        SAMPLES.put("营业执照", "license.jpg");
        SAMPLES.put("新营业执照", "new_license.jpg");
        SAMPLES.put("旧营业执照", "old_license.jpg");
        SAMPLES.put("汇款证明", "remittance_proof.jpg");
        SAMPLES.put("增号登记表图片", "add_register_form.jpg");
        SAMPLES.put("增号声明", "add_declaration.docx");
        SAMPLES.put("UPC增号申请表", "upc_add_application.docx");
        SAMPLES.put("办理申明", "handling_statement.docx");
        SAMPLES.put("变更证明", "change_proof.docx");
        SAMPLES.put("产品目录", "product_catalog.xlsx");
        SAMPLES.put("增号登记表", "add_register_form.pdf");
        SAMPLES.put("变更登记表", "change_register_form.pdf");
        SAMPLES.put("续展登记表", "renewal_register_form.pdf");
        SAMPLES.put("变更续展登记表", "change_renewal_register_form.pdf");
        SAMPLES.put("变更表", "change_form.pdf");
    }

    /**
     * Copies every file of the asset folder assetDir into destRoot/assetDir, replacing what is
     * there.
     */
    public static void releaseAssets(Context context, String assetDir, String destRoot) {
        AssetManager assets = context.getAssets();
        File destDir = new File(destRoot, assetDir);
        destDir.mkdirs();
        try {
            String[] names = assets.list(assetDir);
            if (names == null) {
                return;
            }
            for (String name : names) {
                try (InputStream in = assets.open(assetDir + "/" + name)) {
                    copy(in, new File(destDir, name));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the sample of an upload slot, taken from the released folder (released again when
     * missing there), in an app that can show it.
     */
    public static void openSampleFile(Activity activity, String name) {
        String fileName = SAMPLES.get(name);
        if (fileName == null) {
            Toast.makeText(activity, "暂无" + name + "样例", Toast.LENGTH_SHORT).show();
            return;
        }
        String root = BaseActivity.getAppFileFolderPath();
        File sample = new File(root + SAMPLE_DIR, fileName);
        if (!sample.exists()) {
            releaseAssets(activity.getApplicationContext(), SAMPLE_DIR, root);
        }
        view(activity, sample, null);
    }

    /** Opens a PDF in a viewer app. */
    public static void openFile(Context context, String path) {
        view(context, new File(path), "application/pdf");
    }

    /** Opens a downloaded archive (or other file, by its extension) in an app that takes it. */
    public static void openZip(Context context, String path) {
        File file = new File(path);
        view(context, file, mimeType(file, "application/zip"));
    }

    /** Offers the file to the apps that can receive it (mail, chat, print...). */
    public static void shareFile(Activity activity, String path) {
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(file, "*/*"));
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, Intent.createChooser(intent, "分享文件"));
    }

    /** Opens the dialler with the number filled in. */
    public static void dialPhone(Activity activity, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private static void view(Context context, File file, String type) {
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(context, file), type != null ? type : mimeType(file, "*/*"));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static Uri uriOf(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static String mimeType(File file, String fallback) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : fallback;
    }

    private static void copy(InputStream in, File dest) throws IOException {
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
