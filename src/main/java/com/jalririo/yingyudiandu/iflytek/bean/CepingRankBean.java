/*
 * Nesting holder for rank rows: neither outer class has fields, and each RankinfoBean holds one
 * user's id, name, avatar, int score and audio_url, with getters only.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

/**
 * Rank list of one spoken item: who scored what, with the recording to play.
 */
public class CepingRankBean {

    public static class DataBean {

        public static class RankinfoBean {
            private String uid;
            private String username;
            private String avatar;
            /**
             * score is an int and holds 0 until filled; the other fields stay null when absent.
             */
            private int score;
            private String audio_url;

            public String getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getScore() {
                return score;
            }

            public String getAudio_url() {
                return audio_url;
            }
        }
    }
}
