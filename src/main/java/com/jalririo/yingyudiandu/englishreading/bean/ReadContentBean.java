/*
 * Reads the same reply as NotePicContentBean but keeps only the text and audio of each box. Gson
 * skips the other fields, so box places are not available here.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * CONTENT_NOTEPIC as the sentence reader reads it: the page's sentences with their audio.
 */
public class ReadContentBean extends GsonResultok {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Null if the reply has no pic_part array.
         */
        private List<PicPart> pic_part;

        public List<PicPart> getPic_part() {
            return pic_part;
        }

        public static class PicPart {
            private String english;
            private String chinese;
            private String audiooss;
            /** Numbered by the reader, 0-based. */
            private String song_id;

            public String getEnglish() {
                return english;
            }

            public String getChinese() {
                return chinese;
            }

            public String getAudiooss() {
                return audiooss;
            }

            public String getSong_id() {
                return song_id;
            }

            /**
             * song_id is the only field that can change after parsing.
             */
            public void setSong_id(String song_id) {
                this.song_id = song_id;
            }
        }
    }
}
