package com.jalririo.yingyudiandu.bean;

/** Reply of the boot page: image, tap target and which screen to show. */
public class BootPageBean {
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
        private String img;
        private String url;
        private String screen;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getScreen() {
            return screen;
        }
    }
}
