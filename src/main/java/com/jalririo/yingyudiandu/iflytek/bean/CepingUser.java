/*
 * Read-only holder of a reply code and one DataBean with two int scores and the is_jiuyin flag,
 * which is kept as a string.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

/**
 * Reply of JuFenShu: the user's best score on one spoken item and the lowest score on its rank list.
 */
public class CepingUser {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int score;
        /**
         * Kept as text, so checks on it compare strings.
         */
        private String is_jiuyin;
        private int score_ranklast;

        public int getScore() {
            return score;
        }

        public String getIs_jiuyin() {
            return is_jiuyin;
        }

        public int getScore_ranklast() {
            return score_ranklast;
        }
    }
}
