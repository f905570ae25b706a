/*
 * Turns connectivity-change broadcasts into a single online/offline callback: onReceive reads the
 * NetworkInfo extra and passes true to the listener only when its state is CONNECTED. The listener
 * comes through the constructor, and since there is no no-argument constructor the receiver has to
 * be registered from code.
 */
package com.belrovio.reviver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStateBroadReciver extends BroadcastReceiver {
    private OnNetStateChangedListener listener;

    public NetStateBroadReciver(OnNetStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Broadcasts with any other action are ignored and produce no callback.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            // 获取联网状态的NetworkInfo对象
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Every state other than CONNECTED, CONNECTING included, is reported as offline.
            if (NetworkInfo.State.CONNECTED == info.getState()) {
                listener.onNetStateChanged(true);
            } else {
                listener.onNetStateChanged(false);
            }
        }
    }

    public interface OnNetStateChangedListener {
        void onNetStateChanged(boolean isOnLine);
    }
}
