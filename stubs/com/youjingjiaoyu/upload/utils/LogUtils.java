// Stand-in for the app maker's update library (com.youjingjiaoyu.upload, never fetched): its log line.
package com.youjingjiaoyu.upload.utils;

import android.util.Log;

public class LogUtils {
    public static void log(String msg) {
        Log.d("AppUpdate", msg);
    }
}
