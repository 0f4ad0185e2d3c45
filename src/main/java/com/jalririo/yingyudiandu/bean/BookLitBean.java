/*
 * Maps the book list reply; BookListAdapter shows each row's name.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/** Reply of the list of web reading books. */
public class BookLitBean extends GsonResultok {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One book: id, name and baseurl as the server sent them, all strings and null when absent.
     */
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
