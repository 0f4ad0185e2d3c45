/*
 * Keeps a global handle to the Application and counts started screens through lifecycle callbacks
 * to tell foreground from background. It also holds several groups of activities that screens
 * register into, finished group by group or all together. A destroyed activity is dropped from
 * every group automatically, so the groups hold only live screens. The static helpers read the
 * instance set in onCreate and work only after it runs.
 */
package com.jalririo.yingyudiandu.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.jalririo.yingyudiandu.BuildConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The application: the app-wide context, the groups of open screens that a "close all" button
 * finishes together, and whether the app is in the background.
 */
public class MyApplication extends Application {

    /**
     * Set once in onCreate; it is null before that, which exitApp checks for.
     */
    private static MyApplication instance;
    /** Screens started and not yet stopped; 0 = the app is in the background. */
    private static int startedCount;

    /**
     * Each group keeps insertion order and has no duplicates, because add skips screens already
     * present.
     */
    private final List<Activity> activityList = new ArrayList<>();
    private final List<Activity> readEnglishList = new ArrayList<>();
    private final List<Activity> readEnglishList2 = new ArrayList<>();
    private final List<Activity> readEnglishList3 = new ArrayList<>();
    private final List<Activity> reciteList = new ArrayList<>();
    private final List<Activity> cepingList = new ArrayList<>();
    private final List<Activity> wxpayList = new ArrayList<>();
    private final List<Activity> adList = new ArrayList<>();
    private final List<Activity> fankuiList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startedCount = 0;
        // The update library asks this address whether a newer version than ours is out, and opens Update2Activity.
        AppUpdateUtils.init(this, NetConfig.MAIN_APK_UPDATE_INFO, Update2Activity.class, BuildConfig.VERSION_CODE);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: opening a second screen over the first gives 2 after its start, then 1
                // once the first screen is stopped.
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes the destroyed screen from every group, so finishAll never sees it and
                // the lists do not keep it alive.
                for (List<Activity> list : allLists()) {
                    list.remove(activity);
                }
            }
        });
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** Seconds since the epoch of date, as digits. */
    public static String getSecondTimestampTwo(Date date) {
        if (date == null) {
            return "";
        }
        // Milliseconds divided by 1000, truncated: 1234567 ms gives "1234".
        return String.valueOf(date.getTime() / 1000);
    }

    /** True when no screen of the app is visible. */
    public static boolean AppIsInBackground() {
        // Using <= rather than == also reports background if the count ever goes negative.
        return startedCount <= 0;
    }

    /**
     * Builds a fresh list on each call, in a fixed order that exitApp follows when finishing
     * groups.
     */
    private List<List<Activity>> allLists() {
        List<List<Activity>> lists = new ArrayList<>();
        lists.add(activityList);
        lists.add(readEnglishList);
        lists.add(readEnglishList2);
        lists.add(readEnglishList3);
        lists.add(reciteList);
        lists.add(cepingList);
        lists.add(wxpayList);
        lists.add(adList);
        lists.add(fankuiList);
        return lists;
    }

    private static void add(List<Activity> list, Activity activity) {
        // Registering the same screen twice leaves one entry.
        if (!list.contains(activity)) {
            list.add(activity);
        }
    }

    private static void finishAll(List<Activity> list) {
        // Walks a copy so the original can change during the loop, then clears the original so the
        // group is empty even for screens that were already finishing.
        for (Activity activity : new ArrayList<>(list)) {
            // Screens already finishing are skipped rather than finished again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        list.clear();
    }

    /**
     * Adds to the general group, which only exitApp finishes.
     */
    public void addActivity(Activity activity) {
        add(activityList, activity);
    }

    /** Leaves the app: finishes every screen registered in any group. */
    public static void exitApp() {
        if (instance == null) {
            return;
        }
        // Each group is finished and emptied in turn; a screen in two groups is finished once,
        // because the second pass sees isFinishing.
        for (List<Activity> list : instance.allLists()) {
            finishAll(list);
        }
    }

    public void addActivity_read_english(Activity activity) {
        add(readEnglishList, activity);
    }

    public void addActivity_read_english_2(Activity activity) {
        add(readEnglishList2, activity);
    }

    public void addActivity_read_english_3(Activity activity) {
        add(readEnglishList3, activity);
    }

    /** "Close" on a reading screen: finishes the reading screens, back to the home tabs. */
    public void exit_read_english() {
        finishAll(readEnglishList);
    }

    public void addActivity_recite(Activity activity) {
        add(reciteList, activity);
    }

    /** "Close" on a spoken-test selection screen. */
    public void exit_recite() {
        finishAll(reciteList);
    }

    public void addCepingActivity(Activity activity) {
        add(cepingList, activity);
    }

    /** After a spoken-test purchase: finishes the spoken-test screens. */
    public void Cepingexit() {
        finishAll(cepingList);
    }

    public void addWxpayActivity(Activity activity) {
        add(wxpayList, activity);
    }

    /** After a purchase: finishes the pay screens. */
    public void Wxpayexit() {
        finishAll(wxpayList);
    }

    public void addADActivity(Activity activity) {
        add(adList, activity);
    }

    public void addActivity_fankui(Activity activity) {
        add(fankuiList, activity);
    }
}
