/*
 * Gson fills the data object from the reply, and only getters are exposed. type is kept as a
 * String, so callers compare it with "1" or "2" rather than as a number.
 */
package com.jalririo.yingyudiandu.diandubook.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Reply of the photo book search (DIANDUSHU_IMAGESEARCH): type "1" is a page of a point-reading
 * book (book_id, pic_id), "2" a book without content yet; anything else found no book.
 */
public class ImageSearch extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String type;
        private String book_id;
        private String pic_id;

        public String getType() {
            return type;
        }

        public String getBook_id() {
            return book_id;
        }

        public String getPic_id() {
            return pic_id;
        }
    }
}
