/*
 * Gson target of the grade list shown by ReciteMainAdapter.
 */
package com.jalririo.yingyudiandu.speech.bean;

import java.util.List;

/**
 * Reply of LISTEN_GRADE_LIST: the grades of the speaking practice.
 */
public class ReciteGradeBean {
    /**
     * Declared here because the class does not extend GsonResultok; there is no msg.
     */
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
         * Grade id as a string; the cell shows only name.
         */
        private String gid;
        private String name;

        public String getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }
    }
}
