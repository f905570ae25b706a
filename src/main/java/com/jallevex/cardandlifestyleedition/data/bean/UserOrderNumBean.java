package com.jallevex.cardandlifestyleedition.data.bean;

/**
 * Holds nine int counters, all defaulting to 0 until set, behind plain getters and setters. Three
 * month_ fields and three all_ fields share the suffixes grab, repay and dispatch, and three
 * relation_ fields hold all, direct and indirect values.
 */
public class UserOrderNumBean {

    /**
     * The three month_ counters come first; each all_ field further down has the same suffix as
     * one of these.
     */
    private int month_grab;
    private int month_repay;
    private int month_dispatch;
    /**
     * The all_ counters are stored separately; nothing here adds the month_ values into them.
     */
    private int all_grab;
    private int all_repay;
    private int all_dispatch;
    /**
     * relation_all is stored as its own value and is not computed from relation_direct and
     * relation_indirect.
     */
    private int relation_all;
    private int relation_direct;
    private int relation_indirect;

    public int getMonth_grab() {
        return month_grab;
    }

    public void setMonth_grab(int month_grab) {
        this.month_grab = month_grab;
    }

    public int getMonth_repay() {
        return month_repay;
    }

    public void setMonth_repay(int month_repay) {
        this.month_repay = month_repay;
    }

    public int getMonth_dispatch() {
        return month_dispatch;
    }

    public void setMonth_dispatch(int month_dispatch) {
        this.month_dispatch = month_dispatch;
    }

    public int getAll_grab() {
        return all_grab;
    }

    public void setAll_grab(int all_grab) {
        this.all_grab = all_grab;
    }

    public int getAll_repay() {
        return all_repay;
    }

    public void setAll_repay(int all_repay) {
        this.all_repay = all_repay;
    }

    public int getAll_dispatch() {
        return all_dispatch;
    }

    public void setAll_dispatch(int all_dispatch) {
        this.all_dispatch = all_dispatch;
    }

    public int getRelation_all() {
        return relation_all;
    }

    public void setRelation_all(int relation_all) {
        this.relation_all = relation_all;
    }

    public int getRelation_direct() {
        return relation_direct;
    }

    public void setRelation_direct(int relation_direct) {
        this.relation_direct = relation_direct;
    }

    public int getRelation_indirect() {
        return relation_indirect;
    }

    public void setRelation_indirect(int relation_indirect) {
        this.relation_indirect = relation_indirect;
    }
}
