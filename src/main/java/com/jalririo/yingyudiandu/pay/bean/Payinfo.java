/*
 * Adds only data to the code and msg of GsonResultok; data stays null when the reply carries none.
 */
package com.jalririo.yingyudiandu.pay.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Reply of the H5 WeChat pay order (MAIN_h5_wxpay_pay): the order's pay page and trade number.
 */
public class Payinfo extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Both values are strings, kept exactly as the server sends them.
     */
    public static class Data {
        private String trade_url;
        private String trade_no;

        public String getTrade_url() {
            return trade_url;
        }

        public String getTrade_no() {
            return trade_no;
        }
    }
}
