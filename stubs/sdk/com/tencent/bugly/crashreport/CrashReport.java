// Stand-in for Bugly crash reporting (com.tencent.bugly): a reporting service, not rebuilt; it
// accepts the setup and reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
