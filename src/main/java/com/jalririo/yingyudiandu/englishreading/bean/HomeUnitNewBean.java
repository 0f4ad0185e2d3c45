/*
 * Nests Data, then units (List1), then lessons (Classes). Fields from the reply have only getters.
 * hasbuy and the lesson's display fields also have setters, so the reader can change them after
 * parsing, and the changed object is what gets turned into JSON onward.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Reply of HOME_UNIT_NEW: a book's catalogue, units with their lessons, and whether it is bought.
 * The whole object travels to the reader as Gson JSON.
 */
public class HomeUnitNewBean extends GsonResultok {

    /**
     * Null if the reply has no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Units in reply order; each unit's lessons are in its classes list.
         */
        private List<List1> list;
        /** "1" bought, "0" not. */
        private String hasbuy;
        /**
         * The price is kept as the text that was sent and is never parsed here.
         */
        private String price_yuan;
        private String show_buy_tip;
        private String book_subject;

        public List<List1> getList() {
            return list;
        }

        public String getHasbuy() {
            return hasbuy;
        }

        /**
         * Lets a caller change the bought flag after parsing; the new value goes along when the
         * object is turned back into JSON.
         */
        public void setHasbuy(String hasbuy) {
            this.hasbuy = hasbuy;
        }

        public String getPrice_yuan() {
            return price_yuan;
        }

        public String getShow_buy_tip() {
            return show_buy_tip;
        }

        public String getBook_subject() {
            return book_subject;
        }

        /** One unit. */
        public static class List1 {
            /**
             * The unit id is an int here, while the lesson's first_pid is a String.
             */
            private int id;
            private String name;
            private List<Classes> classes;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<Classes> getClasses() {
                return classes;
            }

            /** One lesson; unit_name, number, keName, first and last are filled by the reader. */
            public static class Classes {
                private int id;
                private String name;
                /** Id of the lesson's first page, as in BOOK_ALLPAGE. */
                private String first_pid;
                /** 0 free, else login needed. */
                private int is_login;
                /**
                 * These five fields start as null, 0 and false from a plain reply; if the JSON
                 * does carry keys with these names, Gson fills them too.
                 */
                private String unit_name;
                private int number;
                private String keName;
                /**
                 * first and last are independent flags, so a unit with a single lesson can have
                 * both set.
                 */
                private boolean first;
                private boolean last;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getFirst_pid() {
                    return first_pid;
                }

                public int getIs_login() {
                    return is_login;
                }

                public String getUnit_name() {
                    return unit_name;
                }

                public void setUnit_name(String unit_name) {
                    this.unit_name = unit_name;
                }

                public int getNumber() {
                    return number;
                }

                /**
                 * number is an int, unlike the String song_id and page_id of Pic_part.
                 */
                public void setNumber(int number) {
                    this.number = number;
                }

                public String getKeName() {
                    return keName;
                }

                public void setKeName(String keName) {
                    this.keName = keName;
                }

                public boolean isFirst() {
                    return first;
                }

                public void setFirst(boolean first) {
                    this.first = first;
                }

                public boolean isLast() {
                    return last;
                }

                public void setLast(boolean last) {
                    this.last = last;
                }
            }
        }
    }
}
