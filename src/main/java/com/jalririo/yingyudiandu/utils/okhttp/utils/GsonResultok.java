/*
 * Holds the code and msg of a reply; with no setters or constructor, its fields are only filled by
 * reflective deserialisation.
 */
package com.jalririo.yingyudiandu.utils.okhttp.utils;

/** The envelope of every reply: {"code":2000,"msg":"..."}; 2000 is success. */
public class GsonResultok {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }


    public String getMsg() {
        return msg;
    }
}
