/*
 * Empty class used as the response type of LoginApi.getAuthCodeData.
 */
package com.jallevex.cardandlifestyleedition.data.bean;

public class SendAuthCodeBean {
}
