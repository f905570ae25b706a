package com.jallevex.cardandlifestyleedition.data.bean;

/**
 * The profile shown for a chat id.
 */
public class ImIdInfoBean {

    private int id;
    private String name;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
