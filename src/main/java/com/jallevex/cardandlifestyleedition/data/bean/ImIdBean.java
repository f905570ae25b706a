package com.jallevex.cardandlifestyleedition.data.bean;

/**
 * A customer's chat id and name.
 */
public class ImIdBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
