/*
 * Stores the application instance in a static field at startup so getAppContext can return it from
 * anywhere afterward.
 */
package app.base;

import android.app.Application;
import android.content.Context;

/**
 * BaseApplication 基类
 */
public class BaseApplication extends Application {

    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
