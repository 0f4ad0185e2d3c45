package com.jalririo.yingyudiandu.bean;

/** Reply of the home page's user summary. */
public class UserbaseInfoBean {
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
        private String name;
        private String integral;
        private String integral_toast;
        private String avatar;
        private String is_checkin_ok;

        public String getName() {
            return name;
        }

        public String getIntegral() {
            return integral;
        }

        public String getIntegral_toast() {
            return integral_toast;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIs_checkin_ok() {
            return is_checkin_ok;
        }
    }
}
