package com.android.mjoil.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities in the order they were created. BaseActivity adds each one in onCreate and
 * removes it in onDestroy.
 */
public class ActivityStack {

    private static ActivityStack instance = new ActivityStack();

    private List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * An activity already in the stack is not added twice.
     */
    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every activity, which closes the app.
     */
    public void clear() {
        List<Activity> all = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : all) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity above the bottom one (the home screen).
     */
    public void clearBottom() {
        if (activities.size() <= 1) {
            return;
        }
        List<Activity> above = new ArrayList<>(activities.subList(1, activities.size()));
        activities.removeAll(above);
        for (Activity activity : above) {
            activity.finish();
        }
    }
}
