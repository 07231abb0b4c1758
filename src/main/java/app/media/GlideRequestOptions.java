/*
 * RequestOptions subclass that overrides each chained option method to call super and cast the
 * result back. Chains such as new GlideRequestOptions().placeholder(id).override(w, h) therefore
 * keep this type and pass straight through GlideRequestManager.setRequestOptions without being
 * copied.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequestOptions 配置类
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public GlideRequestOptions lock() {
        // Returns this instead of casting because the base locks the object in place; after that,
        // option setters on it are refused unless autoClone was used.
        super.lock();
        return this;
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        // The type parameter Y ties each option to its value type, so a mismatched value does not
        // compile.
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions signature(Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        // The base rejects values outside 0 to 1, e.g. 0.25 loads at a quarter of the target size.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean isAllowed) {
        return (GlideRequestOptions) super.skipMemoryCache(isAllowed);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean isLazy) {
        return (GlideRequestOptions) super.useAnimationPool(isLazy);
    }

    @Override
    public GlideRequestOptions autoClone() {
        // After autoClone, each setter works on a copy instead of failing on the locked object,
        // and the cast holds for those copies as well.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public GlideRequestOptions clone() {
        // Gives an unlocked, independent copy; changes made to it leave this object untouched.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> decodeClass) {
        return (GlideRequestOptions) super.decode(decodeClass);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy downsample) {
        return (GlideRequestOptions) super.downsample(downsample);
    }

    @Override
    public GlideRequestOptions timeout(int timeout) {
        // The value is the HTTP read and write timeout in milliseconds.
        return (GlideRequestOptions) super.timeout(timeout);
    }

    @Override
    public GlideRequestOptions override(int overrideWidth, int overrideHeight) {
        // Both sizes are in pixels, e.g. override(200, 100) decodes to fit a 200x100 target.
        return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> requestOptions) {
        // Options set on the argument take precedence over the same options already here, which is
        // how GlideRequestManager converts a plain RequestOptions.
        return (GlideRequestOptions) super.apply(requestOptions);
    }
}
