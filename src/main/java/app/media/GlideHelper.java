/*
 * Returns Glide's request manager for a context, cast to the app's GlideRequestManager subclass.
 */
package app.media;

import android.content.Context;

/**
 * GlideHelper 工具类
 */
public final class GlideHelper {

    /**
     * 获取请求管理器
     */
    public static GlideRequestManager getRequestManager(Context context) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(context);
    }
}
