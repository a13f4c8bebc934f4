package com.wellalor.zgbmapp.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device code sent with logins.
 */
public class MachineUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
