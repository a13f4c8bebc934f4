package com.wellalor.zgbmapp.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device code sent with logins ("" where the system has no ANDROID_ID).
 */
public class MachineUtil {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
