// Stand-in for iFlytek's usage statistics (com.iflytek.sunflower.FlowerCollector): records nothing.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    public static void onEvent(Context context, String eventId) {
    }
}
