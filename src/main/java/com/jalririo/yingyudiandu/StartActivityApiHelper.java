/*
 * Static forwarders for platform calls that exist only on newer API levels: checking and
 * requesting runtime permissions need API 23, and creating a notification channel or starting a
 * foreground service needs API 26. Each method passes its arguments straight to the platform call,
 * so callers have to check SDK_INT first, as StartActivity does before its permission calls.
 */
package com.jalririo.yingyudiandu;

import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Intent;

import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingBookActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingGradeActivity;

/**
 * Each activity type gets its own overload pair, and all of them behave the same way.
 */
public final class StartActivityApiHelper {

    public static int checkSelfPermission(StartActivity activity, String permission){
        return activity.checkSelfPermission(permission);
    }

    public static void requestPermissions(StartActivity activity, String[] permissions, int requestCode){
        activity.requestPermissions(permissions, requestCode);
    }

    public static int checkSelfPermission(ReadingBookActivity activity, String permission){
        return activity.checkSelfPermission(permission);
    }

    public static void requestPermissions(ReadingBookActivity activity, String[] permissions, int requestCode){
        activity.requestPermissions(permissions, requestCode);
    }

    public static int checkSelfPermission(ReadingGradeActivity activity, String permission){
        return activity.checkSelfPermission(permission);
    }

    public static void requestPermissions(ReadingGradeActivity activity, String[] permissions, int requestCode){
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Only constructs the channel; registering it is left to the caller.
     */
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance){
        return new NotificationChannel(id, name, importance);
    }

    /**
     * Returns the ComponentName that the platform call gives back.
     */
    public static ComponentName startForegroundService(MyApplication application, Intent intent){
        return application.startForegroundService(intent);
    }
}
