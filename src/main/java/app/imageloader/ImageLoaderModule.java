/*
 * Glide application module that keeps Glide's default builder options and component registry,
 * since both hooks are empty.
 */
package app.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

public abstract class ImageLoaderModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {}

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {}

    @Override
    public boolean isManifestParsingEnabled() {
        // True still lets Glide load the modules declared in the manifest alongside this one.
        return true;
    }
}
