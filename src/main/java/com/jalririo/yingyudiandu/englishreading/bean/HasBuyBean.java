/*
 * Gson fills data from the reply. hasbuy stays a String, so callers compare it with "1" or "0",
 * and a missing value reads null.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Reply of DIANDU_HASBUY: whether the user has bought a book ("1") or not ("0").
 */
public class HasBuyBean extends GsonResultok {

    private Data data;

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
