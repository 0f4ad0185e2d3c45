package com.jalririo.yingyudiandu.bean;

/** Reply of the spoken-test allowance and points. */
public class IntegralBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String v;
        private String integral;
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
