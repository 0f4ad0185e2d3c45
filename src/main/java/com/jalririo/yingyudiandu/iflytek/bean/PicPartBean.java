/*
 * Gson target for one spoken item. Every field, including the position, size and order, arrives as
 * a String and is returned unparsed. Callers convert the numbers and must allow for null when the
 * reply lacks a key.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

/**
 * One spoken item of a lesson page: its place on the page, the model audio and the text to read.
 * spoken_type "1" word, "2" sentence, "3" passage.
 */
public class PicPartBean {
    private String id;
    private String width;
    private String height;
    private String left;
    private String top;
    private String audiooss;
    private String spoken_type;
    private String english;
    private String chinese;
    /**
     * As a String, sorting by order compares text, so "10" sorts before "9" unless the caller
     * parses it.
     */
    private String order;

    public String getId() {
        return id;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getLeft() {
        return left;
    }

    public String getTop() {
        return top;
    }

    public String getAudiooss() {
        return audiooss;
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

    public String getOrder() {
        return order;
    }
}
