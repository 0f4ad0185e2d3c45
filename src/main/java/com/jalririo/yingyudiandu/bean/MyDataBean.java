package com.jalririo.yingyudiandu.bean;

/** A reply whose data is a number (points after an action). */
public class MyDataBean {
    private int code;
    private String msg;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
