package com.wellalor.zgbmapp.paylib;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the WeChat or Alipay app is on the device, asked before a payment goes to it.
 */
public class CheckApkExist {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isWeChatInstalled(Context context) {
        return checkApkExist(context, WECHAT_PACKAGE);
    }

    public static boolean isAliPayInstalled(Context context) {
        return checkApkExist(context, ALIPAY_PACKAGE);
    }

    private static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
