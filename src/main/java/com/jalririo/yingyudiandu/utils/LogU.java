/*
 * Gates android.util.Log output behind one static enableLog flag, so every wrapper can be silenced
 * at once.
 */
package com.jalririo.yingyudiandu.utils;

import android.util.Log;

/**
 * 用来做开发阶段的Log输出管理
 */
public class LogU {
    /**
     * It is true here and never changed in this class, so all calls currently log.
     */
    private static boolean enableLog = true;

    public static void Le(String tag, String msg) {
        if (enableLog)
            Log.e(tag, msg);
    }

    public static void Ld(String tag, String msg) {
        if (enableLog)
            Log.d(tag, msg);
    }

    public static void Li(String tag, String msg) {
        if (enableLog)
            Log.i(tag, msg);
    }

    public static void Lv(String tag, String msg) {
        if (enableLog)
            Log.v(tag, msg);
    }

    public static void Lw(String tag, String msg) {
        if (enableLog)
            Log.w(tag, msg);
    }

    public static final String ONSUCCESS = "onSuccess";
    /**
     * Logs at error level under the fixed ONSUCCESS tag, joining name and json with an em dash.
     */
    public static void onSuccess(String name, String json) {
        if (enableLog)
            Log.e(ONSUCCESS, name + "——" + json);
    }


}
