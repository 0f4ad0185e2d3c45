/*
 * Maps the home summary reply: name, points, a points message, avatar and a check-in flag, all
 * strings.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/** Reply of the home page's user summary. */
public class UserbaseInfoBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String integral;
        private String integral_toast;
        private String avatar;
        /**
         * A string flag; the caller, not this class, decides which value means checked in.
         */
        private String is_checkin_ok;

        public String getName() {
            return name;
        }

        public String getIntegral() {
            return integral;
        }

        public String getIntegral_toast() {
            return integral_toast;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIs_checkin_ok() {
            return is_checkin_ok;
        }
    }
}
