package com.jallevex.cardandlifestyleedition.data.bean;

import java.util.List;

/**
 * Holds the home screen response: code, message and a DataBean containing two lists. DataBean
 * carries banner entries and bank activity groups, and each BankActivitiesBean holds its own
 * nested list of ActivitiesBean entries. All of the classes are plain getter and setter holders
 * with no logic.
 */
public class HomeDataBean {

    private int code;
    private String message;
    /**
     * Stays null until setData is called, so callers reading getData().getBanners() must handle a
     * missing payload.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean {
        /**
         * Fields start with capital letters, so the setters assign without this because the
         * lowercase parameter names differ from the field names.
         */
        private List<BannersBean> Banners;
        private List<BankActivitiesBean> BankActivities;

        public List<BannersBean> getBanners() {
            return Banners;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show through
         * getBanners.
         */
        public void setBanners(List<BannersBean> banners) {
            Banners = banners;
        }

        public List<BankActivitiesBean> getBankActivities() {
            return BankActivities;
        }

        public void setBankActivities(List<BankActivitiesBean> bankActivities) {
            BankActivities = bankActivities;
        }



        /**
         * One banner entry: an image URL, an H5 URL, an int Number and a Name, each exposed
         * through a plain getter and setter.
         */
        public static class BannersBean {
            private String ImgUrl;
            private String H5Url;
            private int Number;
            private String Name;

            public String getImgUrl() {
                return ImgUrl;
            }

            public void setImgUrl(String imgUrl) {
                ImgUrl = imgUrl;
            }

            public String getH5Url() {
                return H5Url;
            }

            public void setH5Url(String h5Url) {
                H5Url = h5Url;
            }

            public int getNumber() {
                return Number;
            }

            public void setNumber(int number) {
                Number = number;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }
        }

        /**
         * One bank activity group; besides its own Code, Name, ImgUrl and H5Url it holds a list of
         * ActivitiesBean entries.
         */
        public static class BankActivitiesBean {
            private int Code;
            private String Name;
            private String ImgUrl;
            private String H5Url;
            /**
             * Null until setActivities is called; otherwise it is the caller's own list, shared
             * rather than copied.
             */
            private List<ActivitiesBean> Activities;

            public int getCode() {
                return Code;
            }

            public void setCode(int code) {
                Code = code;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getImgUrl() {
                return ImgUrl;
            }

            public void setImgUrl(String imgUrl) {
                ImgUrl = imgUrl;
            }

            public String getH5Url() {
                return H5Url;
            }

            public void setH5Url(String h5Url) {
                H5Url = h5Url;
            }

            public List<ActivitiesBean> getActivities() {
                return Activities;
            }

            public void setActivities(List<ActivitiesBean> activities) {
                Activities = activities;
            }

            /**
             * One entry inside a bank activity group, with the same ImgUrl, H5Url, Number and Name
             * fields as BannersBean but a separate type.
             */
            public static class ActivitiesBean {
                private String Name;
                private int Number;
                private String ImgUrl;
                private String H5Url;

                public String getImgUrl() {
                    return ImgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    ImgUrl = imgUrl;
                }

                public String getH5Url() {
                    return H5Url;
                }

                public void setH5Url(String h5Url) {
                    H5Url = h5Url;
                }

                public int getNumber() {
                    return Number;
                }

                public void setNumber(int number) {
                    Number = number;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String name) {
                    Name = name;
                }


            }
        }
    }
}
