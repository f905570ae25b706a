package com.jallevex.cardandlifestyleedition.data.bean;

/**
 * An order in the reply and dispatch lists. The six flags are 1 when the customer has the item.
 */
public class ReplyOrderBean {

    private int id;
    private String province;
    private String city;
    private String district;
    private ModelInfoBean model_info;
    private int car;
    private int house;
    private int house_fund;
    private int insurance;
    private int other_bank_credit;
    private int work_card;
    /**
     * Comma-separated tags, "" when none.
     */
    private String card_type;
    /**
     * Seconds left (to the grab time or the deadline).
     */
    private int remainder;
    /**
     * Unix seconds; the paging cursor of the grab and dispatch lists.
     */
    private int grab_time;

    public int getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public ModelInfoBean getModel_info() {
        return model_info;
    }

    public int getCar() {
        return car;
    }

    public int getHouse() {
        return house;
    }

    public int getHouse_fund() {
        return house_fund;
    }

    public int getInsurance() {
        return insurance;
    }

    public int getOther_bank_credit() {
        return other_bank_credit;
    }

    public int getWork_card() {
        return work_card;
    }

    public String getCard_type() {
        return card_type;
    }

    public int getRemainder() {
        return remainder;
    }

    public int getGrab_time() {
        return grab_time;
    }
}
