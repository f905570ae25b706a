// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common): the served jar fails bytecode
// verification under Robolectric. Analytics are not rebuilt here; it keeps only what MyApp calls.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
