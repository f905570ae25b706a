/*
 * Carries the profile answer as read-only fields that Gson fills by their exact names. Numbers and
 * flags missing from the JSON read as 0 or false, and strings read as null.
 */
package com.jallevex.cardandlifestyleedition.data.bean;

/**
 * The salesman's profile and standing.
 */
public class UserInformationBean {

    private String name;
    private String avatar;
    private String phone;
    private String bank_name;
    /**
     * Identity review: 1 approved, 2 under review, -1 refused, 0 not submitted.
     */
    private int review;
    /**
     * score, experience, level_up_exp and vip_level are plain ints taken as sent; nothing here
     * derives one from another.
     */
    private int score;
    private int experience;
    private int level_up_exp;
    private int vip_level;
    /**
     * Stored as a double, so fractional ratings such as 4.5 survive parsing.
     */
    private double star_rating;
    /**
     * Orders waiting for a reply.
     */
    private int allow_repay;
    /**
     * Whether a login password is set.
     */
    private boolean password;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getBank_name() {
        return bank_name;
    }

    /**
     * A missing key also yields 0, which reads the same as not submitted.
     */
    public int getReview() {
        return review;
    }

    public int getScore() {
        return score;
    }

    public int getExperience() {
        return experience;
    }

    public int getLevel_up_exp() {
        return level_up_exp;
    }

    public int getVip_level() {
        return vip_level;
    }

    public double getStar_rating() {
        return star_rating;
    }

    public int getAllow_repay() {
        return allow_repay;
    }

    public boolean isPassword() {
        return password;
    }
}
