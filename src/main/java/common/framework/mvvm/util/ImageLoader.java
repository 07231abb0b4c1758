/*
 * Static helpers that load an image url or resource into an ImageView through the RequestManager
 * GlideHelper gives for the context, optionally with a placeholder or rounded corners.
 */
package common.framework.mvvm.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.media.GlideHelper;

/**
 * 图片加载工具类
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        // into cancels any Glide request still pending on the same ImageView, so a recycled view
        // does not get a stale image.
        GlideHelper.getRequestManager(context).load(url).into(imageView);
    }

    /**
     * The placeholder shows while the image loads.
     */
    public static void load(Context context, String url, ImageView imageView, int placeholderRes) {
        GlideHelper.getRequestManager(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholderRes))
                .into(imageView);
    }

    /**
     * Loads a local drawable resource id instead of a url.
     */
    public static void load(Context context, int resId, ImageView imageView) {
        GlideHelper.getRequestManager(context).load(resId).into(imageView);
    }

    /**
     * radius is the corner radius in pixels.
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int radius, int placeholderRes) {
        // bitmapTransform replaces the transformation Glide would pick from the ImageView's
        // scaleType, so the corners are cut on the decoded bitmap before the view scales it.
        GlideHelper.getRequestManager(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)).placeholder(placeholderRes))
                .into(imageView);
    }
}
