// Stand-in for RongCloud Push (io.rong.push), which cannot be had here.
package io.rong.push;

import android.content.Context;

import io.rong.push.pushconfig.PushConfig;

/** Keeps the settings; pushes reach the app only as broadcasts to its PushMessageReceiver. */
public class RongPushClient {

    private static String appKey;
    private static PushConfig pushConfig;

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }
}
