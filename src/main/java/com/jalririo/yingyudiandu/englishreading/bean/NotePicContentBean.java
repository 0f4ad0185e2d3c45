/*
 * Parsed by Gson from the reply, then handed between screens as a Serializable Data. Pic_part
 * holds each box's place as fractions of the page image. MoveKuangActivity turns those fractions
 * into pixels and writes back only left and top, while song_id, page_id and is_fudu are set after
 * parsing.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of CONTENT_NOTEPIC: one book page, its image and its point-read boxes with their sentences
 * and audio. Data goes through an Intent, so it is Serializable.
 */
public class NotePicContentBean extends GsonResultok {

    /**
     * Null if the reply has no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Data and Pic_part are both Serializable because serializing Data writes the Pic_part objects
     * in its list too. A new field whose type is not Serializable would make the Intent extra
     * fail.
     */
    public static class Data implements Serializable {
        private String pic;
        private String add_page;
        private String edition;
        private String unit_name;
        private String class_name;
        /** 1: the page needs a login. */
        private int is_login;
        /**
         * Boxes in reply order; MoveKuangActivity pairs them with its views by this index.
         */
        private List<Pic_part> pic_part;

        public String getPic() {
            return pic;
        }

        public String getAdd_page() {
            return add_page;
        }

        public String getEdition() {
            return edition;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public int getIs_login() {
            return is_login;
        }

        public List<Pic_part> getPic_part() {
            return pic_part;
        }

        /**
         * One point-read box. top, left, width and height are fractions of the page image;
         * song_id (0-based) and page_id (1-based) are numbered by the reader, is_fudu marks the
         * A–B repeat range.
         */
        public static class Pic_part implements Serializable {
            private String id;
            private String pid;
            /**
             * Example: top 0.25 on a 600-pixel-high image is 150 pixels down.
             */
            private double top;
            private double left;
            /**
             * width and height have no setters, so moving a box never resizes it.
             */
            private double width;
            private double height;
            private String chinese;
            private String english;
            private int spoken_type;
            private String audiooss;
            private int is_spokentest;
            /**
             * color, title, icon, img and is_spokentest come only from parsing; the constructor
             * leaves them null or 0.
             */
            private String color;
            private String title;
            private String icon;
            private String img;
            /**
             * These numbers are kept as Strings, so whoever sets them formats them and callers
             * must parse them.
             */
            private String song_id;
            private String page_id;
            private int is_fudu;

            /**
             * For building a box in code; is_fudu starts at 0, and every field not passed stays
             * null or 0.
             */
            public Pic_part(String id, String pid, double top, double left, double width, double height,
                            String chinese, String english, int spoken_type, String audiooss,
                            String song_id, String page_id) {
                this.id = id;
                this.pid = pid;
                this.top = top;
                this.left = left;
                this.width = width;
                this.height = height;
                this.chinese = chinese;
                this.english = english;
                this.spoken_type = spoken_type;
                this.audiooss = audiooss;
                this.song_id = song_id;
                this.page_id = page_id;
            }

            public String getId() {
                return id;
            }

            public String getPid() {
                return pid;
            }

            public double getTop() {
                return top;
            }

            /**
             * Takes the new fraction when a moved box is saved.
             */
            public void setTop(double top) {
                this.top = top;
            }

            public double getLeft() {
                return left;
            }

            public void setLeft(double left) {
                this.left = left;
            }

            public double getWidth() {
                return width;
            }

            public double getHeight() {
                return height;
            }

            public String getChinese() {
                return chinese;
            }

            public String getEnglish() {
                return english;
            }

            public int getSpoken_type() {
                return spoken_type;
            }

            public String getAudiooss() {
                return audiooss;
            }

            public int getIs_spokentest() {
                return is_spokentest;
            }

            public String getColor() {
                return color;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getImg() {
                return img;
            }

            public String getSong_id() {
                return song_id;
            }

            public void setSong_id(String song_id) {
                this.song_id = song_id;
            }

            public String getPage_id() {
                return page_id;
            }

            public void setPage_id(String page_id) {
                this.page_id = page_id;
            }

            public int getIs_fudu() {
                return is_fudu;
            }

            /**
             * Any int is stored; the setter does not restrict it to 0 or 1.
             */
            public void setIs_fudu(int is_fudu) {
                this.is_fudu = is_fudu;
            }
        }
    }
}
