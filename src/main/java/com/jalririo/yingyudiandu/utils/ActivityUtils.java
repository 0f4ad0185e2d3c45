package com.jalririo.yingyudiandu.utils;

import android.app.Activity;

import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;

/**
 * The screen that opens a link from the splash's boot image: a web address opens in the web view,
 * anything else lands on the main screen.
 */
public class ActivityUtils {

    public static Class<? extends Activity> openActivity(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return X5WebActivity.class;
        }
        return MainActivity.class;
    }
}
