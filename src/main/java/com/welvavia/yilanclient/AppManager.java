/*
 * Keeps one process-wide stack of activities so that leaving the app can finish them all at once.
 * Activities enter through addActivity. finishAllActivity finishes each one and then empties the
 * stack.
 */
package com.welvavia.yilanclient;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用的Activity栈，退出应用时逐个结束
 */
public class AppManager {

    private static AppManager instance;

    private Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            // Created lazily on the first getInstance call and then reused.
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束栈中所有Activity；HomeActivity结束时其标签页也随之结束
     */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            // Activities that are already finishing are skipped, so finish is not called on them
            // twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
