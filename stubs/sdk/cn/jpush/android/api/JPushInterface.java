// Stand-in for JPush (cn.jpush.android.api): a push service, not rebuilt. It accepts the calls and
// receives nothing; init starts the JCore stand-in as the real SDK does.
package cn.jpush.android.api;

import android.content.Context;

import cn.jiguang.dy.Protocol;

public class JPushInterface {

    public static void init(Context context) {
        Protocol.init(context);
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }
}
