package com.wellalor.zgbmapp.util;

/**
 * Guards buttons against double taps: isFastClick() is true when at least MIN_CLICK_DELAY_TIME
 * has passed since the last tap, so the tap may go ahead, and false for a tap that came too soon.
 */
public class ClickUtil {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
}
