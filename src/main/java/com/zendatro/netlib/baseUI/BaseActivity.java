/*
 * Activity base that keeps a reference to itself in mActivity and gives the path of a fixed folder
 * on external storage, creating the folder when it is missing.
 */
package com.zendatro.netlib.baseUI;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

public class BaseActivity extends AppCompatActivity {

    public Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    /**
     * The app's folder on external storage, ending with a separator; created on first use.
     */
    public static String getAppFileFolderPath() {
        File folder = new File(Environment.getExternalStorageDirectory(), "zgbmapp");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The trailing separator lets callers append a file name directly to the returned path.
        return folder.getAbsolutePath() + File.separator;
    }
}
