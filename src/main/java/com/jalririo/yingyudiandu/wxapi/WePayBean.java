/*
 * Carries the payType, price, packageType and id of a payment request as strings, exposed only
 * through getters; nothing here parses or checks them.
 */
package com.jalririo.yingyudiandu.wxapi;

/** What a web page asks to pay for. */
public class WePayBean {
    private String payType;
    private String price;
    private String packageType;
    private String id;

    public String getPayType() {
        return payType;
    }

    public String getPrice() {
        return price;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getId() {
        return id;
    }
}
