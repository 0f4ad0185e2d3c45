/*
 * Read-only reply holder: a code plus a list of exam types, each with a string type, a title and a
 * description.
 */
package com.jalririo.yingyudiandu.home.bean;

import java.util.List;

/**
 * Reply of MAIN_APPAPI_ESPEAKLIET (success is code 0): the listening/speaking exam types.
 * type "1" opens the book groups, type "2" the grade groups.
 */
public class KouyuModel {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * type is a string, so it is compared with "1" or "2" as text.
         */
        private String type;
        private String title;
        private String desc;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
