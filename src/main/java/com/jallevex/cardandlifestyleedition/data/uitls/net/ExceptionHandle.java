package com.jallevex.cardandlifestyleedition.data.uitls.net;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Turns a request error into the text the screens show or compare.
 */
public class ExceptionHandle {

    private static final String NETWORK_ERROR = "网络中断，请检查网络状态！";

    public static ResponeThrowable handleException(Throwable e) {
        String message;
        if (e instanceof HttpException) {
            // The server puts the reason in the "message" of its JSON envelope.
            message = errorBodyMessage((HttpException) e);
        } else if (e instanceof IOException) {
            // ConnectException, UnknownHostException, SocketTimeoutException and other I/O
            // failures.
            message = NETWORK_ERROR;
        } else {
            message = "数据解析错误";
        }
        return new ResponeThrowable(message, e);
    }

    private static String errorBodyMessage(HttpException e) {
        String fallback = "请求失败（" + e.code() + "）";
        try {
            ResponseBody body = e.response() == null ? null : e.response().errorBody();
            APIResponse<?> response = body == null ? null : new Gson().fromJson(body.string(), APIResponse.class);
            if (response != null && response.getMessage() != null) {
                return response.getMessage();
            }
        } catch (Exception ignored) {
            // Not a JSON envelope: the fallback text is used.
        }
        return fallback;
    }

    public static class ResponeThrowable extends Exception {
        /**
         * Never null.
         */
        public String message;

        public ResponeThrowable(String message, Throwable cause) {
            super(message, cause);
            this.message = message;
        }
    }
}
