/*
 * Read-only holder of the share count; it reads 0 when the key is absent.
 */
package com.jallevex.cardandlifestyleedition.data.bean;

/**
 * Today's share count.
 */
public class ShareBean {

    private int number;

    public int getNumber() {
        return number;
    }
}
