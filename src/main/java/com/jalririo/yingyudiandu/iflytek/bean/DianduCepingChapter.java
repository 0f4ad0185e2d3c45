/*
 * Read-only two-level holder: the reply's list of chapters, each a name plus a list of lessons
 * with a string id and name.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.List;

/**
 * Chapters of an exam book, each with its lessons (classes).
 */
public class DianduCepingChapter {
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
        /**
         * DianduCepingAdapter passes this list straight to the nested lesson adapter, so a null
         * here reaches that adapter unchanged.
         */
        private List<ClassesBean> classes;

        public String getName() {
            return name;
        }

        public List<ClassesBean> getClasses() {
            return classes;
        }

        public static class ClassesBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
