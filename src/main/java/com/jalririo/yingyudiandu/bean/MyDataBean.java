/*
 * A reply whose data is a plain int; a missing data key leaves it at 0.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/** A reply whose data is a number (points after an action). */
public class MyDataBean extends GsonResultok {
    private int data;

    public int getData() {
        return data;
    }
}
