/*
 * Holder whose data is directly the page list, each page carrying its pic_part items; only getters
 * are given.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.List;

/**
 * Content of one exam lesson: its pages, each with its spoken items.
 */
public class DianduCepingTitiData {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<PicPartBean> pic_part;

        public List<PicPartBean> getPic_part() {
            return pic_part;
        }
    }
}
