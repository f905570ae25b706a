// Stand-in for RongCloud Push (io.rong.push), which cannot be had here.
package io.rong.push.notification;

import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

/** The push's fields as the broadcast's extras carried them. */
public class PushNotificationMessage {

    private final Map<String, String> fields = new TreeMap<>();

    public PushNotificationMessage(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                fields.put(key, String.valueOf(extras.get(key)));
            }
        }
    }

    @Override
    public String toString() {
        return "PushNotificationMessage" + fields;
    }
}
