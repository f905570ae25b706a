/*
 * Holds a login answer as read-only fields. With no setters or constructors, the values come only
 * from Gson, which matches each field name to a JSON key exactly as written.
 */
package com.jallevex.cardandlifestyleedition.data.bean;

import java.util.List;

/**
 * The result of a login: tokens, review state and push alias and tags.
 */
public class LoginBean {

    /**
     * Decimal digits.
     */
    private String uid;
    /**
     * is_new and review are primitives, so a key missing from the JSON leaves them false and 0.
     */
    private boolean is_new;
    private int review;
    private String access_token;
    private String refresh_token;
    private String im_token;
    private String jid;
    private List<String> jtags;

    public String getUid() {
        return uid;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public int getReview() {
        return review;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getIm_token() {
        return im_token;
    }

    public String getJid() {
        return jid;
    }

    public List<String> getJtags() {
        return jtags;
    }
}
