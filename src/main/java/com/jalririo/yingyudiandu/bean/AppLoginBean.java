/*
 * Setter-only holder: its values are read back only by serializing the object, so its field names
 * become the keys the page receives.
 */
package com.jalririo.yingyudiandu.bean;

/** The login state handed to a web page. */
public class AppLoginBean {
    private String uid;
    private String key;
    private String appLoginSucess;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAppLoginSucess(String appLoginSucess) {
        this.appLoginSucess = appLoginSucess;
    }
}
