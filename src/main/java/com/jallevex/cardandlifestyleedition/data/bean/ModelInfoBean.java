package com.jallevex.cardandlifestyleedition.data.bean;

/**
 * The card product of an order: its title and picture.
 */
public class ModelInfoBean {

    private String title;
    private String img_url;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }
}
