/*
 * Keeps a process-wide stack of open activities behind a lazily created shared instance.
 * Activities add and remove themselves, and the stack holds strong references to them until they
 * are removed.
 */
package app.media;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {

    public static AppManager instance;

    public final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Stack.remove(Object) drops the first equal element; an activity that is not in the stack is
     * ignored.
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
