// Stand-in for RongCloud Push (io.rong.push), which cannot be had here.
package io.rong.push.pushconfig;

public class PushConfig {

    private final boolean hwPush;
    private final boolean fcm;

    private PushConfig(Builder builder) {
        hwPush = builder.hwPush;
        fcm = builder.fcm;
    }

    /**
     * Only the Huawei and FCM switches exist here; the real builder also enables other phone
     * makers' push channels.
     */
    public static class Builder {
        private boolean hwPush;
        private boolean fcm;

        public Builder enableHWPush(boolean enable) {
            hwPush = enable;
            return this;
        }

        public Builder enableFCM(boolean enable) {
            fcm = enable;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
