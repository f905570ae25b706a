/*
 * Carries one set of storage credentials read from a response. The getters return them as they
 * are, and nothing in this class renews or checks them.
 */
package com.jallevex.cardandlifestyleedition.data.bean;

/**
 * Temporary object-storage credentials; uuid prefixes the uploaded object names.
 */
public class FileAccessIdBean {

    private String access_key_id;
    private String access_key_secret;
    private String security_token;
    private String uuid;

    public String getAccess_key_id() {
        return access_key_id;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public String getSecurity_token() {
        return security_token;
    }

    public String getUuid() {
        return uuid;
    }
}
