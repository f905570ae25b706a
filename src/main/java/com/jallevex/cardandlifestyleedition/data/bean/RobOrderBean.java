package com.jallevex.cardandlifestyleedition.data.bean;

import java.util.List;

/**
 * A page of the grab list for one city, with the cities that can be picked.
 */
public class RobOrderBean {

    private String province;
    private String city;
    private List<String> citylist;
    private List<ListBean> list;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public List<String> getCitylist() {
        return citylist;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A grab-list order: the same members as a reply-list order.
     */
    public static class ListBean extends ReplyOrderBean {
    }
}
