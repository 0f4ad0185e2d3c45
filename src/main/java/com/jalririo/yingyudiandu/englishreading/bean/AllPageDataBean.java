/*
 * Holds the page list Gson parses from BOOK_ALLPAGE, plus fields the reader sets on each page
 * after parsing. Fields with only getters come from the reply; those with setters can be changed
 * later.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Reply of BOOK_ALLPAGE: every page of a book. pic, partdata and add_page are filled in by the
 * reader from CONTENT_NOTEPIC; page_prev, pos_yema, width and height are the reader's own.
 */
public class AllPageDataBean extends GsonResultok {

    /**
     * Null if the reply has no data array.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Ids and flags are Strings, so callers compare is_login and isSelf as text and must parse id
     * and class_id when they need numbers.
     */
    public static class DataBean {
        /** Page id, numeric. */
        private String id;
        /** Lesson id, numeric. */
        private String class_id;
        /** "1": the page needs a login (or purchase). */
        private String is_login;
        /** Printed page label; empty pages are left out of the page-number grid. */
        private String page;
        /** "1": a page the user made. */
        private String isSelf;
        private String pic;
        /**
         * Until a setter runs, page_prev, pos_yema, width and height read 0 unless the reply
         * carried a value for them.
         */
        private int page_prev;
        /**
         * Null until setPartdata is called, unless the reply itself has a partdata object.
         */
        private NotePicContentBean.Data partdata;
        private String add_page;
        private int pos_yema;
        private int width;
        private int height;

        public String getId() {
            return id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getIs_login() {
            return is_login;
        }

        public String getPage() {
            return page;
        }

        public String getIsSelf() {
            return isSelf;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getPage_prev() {
            return page_prev;
        }

        public void setPage_prev(int page_prev) {
            this.page_prev = page_prev;
        }

        public NotePicContentBean.Data getPartdata() {
            return partdata;
        }

        public void setPartdata(NotePicContentBean.Data partdata) {
            this.partdata = partdata;
        }

        public String getAdd_page() {
            return add_page;
        }

        public void setAdd_page(String add_page) {
            this.add_page = add_page;
        }

        public int getPos_yema() {
            return pos_yema;
        }

        public void setPos_yema(int pos_yema) {
            this.pos_yema = pos_yema;
        }

        public int getWidth() {
            return width;
        }

        /**
         * width and height are whole ints here, unlike the double fractions in Pic_part.
         */
        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
