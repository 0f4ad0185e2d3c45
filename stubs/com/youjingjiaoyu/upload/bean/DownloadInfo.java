// Stand-in for the app maker's update library (com.youjingjiaoyu.upload, never fetched): the "data" of the
// update info the server gives (see utils.AppUpdateUtils), handed to the update screen.
package com.youjingjiaoyu.upload.bean;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    private int prodVersionCode;
    private String prodVersionName = "";
    private String channel = "";
    private String updateLog = "";
    private boolean forceUpdateFlag;
    private String apkUrl = "";

    public int getProdVersionCode() {
        return prodVersionCode;
    }

    public String getProdVersionName() {
        return prodVersionName;
    }

    public String getChannel() {
        return channel;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public boolean isForceUpdateFlag() {
        return forceUpdateFlag;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
