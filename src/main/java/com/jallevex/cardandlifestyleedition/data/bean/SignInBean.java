/*
 * Holds sign-in state that SignInAdapter uses to decide which tap counts as today's sign-in. Its
 * days value is compared with the adapter position, and is_signed blocks a second claim on that
 * day.
 */
package com.jallevex.cardandlifestyleedition.data.bean;

public class SignInBean {

    /**
     * SignInAdapter treats this as a zero-based position: with days == 0, only the first row can
     * be claimed.
     */
    private int days;
    private int experience;
    /**
     * When true, a tap on the current day's row does nothing in SignInAdapter.
     */
    private boolean is_signed;
    private int score;
    private int share_number;
    private String avatar;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public boolean isIs_signed() {
        return is_signed;
    }

    public void setIs_signed(boolean is_signed) {
        this.is_signed = is_signed;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getShare_number() {
        return share_number;
    }

    public void setShare_number(int share_number) {
        this.share_number = share_number;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
