/*
 * A static list of activities shared by the whole process; removing an activity that is not in the
 * list leaves it unchanged.
 */
package com.jalririo.yingyudiandu.base.mfr;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Open screens kept together so they can be dropped when they close. */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
