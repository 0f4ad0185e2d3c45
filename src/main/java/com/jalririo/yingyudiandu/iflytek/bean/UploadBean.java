/*
 * Both values are Strings with no getters, so they are read only when the object is serialized by
 * field name.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

/**
 * One word of a scored recording and its 0-10 score, sent (as JSON) in the "record" field.
 */
public class UploadBean {
    private String text;
    private String score;

    public UploadBean(String text, String score) {
        this.text = text;
        this.score = score;
    }
}
