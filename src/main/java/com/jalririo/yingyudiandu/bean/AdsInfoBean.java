/*
 * Maps the ad-positions reply. The field names must match the reply's JSON keys, because the
 * fields are filled by reflection, not by setters.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/** Reply of the ad positions: one row per tag with the SDK position, source, fallback image/link and weight. */
public class AdsInfoBean extends GsonResultok {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One position row; source and percent are ints and the rest are strings, so a missing number
     * reads as 0 and a missing string as null.
     */
    public static class DataBean {
        private String tag;
        private String val;
        private int source;
        private String img;
        private String url;
        private int percent;

        public String getTag() {
            return tag;
        }

        public String getVal() {
            return val;
        }

        public int getSource() {
            return source;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public int getPercent() {
            return percent;
        }
    }
}
