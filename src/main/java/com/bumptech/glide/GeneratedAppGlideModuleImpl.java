/*
 * Supplies Glide's app-module hooks: it turns manifest scanning off and hands Glide a factory that
 * builds a GlideRequestManager for each RequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import app.media.GlideRequestManager;

/**
 * Written by hand in place of the class Glide's annotation processor generates. Glide loads it by
 * name through the (Context) constructor, so every RequestManager it hands out is a
 * GlideRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * The context is unused; Glide needs only this constructor signature to create the class.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // false stops Glide from scanning the manifest for modules, so only this class configures
        // it.
        return false;
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequestManager::new;
    }
}
