package app.media;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import e.c.a.g_2;
import e.c.a.o.h_2;
import e.c.a.o.m;
import e.c.a.o.o.j_2;
import e.c.a.o.q.d.l_2;

/**
 * GlideRequestOptions 配置类
 */
public final class GlideRequestOptions extends e.c.a.s.f_2 implements Cloneable {

    /**
     * Each override only narrows the return type, so chained option calls keep the
     * GlideRequestOptions type.
     */
    @Override
    public GlideRequestOptions P() {
        // Unlike the other overrides, this ignores super's return value and returns this.
        super.P();
        return this;
    }

    @Override
    public GlideRequestOptions Q() {
        // Every cast here needs super to return an object whose runtime class is
        // GlideRequestOptions, usually this instance or a copy of it.
        return (GlideRequestOptions) super.Q();
    }

    @Override
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @Override
    public GlideRequestOptions S() {
        return (GlideRequestOptions) super.S();
    }

    @Override
    public GlideRequestOptions W(int resourceId) {
        return (GlideRequestOptions) super.W(resourceId);
    }

    @Override
    public GlideRequestOptions X(Drawable drawable) {
        return (GlideRequestOptions) super.X(drawable);
    }

    @Override
    public GlideRequestOptions Y(g_2 priority) {
        return (GlideRequestOptions) super.Y(priority);
    }

    @Override
    public <Y> GlideRequestOptions c0(h_2<Y> option, Y value) {
        return (GlideRequestOptions) super.c0(option, value);
    }

    @Override
    public GlideRequestOptions d0(e.c.a.o.g_2 key) {
        return (GlideRequestOptions) super.d0(key);
    }

    @Override
    public GlideRequestOptions e0(float sizeMultiplier) {
        return (GlideRequestOptions) super.e0(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions f0(boolean isAllowed) {
        return (GlideRequestOptions) super.f0(isAllowed);
    }

    @Override
    public GlideRequestOptions g0(m<Bitmap> transformation) {
        return (GlideRequestOptions) super.g0(transformation);
    }

    @Override
    public GlideRequestOptions k0(boolean isLazy) {
        return (GlideRequestOptions) super.k0(isLazy);
    }

    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public GlideRequestOptions clone() {
        // The cast needs the copy to keep this runtime class, which Object.clone does.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions e(Class<?> decodeClass) {
        return (GlideRequestOptions) super.e(decodeClass);
    }

    @Override
    public GlideRequestOptions g(j_2 diskCacheStrategy) {
        return (GlideRequestOptions) super.g(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions h(l_2 downsample) {
        return (GlideRequestOptions) super.h(downsample);
    }

    @Override
    public GlideRequestOptions j(int timeout) {
        return (GlideRequestOptions) super.j(timeout);
    }

    @Override
    public GlideRequestOptions V(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.V(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestOptions a(e.c.a.s.a<?> requestOptions) {
        // The argument may be any options type; the result is still cast to GlideRequestOptions.
        return (GlideRequestOptions) super.a(requestOptions);
    }
}
