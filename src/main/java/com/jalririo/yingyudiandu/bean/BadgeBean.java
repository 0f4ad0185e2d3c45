/*
 * Maps the badge reply, whose data holds one string id; getData returns null when the reply has no
 * data object.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/** Reply of the unread-message badge. */
public class BadgeBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pushmessage_id;

        public String getPushmessage_id() {
            return pushmessage_id;
        }
    }
}
