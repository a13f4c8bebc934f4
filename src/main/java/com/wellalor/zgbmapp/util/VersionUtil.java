package com.wellalor.zgbmapp.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own version, as the package manager reports it.
 */
public class VersionUtil {

    /** The versionName of this app, or "" when the package manager does not know it. */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
