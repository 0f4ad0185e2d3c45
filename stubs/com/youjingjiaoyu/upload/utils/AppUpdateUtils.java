// Stand-in for the app maker's update library (com.youjingjiaoyu.upload, never fetched): a small working
// replacement written from the app's calls.
//
// init(context, updateInfoUrl, updateActivity, currentVersionCode) sets it up once (from the Application).
// checkUpdate() asks the server:  GET <updateInfoUrl>?versionCode=<currentVersionCode>  (the address can be
// changed with getUpdateConfig().setBaseUrl), and reads this JSON:
//   {"code":2000,"data":{"prodVersionCode":int,"prodVersionName":"..","channel":"..","updateLog":"..",
//                        "forceUpdateFlag":bool,"apkUrl":"http://.."}}
// When code is 2000 and prodVersionCode is above the current version code, it starts the update activity
// (a RootActivity) with the data as its DownloadInfo; otherwise, or when the request fails, nothing happens.
// The update activity's download() then fetches apkUrl, see RootActivity.
package com.youjingjiaoyu.upload.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.youjingjiaoyu.upload.bean.DownloadInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUpdateUtils {
    static final String EXTRA_DOWNLOAD_INFO = "com.youjingjiaoyu.upload.downloadInfo";
    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();

    private final UpdateConfig updateConfig = new UpdateConfig();
    private final OkHttpClient client = new OkHttpClient();
    private Context context;
    private Class<? extends Activity> updateActivity;
    private int currentVersionCode;

    /** The reply of the update info address. */
    private static class UpdateReply {
        int code;
        DownloadInfo data;
    }

    public static void init(Context context, String updateInfoUrl, Class<? extends Activity> updateActivity,
                            int currentVersionCode) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.updateConfig.setBaseUrl(updateInfoUrl);
        INSTANCE.updateActivity = updateActivity;
        INSTANCE.currentVersionCode = currentVersionCode;
    }

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    OkHttpClient client() {
        return client;
    }

    /** Asks the server for update info and opens the update activity when a newer version is offered. */
    public void checkUpdate() {
        HttpUrl url = updateConfig.getBaseUrl() == null ? null : HttpUrl.parse(updateConfig.getBaseUrl());
        if (context == null || url == null) {
            LogUtils.log("checkUpdate: not initialised");
            return;
        }
        url = url.newBuilder().addQueryParameter("versionCode", String.valueOf(currentVersionCode)).build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtils.log("checkUpdate failed: " + e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                UpdateReply reply;
                try {
                    reply = new Gson().fromJson(body, UpdateReply.class);
                } catch (RuntimeException e) {
                    LogUtils.log("checkUpdate: unreadable reply " + e);
                    return;
                }
                if (reply != null && reply.code == 2000 && reply.data != null
                        && reply.data.getProdVersionCode() > currentVersionCode) {
                    new Handler(Looper.getMainLooper()).post(() -> openUpdateActivity(reply.data));
                }
            }
        });
    }

    private void openUpdateActivity(DownloadInfo info) {
        Intent intent = new Intent(context, updateActivity);
        intent.putExtra(EXTRA_DOWNLOAD_INFO, info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
