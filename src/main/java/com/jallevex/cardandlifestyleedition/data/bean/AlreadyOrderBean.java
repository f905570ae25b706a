package com.jallevex.cardandlifestyleedition.data.bean;

/**
 * An order taken by the salesman (in contact, completed or cancelled), with its customer.
 */
public class AlreadyOrderBean {

    private int id;
    /**
     * The customer's uid.
     */
    private int cid;
    private String order_number;
    private String name;
    private String phone;
    private String avatar;
    private String address;
    private String company;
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
    private String card_type;
    /**
     * Times as "yyyy-MM-dd HH:mm:ss", "" when not reached.
     */
    private String finish_time;
    private String cancel_time;

    public int getId() {
        return id;
    }

    public int getCid() {
        return cid;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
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

    public String getFinish_time() {
        return finish_time;
    }

    public String getCancel_time() {
        return cancel_time;
    }
}
