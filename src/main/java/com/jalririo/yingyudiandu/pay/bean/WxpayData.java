package com.jalririo.yingyudiandu.pay.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Reply of the web page's WeChat pay request (MAIN_wxpay_pay_www); code 0 is success.
 */
public class WxpayData extends GsonResultok {
}
