package com.jalririo.yingyudiandu.bean;

/** Reply of the unread-message badge. */
public class BadgeBean {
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
        private String pushmessage_id;

        public String getPushmessage_id() {
            return pushmessage_id;
        }
    }
}
