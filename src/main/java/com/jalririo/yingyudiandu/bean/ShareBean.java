/*
 * Read-only holder filled from JSON, with the page's fields mapped by name.
 */
package com.jalririo.yingyudiandu.bean;

/** What a web page asks the app to share. */
public class ShareBean {
    private String title;
    private String desc;
    private String imgurl;
    private String link;
    /**
     * A boxed Boolean, so an absent value stays null and can be told apart from false.
     */
    private Boolean autoPlay;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLink() {
        return link;
    }

    public Boolean getAutoPlay() {
        return autoPlay;
    }
}
