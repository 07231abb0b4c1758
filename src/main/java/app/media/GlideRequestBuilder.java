package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import e.c.a.g_2;
import e.c.a.j_2;
import e.c.a.k_2;
import e.c.a.o.h_2;
import e.c.a.o.m;
import e.c.a.o.q.d.l_2;

/**
 * GlideRequestBuilder 请求类
 */
public class GlideRequestBuilder<TranscodeType> extends j_2<TranscodeType> implements Cloneable {
    /**
     * Passes all four arguments unchanged. GlideRequestManager.c is where these builders are
     * created.
     */
    public GlideRequestBuilder(e.c.a.b glide, k_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Each override only narrows the return type, so chained calls keep GlideRequestBuilder and
     * its extra methods. Every cast needs super to return an object whose runtime class is
     * GlideRequestBuilder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> Q() {
        return (GlideRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> R() {
        return (GlideRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> S() {
        return (GlideRequestBuilder<TranscodeType>) super.S();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> W(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.W(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> X(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.X(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Y(g_2 priority) {
        return (GlideRequestBuilder<TranscodeType>) super.Y(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> c0(h_2<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d0(e.c.a.o.g_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f0(boolean isAllowed) {
        return (GlideRequestBuilder<TranscodeType>) super.f0(isAllowed);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g0(m<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.g0(transformation);
    }

    /**
     * The transition options must accept TranscodeType or a supertype, matching the builder's own
     * type.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> D0(e.c.a.l_2<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.D0(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k0(boolean isLazy) {
        return (GlideRequestBuilder<TranscodeType>) super.k0(isLazy);
    }

    /**
     * The listener is typed to TranscodeType, so it must match the class this builder was created
     * for.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> l0(e.c.a.s.e_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.l0(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast needs the copy to keep this runtime class, which Object.clone does.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e(Class<?> decodeClass) {
        return (GlideRequestBuilder<TranscodeType>) super.e(decodeClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g(e.c.a.o.o.j_2 diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.g(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h(l_2 downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.h(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j(int value) {
        return (GlideRequestBuilder<TranscodeType>) super.j(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> V(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder<TranscodeType>) super.V(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(e.c.a.s.a<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    /**
     * Not an override: this wraps y0 under a new name and takes a boxed Integer, so a null can be
     * passed.
     */
    public GlideRequestBuilder<TranscodeType> loadResource(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.y0(resourceId);
    }

    /**
     * z0 takes any model object, while A0 below takes only a String.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> z0(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.z0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> A0(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.A0(string);
    }


}
