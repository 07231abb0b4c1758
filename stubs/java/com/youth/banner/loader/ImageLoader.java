// Stand-in for youth Banner's ImageLoader: only what this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Fills a Banner page's ImageView with the image at path (an entry of Banner.setImages). */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
