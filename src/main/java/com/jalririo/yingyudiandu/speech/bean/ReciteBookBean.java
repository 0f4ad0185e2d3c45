/*
 * Gson target of the textbook list; ReciteSelcetCeCiAdapter shows its rows.
 */
package com.jalririo.yingyudiandu.speech.bean;

import java.util.List;

/**
 * Reply of LISTEN_BOOK_LIST: the textbooks of one grade.
 */
public class ReciteBookBean {
    /**
     * Declared here because this class does not extend GsonResultok; it carries no msg.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Book id as a string; not shown in the cell.
         */
        private String bookid;
        private String title;
        private String img;

        public String getBookid() {
            return bookid;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }
}
