package com.jalririo.yingyudiandu.bean;

/** Reply of the session check. */
public class CheckLoginBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
