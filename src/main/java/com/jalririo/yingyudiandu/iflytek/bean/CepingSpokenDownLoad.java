/*
 * Holds one parsed server reply: it extends GsonResultok and adds a Data object carrying a version
 * string, a name and four text fields for words and sentences, each with a plain getter and
 * setter. Gson matches JSON keys to field names by default, so when Gson fills this class the
 * underscored field names are the keys it reads.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class CepingSpokenDownLoad extends GsonResultok {
    /**
     * Stays null until setData is called or a parser fills it, so callers must check it before
     * reading any of its fields.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class, so each Data instance belongs to an enclosing CepingSpokenDownLoad;
     * all six strings stay null until set.
     */
    public class Data {
        private String t_version;
        private String name;
        private String word_first;
        private String sentence_first;
        private String word_explain;
        private String sentence_explain;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setWord_first(String word_first) {
            this.word_first = word_first;
        }

        public String getWord_first() {
            return word_first;
        }

        public void setWord_explain(String word_explain) {
            this.word_explain = word_explain;
        }

        public String getWord_explain() {
            return word_explain;
        }

        public void setSentence_first(String sentence_first) {
            this.sentence_first = sentence_first;
        }

        public String getSentence_first() {
            return sentence_first;
        }

        public void setSentence_explain(String sentence_explain) {
            this.sentence_explain = sentence_explain;
        }

        public String getSentence_explain() {
            return sentence_explain;
        }

        public void setT_version(String t_version) {
            this.t_version = t_version;
        }

        public String getT_version() {
            return t_version;
        }
    }
}
