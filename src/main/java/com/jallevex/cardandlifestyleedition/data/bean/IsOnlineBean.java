/*
 * Holds a set of boolean flags and string values under b_, c_ and gude_page_ names, exposed only
 * through getters and setters with no logic. The boolean fields use is-prefixed getters such as
 * isB_my_bank, and the string fields use get-prefixed ones. Any field that is never set keeps its
 * Java default: false for the booleans and null for the strings.
 */
package com.jallevex.cardandlifestyleedition.data.bean;

public class IsOnlineBean {

    /**
     * The three b_ booleans stay false unless set, so code reading them sees false when no value
     * has been supplied.
     */
    private boolean b_my_bank;
    private boolean b_my_activity;
    private boolean b_change_bank;
    /**
     * The b_ string fields start as null; callers showing them as text must allow for a missing
     * value.
     */
    private String b_cancel_reason;
    private String b_relationship_net;
    private String b_relationship_net_bring;
    private String b_relationship_net_build;
    private String b_repay_order;
    private String b_dispatch_order;
    private String b_repay_situation;
    /**
     * The two c_ booleans work like the b_ ones and default to false.
     */
    private boolean c_bank_recruit;
    private boolean c_other_bank_card;
    /**
     * The c_ strings follow, each null until its setter is called.
     */
    private String c_change_bank_title;
    private String c_change_bank_sub_title;
    private String c_choose_bank;
    private String c_apply_page_bank;
    /**
     * The gude_page_ strings are the last group: three titles and one descibe field, spelled as
     * they stand.
     */
    private String gude_page_title1;
    private String gude_page_descibe1;
    private String gude_page_title2;
    private String gude_page_title3;

    /**
     * The getter names keep the underscores of the fields, with only the first letter capitalised
     * after the is or get prefix.
     */
    public boolean isB_my_bank() {
        return b_my_bank;
    }

    public void setB_my_bank(boolean b_my_bank) {
        this.b_my_bank = b_my_bank;
    }

    public boolean isB_my_activity() {
        return b_my_activity;
    }

    public void setB_my_activity(boolean b_my_activity) {
        this.b_my_activity = b_my_activity;
    }

    public boolean isB_change_bank() {
        return b_change_bank;
    }

    public void setB_change_bank(boolean b_change_bank) {
        this.b_change_bank = b_change_bank;
    }

    public String getB_cancel_reason() {
        return b_cancel_reason;
    }

    public void setB_cancel_reason(String b_cancel_reason) {
        this.b_cancel_reason = b_cancel_reason;
    }

    public String getB_relationship_net() {
        return b_relationship_net;
    }

    public void setB_relationship_net(String b_relationship_net) {
        this.b_relationship_net = b_relationship_net;
    }

    public String getB_relationship_net_bring() {
        return b_relationship_net_bring;
    }

    public void setB_relationship_net_bring(String b_relationship_net_bring) {
        this.b_relationship_net_bring = b_relationship_net_bring;
    }

    public String getB_relationship_net_build() {
        return b_relationship_net_build;
    }

    public void setB_relationship_net_build(String b_relationship_net_build) {
        this.b_relationship_net_build = b_relationship_net_build;
    }

    public String getB_repay_order() {
        return b_repay_order;
    }

    public void setB_repay_order(String b_repay_order) {
        this.b_repay_order = b_repay_order;
    }

    public String getB_dispatch_order() {
        return b_dispatch_order;
    }

    public void setB_dispatch_order(String b_dispatch_order) {
        this.b_dispatch_order = b_dispatch_order;
    }

    public String getB_repay_situation() {
        return b_repay_situation;
    }

    public void setB_repay_situation(String b_repay_situation) {
        this.b_repay_situation = b_repay_situation;
    }

    public boolean isC_bank_recruit() {
        return c_bank_recruit;
    }

    public void setC_bank_recruit(boolean c_bank_recruit) {
        this.c_bank_recruit = c_bank_recruit;
    }

    public boolean isC_other_bank_card() {
        return c_other_bank_card;
    }

    public void setC_other_bank_card(boolean c_other_bank_card) {
        this.c_other_bank_card = c_other_bank_card;
    }

    public String getC_change_bank_title() {
        return c_change_bank_title;
    }

    public void setC_change_bank_title(String c_change_bank_title) {
        this.c_change_bank_title = c_change_bank_title;
    }

    public String getC_change_bank_sub_title() {
        return c_change_bank_sub_title;
    }

    public void setC_change_bank_sub_title(String c_change_bank_sub_title) {
        this.c_change_bank_sub_title = c_change_bank_sub_title;
    }

    public String getC_choose_bank() {
        return c_choose_bank;
    }

    public void setC_choose_bank(String c_choose_bank) {
        this.c_choose_bank = c_choose_bank;
    }

    public String getC_apply_page_bank() {
        return c_apply_page_bank;
    }

    public void setC_apply_page_bank(String c_apply_page_bank) {
        this.c_apply_page_bank = c_apply_page_bank;
    }

    public String getGude_page_title1() {
        return gude_page_title1;
    }

    public void setGude_page_title1(String gude_page_title1) {
        this.gude_page_title1 = gude_page_title1;
    }

    public String getGude_page_descibe1() {
        return gude_page_descibe1;
    }

    public void setGude_page_descibe1(String gude_page_descibe1) {
        this.gude_page_descibe1 = gude_page_descibe1;
    }

    public String getGude_page_title2() {
        return gude_page_title2;
    }

    public void setGude_page_title2(String gude_page_title2) {
        this.gude_page_title2 = gude_page_title2;
    }

    public String getGude_page_title3() {
        return gude_page_title3;
    }

    public void setGude_page_title3(String gude_page_title3) {
        this.gude_page_title3 = gude_page_title3;
    }
}
