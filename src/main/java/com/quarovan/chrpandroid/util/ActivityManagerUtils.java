package com.quarovan.chrpandroid.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of one planning session (form, questionnaire, preview), closed together when it
 * ends.
 */
public class ActivityManagerUtils {

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivitys(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void finAllActivitys() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
