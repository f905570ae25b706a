package com.jallevex.cardandlifestyleedition.data.uitls.net;

/**
 * The envelope of every answer: {"code": int, "message": String, "data": T}.
 */
public class APIResponse<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
