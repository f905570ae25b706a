/*
 * Holds the banks as read from a response, each an id with a name; the class exposes only getters.
 */
package com.jallevex.cardandlifestyleedition.data.bean;

import java.util.List;

/**
 * The banks a salesman can work for.
 */
public class BankListBean {

    private List<BanksBean> banks;

    public List<BanksBean> getBanks() {
        return banks;
    }

    public static class BanksBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
