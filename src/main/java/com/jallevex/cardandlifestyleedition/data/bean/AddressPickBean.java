package com.jallevex.cardandlifestyleedition.data.bean;

import java.util.List;

/**
 * One province of assets/province.json:
 * {"name": "广东省", "city": [{"name": "深圳市", "area": ["南山区", "福田区"]}]}.
 */
public class AddressPickBean {

    private String name;
    private List<CityBean> city;

    /**
     * The text the picker shows for this province.
     */
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
