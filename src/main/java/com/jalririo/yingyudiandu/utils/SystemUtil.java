/*
 * Rate-limits taps with two static timestamps, and reads app and device facts from the package
 * manager and Build. isFastClick and isFastClickTime keep separate marks, so a tap that passes one
 * check does not block the other.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalririo.yingyudiandu.base.MyApplication;

/** Device and app facts, and the guard against double taps. */
public class SystemUtil {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
    private static long lastClickTime2;

    /** True when the tap may go ahead: at least a second since the last allowed tap. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // With the last allowed tap at time t, a tap at t+400 ms returns false and leaves the mark
        // where it is, while a tap at t+1000 returns true and moves the mark. The first call
        // always passes because the mark starts at 0.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /** As isFastClick with a gap of ms milliseconds. */
    public static boolean isFastClickTime(int ms) {
        long now = System.currentTimeMillis();
        // The gap is chosen per call, but every caller of this method shares one mark, so a 500 ms
        // check right after a 2000 ms check is measured from the same tap.
        if (now - lastClickTime2 >= ms) {
            lastClickTime2 = now;
            return true;
        }
        return false;
    }

    public static boolean checkAppInstalled(Context context, String pkgName) {
        try {
            // getPackageInfo throws rather than returning null for an unknown package. On newer
            // Android versions, packages the app is not allowed to see also count as not
            // installed.
            return context.getPackageManager().getPackageInfo(pkgName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string, not null, when the app's own package can't be found.
            return "";
        }
    }

    public static int getAppCodeVersion() {
        Context ct = MyApplication.getContext();
        try {
            // versionCode is the integer version, and 0 means the lookup failed.
            return ct.getPackageManager().getPackageInfo(ct.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
