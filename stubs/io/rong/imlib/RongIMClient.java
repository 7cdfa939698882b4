// Stand-in for the IM SDK's client (io.rong.imlib.RongIMClient) and its cloud: connect takes any non-empty
// token, the token being the user id; deliver(Message) is the cloud's side handing in an incoming message.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Message;

public class RongIMClient {
    private static OnReceiveMessageListener receiveListener;

    /**
     * This stub never calls onError and reports only an empty token, through onTokenIncorrect; the
     * real client also reports connection failures through onError.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(token)) callback.onTokenIncorrect();
            else callback.onSuccess(token);
        });
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void deliver(final Message message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (receiveListener != null) receiveListener.onReceived(message, 0);
        });
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
