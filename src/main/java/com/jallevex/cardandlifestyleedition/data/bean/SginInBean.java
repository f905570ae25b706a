package com.jallevex.cardandlifestyleedition.data.bean;

/**
 * One day of the sign-in calendar: day number, points for that day, and whether it is signed.
 */
public class SginInBean {

    private int day;
    private int integral;
    private boolean ischecked;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
