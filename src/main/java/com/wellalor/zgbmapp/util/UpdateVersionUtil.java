/*
 * Checks the installed version code and runs the in-app update. beginToDownload rejects data
 * without an apk address, then streams the response body into a file in the app folder on an io
 * thread. It calls install on the main thread once the file is written, or shows a toast if the
 * download or write fails. install wraps the file in a FileProvider content URI and asks the
 * package installer to open it.
 */
package com.wellalor.zgbmapp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.wellalor.zgbmapp.ui.home.entity.VersionUpdateResponse;
import com.zendatro.netlib.baseUI.BaseActivity;
import com.zendatro.netlib.net.DownloadApiService;
import com.zendatro.netlib.net.RetrofitClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * The app's version code, and the in-app update: the new apk is downloaded into the app folder
 * and handed to the package installer.
 */
public class UpdateVersionUtil {

    /**
     * Reads the version code of this app's own package.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached if the package manager cannot find this package; 0 then sorts below any
            // real version code.
            return 0;
        }
    }

    /**
     * Starts downloading the version's apk; true when the download started (false without an apk
     * address). The installer opens when the file is in.
     */
    public static boolean beginToDownload(final Activity activity, VersionUpdateResponse.VersionData data) {
        // Nothing is requested for a null response or a null or empty address.
        if (data == null || TextUtils.isEmpty(data.getApkUrl())) {
            Toast.makeText(activity, "下载地址无效", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The version code names the file, e.g. version 12 gives zgbmapp_12.apk. FileOutputStream
        // truncates an existing file of that name, so a repeated download overwrites it.
        final File apk = new File(BaseActivity.getAppFileFolderPath() + "zgbmapp_" + data.getVersionCode() + ".apk");
        // The callbacks use the application context and never the activity itself, so they hold no
        // reference to a screen that may be closed before the download ends.
        final Context context = activity.getApplicationContext();
        Toast.makeText(activity, "正在下载新版本...", Toast.LENGTH_SHORT).show();
        new RetrofitClient().createAPIService(DownloadApiService.class)
                .executeDownload("0", data.getApkUrl())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody body) throws Exception {
                        // try-with-resources closes both streams even when a read or write throws;
                        // the exception then reaches the error consumer below.
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            // Copies in 8 KB chunks until read returns -1 at end of stream.
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        // The same File the caller named, passed down the chain to install.
                        return apk;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        // Runs on the main thread because of observeOn above.
                        install(context, file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error in the request, the copy or the stream itself ends here; the
                        // file may then be partly written.
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
        // True only means the request was sent; the result arrives later through the consumers.
        return true;
    }

    /**
     * Opens the system installer for the apk. This is the only step after a download succeeds.
     */
    private static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider". getUriForFile throws
        // IllegalArgumentException if no path configured for that provider covers the file.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK is needed because the
        // activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown when no app on the device handles the apk MIME type.
            Toast.makeText(context, "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }
}
