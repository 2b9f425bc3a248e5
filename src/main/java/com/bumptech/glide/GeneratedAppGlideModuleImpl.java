/*
 * Passes Glide's set-up calls to a single MyGlideModule instance and supplies a factory, so Glide
 * builds PlayerRequestManager objects as its request managers; no library modules are excluded.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.player.PlayerRequestManager;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.welvonor.vu.player.player.parent.utils.MyGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class by which Glide finds the app's module, which Glide's annotation processor writes
 * beside the request classes (here PlayerRequest*): it hands Glide's calls to MyGlideModule and
 * makes every request manager a PlayerRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyGlideModule appGlideModule = new MyGlideModule();

    /**
     * The Context parameter is unused; Glide creates this class by reflection through a
     * constructor that takes a Context.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return PlayerRequestManager::new;
    }
}
