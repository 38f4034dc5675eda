/*
 * Tracks open activities in a static list of weak references. Each activity registers through
 * init, finishAllActivities finishes every one still alive and empties the list, and exitApp does
 * that before killing the process. getVersionName is a separate package-info lookup that returns
 * an empty string on failure.
 */
package com.jalritec.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities so that they can be closed together.
 */
public class ActivityHelper {
    /**
     * Weak references let a registered activity be garbage collected. Its reference then returns
     * null and is skipped.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void init(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void finishAllActivities() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static void exitApp() {
        finishAllActivities();
        // finish only requests closing, so the process may be killed before the activities reach
        // onDestroy.
        Process.killProcess(Process.myPid());
    }
}
