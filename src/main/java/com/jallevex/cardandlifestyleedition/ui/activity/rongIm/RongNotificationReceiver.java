/*
 * Receives RongCloud push notifications and logs each one when it arrives and when it is tapped.
 * Both callbacks return false, which leaves the library's default handling of the notification in
 * place.
 */
package com.jallevex.cardandlifestyleedition.ui.activity.rongIm;

import android.content.Context;

import com.belrovio.util.LogUtil;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        LogUtil.d("messagerongyun======="+pushNotificationMessage);
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        LogUtil.d("messagerongy------"+pushNotificationMessage);
        return false;
    }
}
