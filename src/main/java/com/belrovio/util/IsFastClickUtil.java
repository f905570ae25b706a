package com.belrovio.util;

import android.os.SystemClock;

/**
 * One check shared by all clicks of the app.
 */
public class IsFastClickUtil {

    /**
     * 两次点击的最小间隔（毫秒）
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * Returns true when the click may go ahead, and then starts a new interval. A click less than
     * MIN_CLICK_DELAY_TIME after the last allowed one returns false and leaves the timer alone.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
