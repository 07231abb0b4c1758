/*
 * RequestManager subclass whose as method builds GlideRequestBuilder objects, so asBitmap,
 * asDrawable, asGif and loadUrl can return the subclass type by casting what the base methods
 * produce. setRequestOptions keeps the default options typed as GlideRequestOptions by copying any
 * plain RequestOptions into one.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequestManager 请求管理器
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Passes this manager to every builder, so builders made through as are always
        // GlideRequestBuilder instances.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds only if super creates its builder through as above.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    public GlideRequestBuilder<Drawable> loadUrl(String url) {
        // The base load(String) goes through asDrawable, so the result is a Drawable builder, e.g.
        // loadUrl(link).into(imageView).
        return (GlideRequestBuilder<Drawable>) super.load(url);
    }

    @Override
    public void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // apply copies every option from the given object onto a fresh GlideRequestOptions, so
            // a plain RequestOptions is converted instead of stored as it is.
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
