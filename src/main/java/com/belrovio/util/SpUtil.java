/*
 * Reads and writes typed values in a private SharedPreferences file named "my_app" through a
 * Context stored by init; init must run before any method except contains, which takes its own
 * context. Writes and removals use commit, which saves synchronously.
 */
package com.belrovio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences工具类
 */
public class SpUtil {

    private static final int sp_mode = Context.MODE_PRIVATE;
    private static final String sp_name = "my_app";
    /**
     * Set once by init and used by every call except contains.
     */
    private static Context sContext;

    /**
     * 初始化时，添加上下文
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        sContext = context;
    }

    /**
     * 存入数据
     *
     * @param key   key
     * @param value 要存入的数据
     */
    public static boolean put(String key, Object value) {
        // Only String, Boolean, Float, Integer and Long are written; null or any other type adds
        // nothing, yet commit still runs and its result is returned.
        SharedPreferences sharedPreferences = sContext.getSharedPreferences(sp_name, sp_mode);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (value instanceof String) {
            // A null or empty string is skipped rather than stored, so putting "" leaves any
            // earlier value for the key in place; use remove to clear it.
            if (!TextUtils.isEmpty((String) value))
                editor.putString(key, (String) value);

        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);

        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);

        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);

        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        return editor.commit();
    }

    /**
     * 读取数据
     *
     * @param key          key
     * @param defaultValue 默认数据
     */
    public static String getString(String key, String defaultValue) {
        SharedPreferences sharedPreferences = sContext.getSharedPreferences(sp_name, sp_mode);

        // Reading a key that was stored with another type throws ClassCastException.
        return sharedPreferences.getString(key, defaultValue);
    }

    public static int getInt(String key, Integer defaultValue) {
        SharedPreferences sharedPreferences = sContext.getSharedPreferences(sp_name, sp_mode);
        // A null defaultValue throws NullPointerException when unboxed for getInt.
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = sContext.getSharedPreferences(sp_name, sp_mode);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences sharedPreferences = sContext.getSharedPreferences(sp_name, sp_mode);
        return sharedPreferences.getLong(key, defaultValue);
    }

    public static Float getFloat(String key, float defaultValue) {
        SharedPreferences sharedPreferences = sContext.getSharedPreferences(sp_name, sp_mode);
        return sharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * 清空指定值
     *
     * @param key key
     */
    public static void remove(String key) {
        SharedPreferences sharedPreferences = sContext.getSharedPreferences(sp_name, sp_mode);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 清楚所有的值
     *
     * @param context 上下文
     */
    public static void clear(Context context) {
        // Works on the file opened through the context given to init.
        SharedPreferences sharedPreferences = sContext.getSharedPreferences(sp_name, sp_mode);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 根据key判断是否存在某个值
     *
     * @param context 上下文
     * @param key     key
     */
    public static boolean contains(Context context, String key) {
        // Unlike the other methods, this works through the passed context and does not need init.
        SharedPreferences sharedPreferences = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

}
