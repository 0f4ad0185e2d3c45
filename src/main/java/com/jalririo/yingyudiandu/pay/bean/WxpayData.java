package com.jalririo.yingyudiandu.pay.bean;

/**
 * Reply of the web page's WeChat pay request (MAIN_wxpay_pay_www); code 0 is success.
 */
public class WxpayData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
