package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import e.c.a.k_2;
import e.c.a.p.l_2;
import e.c.a.p.q;

/**
 * GlideRequestManager 请求管理器
 */
public class GlideRequestManager extends k_2 {

    public GlideRequestManager(e.c.a.b glide, l_2 lifecycle, q treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> c(Class<ResourceType> resourceClass) {
        // Passes this manager to every builder, so builders made through c are always
        // GlideRequestBuilder instances.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public GlideRequestBuilder<Bitmap> g() {
        // The cast holds only if super creates its builder through c above.
        return (GlideRequestBuilder<Bitmap>) super.g();
    }

    @Override
    public GlideRequestBuilder<Drawable> m() {
        return (GlideRequestBuilder<Drawable>) super.m();
    }

    public GlideRequestBuilder<e.c.a.o.q.h.c_2> asGif() {
        return (GlideRequestBuilder<e.c.a.o.q.h.c_2>) super.n();
    }

    public GlideRequestBuilder<Drawable> loadUrl(String url) {
        return (GlideRequestBuilder<Drawable>) super.s(url);
    }

    @Override
    public void x(e.c.a.s.f_2 requestOptions) {
        // Options that are not already GlideRequestOptions are merged into a new
        // GlideRequestOptions, so super always receives that type.
        if (requestOptions instanceof GlideRequestOptions) {
            super.x(requestOptions);
        } else {
            super.x(new GlideRequestOptions().a(requestOptions));
        }
    }
}
