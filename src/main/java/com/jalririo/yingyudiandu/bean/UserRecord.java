/*
 * Write-only record object: fields are set one by one and leave only through serialization, so the
 * field names, app_name included, are the keys sent.
 */
package com.jalririo.yingyudiandu.bean;

/** One record of the user's activity. */
public class UserRecord {
    private String uid;
    private String type;
    private String value;
    /**
     * datetime and version are strings, so the caller decides their format; fields that are never
     * set stay null.
     */
    private String datetime;
    private String version;
    private String setting;
    private String app_name;
    private String cv;
    private String from;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
