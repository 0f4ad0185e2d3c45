// Stand-in for the app maker's update library (com.youjingjiaoyu.upload, never fetched): the address
// AppUpdateUtils.checkUpdate() asks for the update info (set by AppUpdateUtils.init, changeable here).
package com.youjingjiaoyu.upload.utils;

public class UpdateConfig {
    private String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
