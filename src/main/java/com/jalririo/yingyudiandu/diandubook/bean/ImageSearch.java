package com.jalririo.yingyudiandu.diandubook.bean;

/**
 * Reply of the photo book search (DIANDUSHU_IMAGESEARCH): type "1" is a page of a point-reading
 * book (book_id, pic_id), "2" a book without content yet; anything else found no book.
 */
public class ImageSearch {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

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
