package com.jalririo.yingyudiandu.englishreading.bean;

/**
 * Reply of DIANDU_HASBUY: whether the user has bought a book ("1") or not ("0").
 */
public class HasBuyBean {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String hasbuy;

        public String getHasbuy() {
            return hasbuy;
        }
    }
}
