// Stand-in for JCore's internal cn.jiguang.dy.Protocol, the core shared by JPush and JAnalytics.
// The app reads its static mContext as the application context; the JPush and JAnalytics stand-ins
// set it when they are initialised.
package cn.jiguang.dy;

import android.content.Context;

public class Protocol {

    public static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
