/*
 * Gson target of the points-history reply; IntegralAdapter shows one DataBean per row.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * One page of the points history: each row is what the points were given or spent for, the
 * signed amount and when.
 */
public class IntergralDate extends GsonResultok {

    /**
     * Rows in the order the server sends them; null when the reply has no data field.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** What the points were for, e.g. "每日签到". */
        private String title;
        /** Signed amount: positive when earned, negative when spent. */
        private int integral;
        /**
         * Shown as received, with no parsing or formatting.
         */
        private String create_time;

        public String getTitle() {
            return title;
        }

        public int getIntegral() {
            return integral;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
