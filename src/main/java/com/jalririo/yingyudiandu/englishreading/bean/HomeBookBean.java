/*
 * Parsed by Gson into a list of DataBean, one per book, read through getters only.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Reply of HOME_BOOK (and DIANDU_ALLBOOK): the textbooks of one grade and term.
 */
public class HomeBookBean extends GsonResultok {

    /**
     * Null when the reply carries no data array.
     */
    private List<DataBean> data;

    /**
     * Returns the parsed list itself, so changes a caller makes to it are seen by every other
     * holder of this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String title;
        /** Cover URL; empty draws the name instead. */
        private String famous;
        /** 1 red badge, 3 orange, others blue. */
        private int discipline_id;
        private String discip;
        private String discipline;
        private String edition_name;
        private String bookname;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getFamous() {
            return famous;
        }

        /**
         * An absent discipline_id reads 0, which is neither 1 nor 3, so it gets the blue badge.
         */
        public int getDiscipline_id() {
            return discipline_id;
        }

        public String getDiscip() {
            return discip;
        }

        public String getDiscipline() {
            return discipline;
        }

        public String getEdition_name() {
            return edition_name;
        }

        public String getBookname() {
            return bookname;
        }
    }
}
