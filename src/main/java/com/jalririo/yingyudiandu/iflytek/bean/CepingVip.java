/*
 * Read-only holder of a reply code and a list of packages, each with a string id, type, name and
 * description and a double price.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.List;

/**
 * Reply of GetSpokenTestGoods: the spoken-test packages on sale. type "3" is an exchange package.
 */
public class CepingVip {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String type;
        private String name;
        private String desc;
        /**
         * A double, which CepingVipAdapter formats to two decimals for display; it holds 0 until
         * filled.
         */
        private double price;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public double getPrice() {
            return price;
        }
    }
}
