/*
 * Gson target for the bought-package reply: a status code and entries, each with a name and a
 * creation time kept as the server's raw string.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.List;

/**
 * Reply of GET_BAO: the spoken-test packages the user bought.
 */
public class MePingceType {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String create_time;

        public String getName() {
            return name;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
