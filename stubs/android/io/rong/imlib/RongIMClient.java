// Stand-in for RongCloud IMLib (io.rong.imlib), which cannot be had here.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    private static ConnectionStatusListener statusListener;
    private static ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static ConnectionStatusListener.ConnectionStatus getStatus() {
        return status;
    }

    /** Records the new status and tells the listener, if it changed. */
    public static void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        if (statusListener != null) {
            statusListener.onChanged(newStatus);
        }
    }

    public enum ErrorCode {
        /**
         * UNKNOWN is the only error code in this stub; the real ErrorCode lists many specific
         * failure codes.
         */
        UNKNOWN
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT,
            CONN_USER_BLOCKED
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
