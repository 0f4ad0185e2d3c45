/*
 * Immutable value object of eleven strings, built only through its constructor, with getters for
 * the id, the audio, the spoken type and the two texts.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

/**
 * One item of the evaluation chat, handed to IfiytekMainActivity as JSON under "dianduData".
 * source1 is the model audio the teacher bubble plays; source2 is the same clip.
 */
public class DianduData {
    private String spoken_id;
    /**
     * width, height, left, top, source2 and order have no getters, so only code that handles the
     * fields directly, such as the JSON conversion, reads them.
     */
    private String width;
    private String height;
    private String left;
    private String top;
    private String source1;
    private String source2;
    private String spoken_type;
    private String english;
    private String chinese;
    private String order;

    /**
     * All parameters are strings in a fixed order, so swapped arguments still compile; keep the
     * order in which the fields are declared.
     */
    public DianduData(String spoken_id, String width, String height, String left, String top, String source1,
                      String source2, String spoken_type, String english, String chinese, String order) {
        this.spoken_id = spoken_id;
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.source1 = source1;
        this.source2 = source2;
        this.spoken_type = spoken_type;
        this.english = english;
        this.chinese = chinese;
        this.order = order;
    }

    public String getSpoken_id() {
        return spoken_id;
    }

    public String getSource1() {
        return source1;
    }

    public String getSpoken_type() {
        return spoken_type;
    }

    public String getEnglish() {
        return english;
    }

    public String getChinese() {
        return chinese;
    }
}
