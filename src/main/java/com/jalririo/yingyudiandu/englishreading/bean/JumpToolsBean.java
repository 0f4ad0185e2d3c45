/*
 * Holds a code and a list of tool names, parsed from JSON without GsonResultok; a missing list
 * reads null.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import java.util.List;

/**
 * The named study tools listed by JumpToolsAdapter.
 */
public class JumpToolsBean {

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

        public String getName() {
            return name;
        }
    }
}
