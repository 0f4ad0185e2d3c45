/*
 * A reply wrapper whose data list holds book and tool entries; each entry is a plain holder of
 * strings plus a long lasttime.
 */
package com.jalririo.yingyudiandu.home.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/** Reply of the home lists (my books, learning tools); DataBean is also the local shelf entry. */
public class HomeBaseBean extends GsonResultok {
    /**
     * Can be null, so callers check getData() before iterating.
     */
    private List<DataBean> data;

    /**
     * Returns the list itself, not a copy, so changes to it show in this reply.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Each entry serves both as a parsed reply row and as a locally kept shelf record, and the
     * setters let local code fill in or change an entry.
     */
    public static class DataBean {
        private String id;
        private String name;
        /**
         * img, url and category have no setters, so an entry built by hand with new keeps them
         * null.
         */
        private String img;
        private String url;
        private String category;
        private String famous;
        private String edition;
        private String subject;
        private String grade;
        /**
         * ceci, mybooktype and is_show_delete are held as strings, so code that checks them
         * compares text, not numbers.
         */
        private String ceci;
        private String mybooktype;
        private String is_show_delete;
        /**
         * The only numeric field: it holds 0 until set or filled and, unlike the String fields, is
         * never null.
         */
        private long lasttime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getCategory() {
            return category;
        }

        public String getFamous() {
            return famous;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }

        public String getEdition() {
            return edition;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getCeci() {
            return ceci;
        }

        public void setCeci(String ceci) {
            this.ceci = ceci;
        }

        public String getMybooktype() {
            return mybooktype;
        }

        public void setMybooktype(String mybooktype) {
            this.mybooktype = mybooktype;
        }

        public String getIs_show_delete() {
            return is_show_delete;
        }

        public void setIs_show_delete(String is_show_delete) {
            this.is_show_delete = is_show_delete;
        }

        public long getLasttime() {
            return lasttime;
        }

        public void setLasttime(long lasttime) {
            this.lasttime = lasttime;
        }
    }
}
