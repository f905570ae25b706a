/*
 * Holds a single InviteUrl string behind a getter and setter.
 */
package com.jallevex.cardandlifestyleedition.data.bean;

public class InviteBean {

    private String InviteUrl;

    public String getInviteUrl() {
        return InviteUrl;
    }

    public void setInviteUrl(String InviteUrl) {
        this.InviteUrl = InviteUrl;
    }
}
