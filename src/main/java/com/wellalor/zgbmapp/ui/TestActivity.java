/*
 * Shows a remotely loaded image and a button that asks at run time, through Acp, for external
 * storage read and write permissions. Once both are granted it shows a toast, logs the files,
 * cache and external storage directories, opens the system package installer for an APK under
 * external storage, and then kills the app's own process. A helper that opens a PowerPoint file
 * uses the same API-level split as the installer: a plain file URI below API 24 and a FileProvider
 * content URI from API 24 on.
 */
package com.wellalor.zgbmapp.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.wellalor.zgbmapp.R;
import com.bumptech.glide.Glide;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.util.List;

public class TestActivity extends AppCompatActivity {
    private static final String TAG = "Test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        String strTest = "abc"+"efg";
        ImageView ivTest = findViewById(R.id.ivTest);
        Glide.with(this).load("http://images.example/userfile/20191118/763304423.jpeg").into(ivTest);
        findViewById(R.id.btRequestReadAndWrite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRequesetPermission();
            }
        });


    }

    /**
     * Builds one Acp request for both storage permissions. Only onGranted carries on to printPath;
     * the denial callback has an empty body.
     */
    private void onRequesetPermission() {
        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .build();
        AcpListener acpListener = new AcpListener() {
            @Override
            public void onGranted() {
                Toast.makeText(TestActivity.this, "读写权限已经被授予", Toast.LENGTH_LONG).show();
                printPath();
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        };
        Acp.getInstance(this).request(options, acpListener);
    }

    private void printPath() {
        Log.d(TAG, "files-path" + getFilesDir());
        Log.d(TAG, "cache-path" + getCacheDir());
        Log.d(TAG, "external-path" + Environment.getExternalStorageDirectory());
        // Installing is reached only from the granted callback, so the installer opens only after
        // both permissions are held.
        installApk();

    }

    private void openPPT() {
        String path = Environment.getExternalStorageDirectory()+"/kfysy/ppt/7520ffb2-e0fb-4193-9ae7-693f1313c281.pptx";
        // Below API 24 a file URI can be handed to another app. From API 24 on, passing a file URI
        // out of the app throws, so the else branch wraps the same path in a FileProvider content
        // URI.
        if (Build.VERSION.SDK_INT < 24) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri uri = Uri.fromFile(new File(path));
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            startActivity(intent);

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority must match a FileProvider declared for this app, and the file must lie
            // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.wellalor.zgbmapp.fileprovider",
                    new File(path));
            //设置此标志，授予临时读取此Uri所在数据的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            startActivity(intent);
        }

    }

    /**
     * 安装应用
     */
    private void installApk() {
        String path = Environment.getExternalStorageDirectory() + "/kfysy/Update/FounderDPS_30" + ".apk";
        File apkfile = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            // The installer gets read access to the content URI only through this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, "com.wellalor.zgbmapp.fileprovider", apkfile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        // startActivity only queues the launch. The installer runs in its own process, so this
        // process can be torn down right after.
        killProcess();
    }

    /**
     * 关闭当前进程
     */
    private void killProcess() {

       ActivityManager mActivityManager =  (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mRunningProcess = mActivityManager.getRunningAppProcesses();

        // Kills each running process whose name equals the package name. The app's default process
        // carries that name, so this normally ends the current app.
        for (ActivityManager.RunningAppProcessInfo taskInfo :mRunningProcess) {
            if (taskInfo.processName.equals(getPackageName())) {
                android.os.Process.killProcess(taskInfo.pid);
            }
        }

    }
}
