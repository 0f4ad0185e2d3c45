/*
 * Maps the boot-page reply into one data object of three strings, each null if the server omits
 * it.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/** Reply of the boot page: image, tap target and which screen to show. */
public class BootPageBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String url;
        /**
         * Left as a string; the caller decides how to interpret it.
         */
        private String screen;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getScreen() {
            return screen;
        }
    }
}
