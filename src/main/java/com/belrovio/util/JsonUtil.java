package com.belrovio.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtil {
    private static final String TAG = "JsonUtil";

    private static final Gson mGson = new Gson();

    /**
     * 转换成Json
     *
     * @param object
     */
    public static String toJson(Object object) {
        // A null object gives an empty string rather than Gson's "null" text.
        if (object == null) {
            LogUtil.d("RequestId");
            return "";
        }

        return mGson.toJson(object);
    }

    /**
     * 转换成指定类型对象
     *
     * @param json
     * @param clazz
     * @param <T>
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null or empty json returns null without calling Gson; the List overload below does the
        // same.
        if (TextUtils.isEmpty(json)) {
            LogUtil.d("RequestId");
            return null;
        }

        return mGson.fromJson(json, clazz);
    }

    /**
     * List转换
     *
     * @param json
     * @param <T>
     * @return
     */
    public static <T> List<T> fromJson(String json, T clazz) {
        if (TextUtils.isEmpty(json)) {
            LogUtil.d("RequestId");
            return null;
        }

        // T is erased at run time, so the element type is taken from the object passed in.
        return mGson.fromJson(json, TypeToken.getParameterized(List.class, clazz.getClass()).getType());
    }
}
