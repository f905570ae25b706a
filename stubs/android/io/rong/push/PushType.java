// Stand-in for RongCloud Push (io.rong.push), which cannot be had here.
package io.rong.push;

public enum PushType {
    RONG, HUAWEI, GOOGLE_FCM
}
