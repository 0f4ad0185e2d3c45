/*
 * Holds the home tab's section model; only the nested DataBean carries data: an int id, a title
 * and a list of shelf entries.
 */
package com.jalririo.yingyudiandu.home.bean;

import java.util.List;

/**
 * The home tab's sections: id 0 the bookshelf (我的书包), id 1 the study tools (学习助手), each
 * with its title and entries.
 */
public class HomeUri {

    public static class DataBean {
        private int id;
        private String value;
        /**
         * Reuses HomeBaseBean.DataBean, and setList stores the given list itself rather than a
         * copy.
         */
        private List<HomeBaseBean.DataBean> list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<HomeBaseBean.DataBean> getList() {
            return list;
        }

        public void setList(List<HomeBaseBean.DataBean> list) {
            this.list = list;
        }
    }
}
