/*
 * Holds one filter's option list in the order the server sent it.
 */
package com.jalririo.yingyudiandu.course.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Reply of DIANDU_SELECTLIST: the options of one textbook filter (grade, ceci, subject or
 * edition). An option with id "0" clears the filter; type "1" marks the option chosen now.
 */
public class SelectBean extends GsonResultok {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        /**
         * The only setter, so a caller can move the chosen mark by setting type, which
         * CourseSelectPopWindow compares with "1".
         */
        public void setType(String type) {
            this.type = type;
        }
    }
}
