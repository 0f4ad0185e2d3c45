/*
 * Gson target of the feedback thread. Each Data is one message from either side, with its text,
 * images, time and the sender's avatar and nickname.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * One page of the feedback thread, newest first. isuser 0 is a reply from the service staff,
 * anything else a message the user sent; imgs is never null.
 */
public class MessageListBean extends GsonResultok {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        /**
         * An int, unlike the string flags elsewhere. 0 means a staff reply, so a reply missing
         * this field also reads as one, because the int stays at 0.
         */
        private int isuser;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String create_time;
        private String text;
        /**
         * Image urls attached to the message; may be empty.
         */
        private List<String> imgs;
        private String avatar;
        private String nickname;

        public String getId() {
            return id;
        }

        public int getIsuser() {
            return isuser;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getText() {
            return text;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
