/*
 * Gson target of the system-message list; MeMessageAdapter renders each DataBean.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * One page of system messages, newest first. kind "2" carries a url that opens in the web screen;
 * is_read "0" marks a message the user has not seen in the list yet.
 */
public class MessageBean extends GsonResultok {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String kind;
        private String title;
        private String content;
        private String url;
        private String create_time;
        /**
         * A string, not a number: MeMessageAdapter compares it with "0" to show the unread dot.
         * "1", any other value or a missing field all count as read.
         */
        private String is_read;

        public String getId() {
            return id;
        }

        public String getKind() {
            return kind;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getIs_read() {
            return is_read;
        }
    }
}
