/*
 * Process-wide singleton that keeps a stack of Activities added by addActivity and removed by
 * removeActivity. It also holds a weak reference to a current Activity, set by setCurrentActivity.
 */
package com.neusoft.si.j2clib.base.application;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Activity栈管理（单例）
 */
public class J2CActivityManager {

    private static J2CActivityManager instance;

    /**
     * 已创建且未销毁的Activity
     */
    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * 当前（最近resume的）Activity，弱引用以免持有已销毁的页面
     */
    private WeakReference<Activity> currentActivity;

    private J2CActivityManager() {
    }

    /**
     * Creates the single instance lazily; being synchronized, two threads making the first call at
     * once cannot build two managers.
     */
    public static synchronized J2CActivityManager getInstance() {
        if (instance == null) {
            instance = new J2CActivityManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        // Stack.remove takes out the first equal element, and removing an Activity that was never
        // added changes nothing.
        activityStack.remove(activity);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
