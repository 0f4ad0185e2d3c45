/*
 * Read-only holder of a reply code and a list of groups, each a heading name plus its books with a
 * string id and name.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.List;

/**
 * Exam books in groups (one group per heading, each with its books).
 */
public class DianduCepingInfo {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * Books are nested per group, so a flat book list means walking every group in order.
         */
        private List<BooksBean> books;

        public String getName() {
            return name;
        }

        public List<BooksBean> getBooks() {
            return books;
        }

        public static class BooksBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
