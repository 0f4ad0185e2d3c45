/*
 * Maps the profile reply. Every DataBean field is a string, including numeric ones such as uid,
 * age and integral, so callers parse numbers themselves and get null for any key the reply omits.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/** Reply of the user's profile; DataBean is what login stores locally. */
public class UserInfoBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Field names follow the reply's JSON keys one to one, underscores included, because fields
     * are matched by name; renaming a field breaks that mapping.
     */
    public static class DataBean {
        private String uid;
        private String sex;
        private String age;
        private String name;
        private String avatar;
        private String grade_id;
        /**
         * login_time, last_time and create_time are plain strings; no format is imposed here.
         */
        private String login_time;
        private String last_time;
        private String key;
        private String integral;
        private String create_time;
        private String regsource;
        /**
         * regsource and regchannel are kept exactly as the server sent them.
         */
        private String regchannel;
        private String gradename;
        private String username;
        private String originavatar;
        private String invite_code;
        private String istasklistread;
        /**
         * share_img, like avatar and originavatar, is passed through exactly as the server sent
         * it.
         */
        private String share_img;

        public String getUid() {
            return uid;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGrade_id() {
            return grade_id;
        }

        public String getLogin_time() {
            return login_time;
        }

        public String getLast_time() {
            return last_time;
        }

        public String getKey() {
            return key;
        }

        public String getIntegral() {
            return integral;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getRegsource() {
            return regsource;
        }

        public String getRegchannel() {
            return regchannel;
        }

        public String getGradename() {
            return gradename;
        }

        public String getUsername() {
            return username;
        }

        public String getOriginavatar() {
            return originavatar;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getIstasklistread() {
            return istasklistread;
        }

        public String getShare_img() {
            return share_img;
        }
    }
}
