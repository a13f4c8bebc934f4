// Stand-in for JAnalytics (cn.jiguang.analytics): a statistics service, not rebuilt. It accepts the
// settings and sends nothing; init starts the JCore stand-in as the real SDK starts JCore.
package cn.jiguang.analytics.android.api;

import android.content.Context;

import cn.jiguang.dy.Protocol;

public class JAnalyticsInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void setAnalyticsReportPeriod(Context context, int seconds) {
    }

    public static void init(Context context) {
        Protocol.init(context);
    }
}
