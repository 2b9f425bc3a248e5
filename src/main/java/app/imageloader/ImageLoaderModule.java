package app.imageloader;

import android.content.Context;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.l_2;

public abstract class ImageLoaderModule {
    /**
     * Every hook is a no-op by default; subclasses override only what they need.
     */
    public void configureBuilder(Context context, g_2 builder) {}

    public void registerComponents(Context context, c_2 glide, l_2 registry) {}

    public boolean allowsManifestParsing() {
        return true;
    }
}
