/*
 * Read-only bean whose fields are filled from the response and exposed through getters, with no
 * setters or logic of its own.
 */
package com.jallevex.cardandlifestyleedition.data.bean;

/**
 * The last refused identity submission and the reason; its values prefill the new one.
 */
public class IdentityLoseBean {

    /**
     * These four fields hold what was sent for each picture: the ID card front, the back, the held
     * card and the work card.
     */
    private String id_card_front;
    private String id_card_back;
    private String id_card_hold;
    private String work_card;
    private String reason;
    private String group;
    private String leader_name;
    private String name;
    /**
     * bank_id and bank_name describe the same bank, so they should be used together.
     */
    private int bank_id;
    private String bank_name;
    private String bank_tel;
    /**
     * The region is split into three strings, matching the province, city and area levels of
     * AddressPickBean.
     */
    private String province;
    private String city;
    private String district;

    public String getId_card_front() {
        return id_card_front;
    }

    public String getId_card_back() {
        return id_card_back;
    }

    public String getId_card_hold() {
        return id_card_hold;
    }

    public String getWork_card() {
        return work_card;
    }

    public String getReason() {
        return reason;
    }

    public String getGroup() {
        return group;
    }

    public String getLeader_name() {
        return leader_name;
    }

    public String getName() {
        return name;
    }

    public int getBank_id() {
        return bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_tel() {
        return bank_tel;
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
}
