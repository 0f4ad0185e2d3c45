/*
 * Gson fills one DataBean per cell of the grade picker, read through getters only.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Reply of HOME_CECI: the grade and term ("册次") cells of the grade picker.
 */
public class HomeCeciBean extends GsonResultok {

    private List<DataBean> data;

    /**
     * Null when the reply has no data array.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** Cell label, e.g. "三年级上册"; also the title of the book screen. */
        private String name;
        /** Grade id and term; ints, as the book screen reads them with getIntExtra. */
        private int gid;
        /**
         * Reads 0 when absent, the same as a real 0, so a missing term cannot be told apart from
         * term 0.
         */
        private int ceci;
        private String grade_name;
        private String ceci_name;

        public String getName() {
            return name;
        }

        public int getGid() {
            return gid;
        }

        public int getCeci() {
            return ceci;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public String getCeci_name() {
            return ceci_name;
        }
    }
}
