/*
 * Holds a page list with its own code field, since it does not extend GsonResultok. It has only
 * getters, so its values come from parsing.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import java.util.List;

/**
 * Page menu of a self-made book: one entry per page, listed by MyMenuAdapter.
 */
public class DianduUtilBean {

    /**
     * Status code read from the same JSON; it reads 0 if absent.
     */
    private int code;
    /**
     * Entries in menu order; null if the JSON has no data.
     */
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /** Page id, numeric. */
        private String id;
        /** Page label. */
        private String page;
        /** "1" for a page the user made. */
        private String isself;
        /** The position this entry is highlighted at. */
        private int tag;

        public String getId() {
            return id;
        }

        public String getPage() {
            return page;
        }

        public String getIsself() {
            return isself;
        }

        public int getTag() {
            return tag;
        }
    }
}
