package com.jalririo.yingyudiandu.me.bean;

/**
 * Reply of the points-for-VIP exchange: code 2000 when the exchange went through, otherwise msg
 * says why (for example too few points).
 */
public class ExchangeVipBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
