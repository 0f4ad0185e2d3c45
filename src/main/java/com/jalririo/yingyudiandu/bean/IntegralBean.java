/*
 * Maps the allowance reply; only expire_time is numeric, while counts and points arrive as strings
 * the caller must parse.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/** Reply of the spoken-test allowance and points. */
public class IntegralBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String v;
        private String integral;
        /**
         * An int, so a missing key leaves 0, and a value beyond int range fails the parse.
         */
        private int expire_time;
        private String cur_count;

        public String getV() {
            return v;
        }

        public String getIntegral() {
            return integral;
        }

        public int getExpire_time() {
            return expire_time;
        }

        public String getCur_count() {
            return cur_count;
        }
    }
}
