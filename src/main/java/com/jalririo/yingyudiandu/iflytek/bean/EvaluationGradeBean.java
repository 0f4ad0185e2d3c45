/*
 * Gson fills this class from the grade list reply: a code, then groups that each carry a name and
 * a list of named papers. EvaluationExpandActivity shows these as an expandable list.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.List;

/**
 * Evaluation papers in groups by grade.
 */
public class EvaluationGradeBean {
    /**
     * The caller treats only 0 as success.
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
        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
