/*
 * Wraps the orhanobut Logger: init installs an AndroidLogAdapter with a compact pretty format, and
 * every public method funnels through log with a level code, initialising lazily and filling in
 * defaults for an empty message or tag.
 */
package com.belrovio.util;

import android.text.TextUtils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class LogUtil {

    /**
     * Level codes only select a branch in log's switch; their values just need to be distinct.
     */
    private static final int JSON_LEVEL = 0;     //json类型数据
    private static final int DEBUG_LEVEL = 1;
    private static final int ERROR_LEVEL = 2;
    private static final int INFO_LEVEL = 3;
    private static final int WARN_LEVEL = 4;
    private static final int VERBOSE_LEVEL = 5;
    /**
     * Default tag, used both as the adapter's global tag and when a call passes no tag.
     */
    private static String TAG = "commonLib";
    private static boolean isInit;

    /**
     * Each call adds another adapter to Logger, so it should run at most once; log calls it only
     * while isInit is false.
     */
    public static void init() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // （可选）是否显示线程信息
                .methodCount(0)         // （可选）要显示的方法行数
                .methodOffset(7)        // （可选）隐藏内部方法调用到偏移量
                .logStrategy(null) // （可选）更改要打印的日志策略
                .tag(TAG)   // （可选）每个日志的全局标记
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));

        isInit = true;
    }

    public static void json(String log) {
        log(JSON_LEVEL, log, null);
    }

    public static void json(String tag, String log) {
        log(JSON_LEVEL, log, tag);
    }

    public static void d(String log) {
        log(DEBUG_LEVEL, log, null);
    }

    public static void d(String tag, String log) {
        log(DEBUG_LEVEL, log, tag);
    }

    public static void e(String log) {
        log(ERROR_LEVEL, log, null);
    }

    public static void w(String log) {
        log(WARN_LEVEL, log, null);
    }

    public static void v(String log) {
        log(VERBOSE_LEVEL, log, null);
    }

    public static void i(String log) {
        log(INFO_LEVEL, log, null);
    }

    private static void log(int level, String log, String tag) {

        if (!isInit) init();

        if (TextUtils.isEmpty(log)) {
            // Substituting text keeps an empty or null message visible in the log.
            log = "log is null";
        }

        if (TextUtils.isEmpty(tag)) {
            tag = TAG;
        }

        // Logger.t sets the tag for this one call only; an unknown level matches no case and
        // nothing is logged.
        switch (level) {
            case JSON_LEVEL:
                Logger.t(tag).json(log);
                break;

            case DEBUG_LEVEL:
                Logger.t(tag).d(log);
                break;

            case ERROR_LEVEL:
                Logger.t(tag).e(log);
                break;

            case INFO_LEVEL:
                Logger.t(tag).i(log);
                break;

            case WARN_LEVEL:
                Logger.t(tag).w(log);
                break;

            case VERBOSE_LEVEL:
                Logger.t(tag).v(log);
                break;
        }
    }
}
