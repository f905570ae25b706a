package com.jallevex.cardandlifestyleedition.data.bean;

import java.util.List;

/**
 * A page of points earned or spent, newest first.
 */
public class IntegralBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * Points earned or spent, always positive.
         */
        private int score;
        /**
         * What the points were for, e.g. "每日签到".
         */
        private String title;
        /**
         * "yyyy-MM-dd HH:mm:ss".
         */
        private String created_at;

        public int getScore() {
            return score;
        }

        public String getTitle() {
            return title;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
