/*
 * Drops clicks that arrive within 1500 ms of the last accepted one and passes the rest to
 * onNoFastClick; each listener instance keeps its own time.
 */
package com.belrovio.listener;

import android.view.View;

import java.util.Calendar;

/**
 * 多次点击事件过滤 处理
 */

public abstract class NoFastClickListenter implements View.OnClickListener {
    /**
     * 上次点击的时间
     */
    private long lastClickTime = 0;

    /**
     * 两次点击的最小间隔（毫秒）
     */
    public final int  MIN_CLICK_DELAY_TIME = 1500;

    public abstract void onNoFastClick(View v);

    @Override
    public void onClick(View v){
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Example: with a click accepted at 10000 ms, one at 11000 is dropped and the stored time
        // stays, so one at 11500 passes.
        if (currentTime - lastClickTime >=MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoFastClick(v);
        }
    }
}
