/*
 * A plain mutable holder that pairs a clip's kind with the path it plays from, filled through
 * setters, with no logic of its own.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

/**
 * One clip of the explanation queue: type 1 a shared clip, type 2 a clip of the current item.
 */
public class JiuYinBean {
    private int type;
    private String path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
