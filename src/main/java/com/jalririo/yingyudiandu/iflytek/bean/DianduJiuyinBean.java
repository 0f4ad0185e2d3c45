/*
 * Read-only holder of a reply code and one DataBean of clip references kept as strings, plus a
 * per-word list holding the same pair of fields.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.List;

/**
 * Reply of SPOKENTEST_GETEXPLAINXF: the clips of an AI explanation (opening, closing, per-word
 * audio and explanations, and the whole item's explanation).
 */
public class DianduJiuyinBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String audio_start;
        private String audio_end;
        private String explain_audio;
        /**
         * The outer DataBean and ListBean share the field names audio and explain_audio, so check
         * which level a caller reads.
         */
        private String audio;
        /**
         * Kept in the order the reply gives; nothing here sorts it.
         */
        private List<ListBean> list;

        public String getAudio_start() {
            return audio_start;
        }

        public String getAudio_end() {
            return audio_end;
        }

        public String getExplain_audio() {
            return explain_audio;
        }

        public String getAudio() {
            return audio;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String audio;
            private String explain_audio;

            public String getAudio() {
                return audio;
            }

            public String getExplain_audio() {
                return explain_audio;
            }
        }
    }
}
