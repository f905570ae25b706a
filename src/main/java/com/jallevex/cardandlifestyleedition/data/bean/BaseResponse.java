/*
 * Generic response envelope with a code, an errormessage and a data payload of type T.
 */
package com.jallevex.cardandlifestyleedition.data.bean;

public class BaseResponse<T> {

    private int code;
    private String errormessage;
    private T data;
}
