/*
 * Three-level holder: data is one object whose list holds pages, and each page's pic_part holds
 * that page's items; only getters are given.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.List;

/**
 * Reply of HOME_NEIRONG: the pages of a lesson, each with its spoken items.
 */
public class DianduCepingData {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Unlike DianduCepingTitiData, where data is itself the page list, here the pages sit one
         * level down.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private List<PicPartBean> pic_part;

            public List<PicPartBean> getPic_part() {
                return pic_part;
            }
        }
    }
}
