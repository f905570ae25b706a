package com.belrovio.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dial pad with the number filled in; the user places the call, so no permission is
 * needed.
 */
public class CallPhoneUtil {

    public static void callPhoneToBoard(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
