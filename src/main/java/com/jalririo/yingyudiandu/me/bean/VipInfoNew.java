/*
 * Holds a server result, via the GsonResultok parent, whose payload is the nested Data object
 * under the data field. Data is a flat set of fields with a getter and setter for each, and no
 * logic of its own. Every value is kept as the raw string it arrived as, except user_level, so
 * callers do any number or date conversion themselves.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class VipInfoNew extends GsonResultok {

    /**
     * Stays null until setData is called, and getData returns it without a check, so callers must
     * handle a missing payload.
     */
    private Data data;

    public void setData(Data dataBean) {
        this.data = dataBean;
    }

    public Data getData() {
        return data;
    }

    /**
     * Fields are named in snake_case, and nothing here parses or validates them: left_days or
     * buy_price stay text, and an absent value stays null.
     */
    public static class Data {

        private String ip;

        private String uid;
        private String expire_time;
        private String left_days;
        private String bean;
        private String status;
        private String buy_bean;
        private String buy_price;
        private String isvip_old;
        private String goods_id;
        private String isvip_ad;

        /**
         * The getter and setter come before the vip_config field they use, which Java allows
         * because methods may refer to fields declared later in the class.
         */
        public String getVip_config() {
            return vip_config;
        }

        public void setVip_config(String vip_config) {
            this.vip_config = vip_config;
        }

        private String vip_config;
        private String buy_integral;
        /**
         * The only primitive field: when it is never set it reads as 0, whereas every String field
         * reads as null.
         */
        private int user_level;
        private String discount;

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setLeft_days(String left_days) {
            this.left_days = left_days;
        }

        public String getLeft_days() {
            return left_days;
        }

        public void setBean(String bean) {
            this.bean = bean;
        }

        public String getBean() {
            return bean;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setBuy_bean(String buy_bean) {
            this.buy_bean = buy_bean;
        }

        public String getBuy_bean() {
            return buy_bean;
        }

        public void setBuy_price(String buy_price) {
            this.buy_price = buy_price;
        }

        public String getBuy_price() {
            return buy_price;
        }

        public String getIsvip_old() {
            return isvip_old;
        }

        public void setIsvip_old(String isvip_old) {
            this.isvip_old = isvip_old;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getIsvip_ad() {
            return isvip_ad;
        }

        public void setIsvip_ad(String isvip_ad) {
            this.isvip_ad = isvip_ad;
        }

        public String getBuy_integral() {
            return buy_integral;
        }

        public void setBuy_integral(String buy_integral) {
            this.buy_integral = buy_integral;
        }

        public int getUser_level() {
            return user_level;
        }

        public void setUser_level(int user_level) {
            this.user_level = user_level;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }
}
