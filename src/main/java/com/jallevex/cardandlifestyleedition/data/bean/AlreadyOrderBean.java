package com.jallevex.cardandlifestyleedition.data.bean;

/**
 * An order taken by the salesman (in contact, completed or cancelled), with its customer.
 */
public class AlreadyOrderBean extends ReplyOrderBean {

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
    /**
     * Times as "yyyy-MM-dd HH:mm:ss", "" when not reached.
     */
    private String finish_time;
    private String cancel_time;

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

    public String getFinish_time() {
        return finish_time;
    }

    public String getCancel_time() {
        return cancel_time;
    }
}
