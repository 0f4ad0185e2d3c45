package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Reply of the points-for-VIP exchange: code 2000 when the exchange went through, otherwise msg
 * says why (for example too few points).
 */
public class ExchangeVipBean extends GsonResultok {
}
