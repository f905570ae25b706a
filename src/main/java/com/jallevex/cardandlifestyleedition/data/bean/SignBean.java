package com.jallevex.cardandlifestyleedition.data.bean;

/**
 * The result of signing in today: the new points total and days signed in a row (0-7).
 */
public class SignBean {

    private int score;
    private int number;

    public int getScore() {
        return score;
    }

    public int getNumber() {
        return number;
    }
}
