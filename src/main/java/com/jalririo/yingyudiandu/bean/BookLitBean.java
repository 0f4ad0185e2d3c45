package com.jalririo.yingyudiandu.bean;

import java.util.List;

/** Reply of the list of web reading books. */
public class BookLitBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String baseurl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBaseurl() {
            return baseurl;
        }
    }
}
