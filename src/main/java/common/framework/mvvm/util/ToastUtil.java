/*
 * Shows short or long toasts with the application context that BaseApplication holds, so callers
 * need no context of their own.
 */
package common.framework.mvvm.util;

import android.widget.Toast;

import app.base.BaseApplication;

/**
 * Toast 工具类
 */
public class ToastUtil {

    /**
     * Uses the application context, so BaseApplication.onCreate must have run.
     */
    public static void show(String message) {
        // Toast.makeText needs a thread with a Looper, so callers use the main thread, as
        // BaseObserver does behind RxSchedulers.ioMain.
        Toast.makeText(BaseApplication.appContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(BaseApplication.appContext, message, Toast.LENGTH_LONG).show();
    }
}
