// Stand-in for RongCloud Push (io.rong.push), which cannot be had here.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

/** Hands the IM push broadcasts (arrived, clicked) to the subclass. */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushType type = PushType.RONG;
        String typeName = intent.getStringExtra("pushType");
        if (typeName != null) {
            try {
                type = PushType.valueOf(typeName);
            } catch (IllegalArgumentException ignored) {
                // unknown channel: counted as RongCloud's own
            }
        }
        PushNotificationMessage message = new PushNotificationMessage(intent.getExtras());
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            // The boolean the subclass returns is ignored here. In RongCloud Push, returning false
            // lets the SDK show the notification or open its default page itself.
            onNotificationMessageArrived(context, type, message);
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, type, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
