/*
 * Sets up the Glide image loader: it caps the in-memory cache well below Glide's own estimate,
 * asks for 16-bit RGB_565 decoding by default, and puts a 50 MB disk cache in the app's internal
 * cache directory. It also registers a rewinder so decoders can re-read input streams. Glide calls
 * applyOptions while it builds and registerComponents once the Glide instance exists.
 */
package com.welvonor.vu.player.player.parent.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import app.imageloader.ImageLoaderModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.request.RequestOptions;

public class MyGlideModule extends ImageLoaderModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // --- Memória ---
        MemorySizeCalculator.Builder calc = new MemorySizeCalculator.Builder(context);
        // Sizing for one screen's worth of pixels keeps the calculator's estimates small. Only its
        // memory-cache figure is used below; the bitmap pool keeps Glide's default handling.
        calc.setMemoryCacheScreens(1.0f);
        calc.setBitmapPoolScreens(1.0f);
        MemorySizeCalculator sizes = calc.build();
        // The cache gets half the calculated size, capped at 20 MB (20,971,520 bytes). For
        // example, a 30 MB estimate gives 15 MB, and a 50 MB estimate gives 25 MB, which is cut to
        // the cap.
        int memCacheSize = Math.min((int) (sizes.getMemoryCacheSize() * 0.5f), 20 * 1024 * 1024);
        builder.setMemoryCache(new LruResourceCache(memCacheSize));

        // RGB_565 uses 2 bytes per pixel instead of 4, roughly halving bitmap memory but giving up
        // alpha and some colour depth. It is a preference that Glide may override, not a
        // guarantee.
        builder.setDefaultRequestOptions(
                new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
        );

        // --- Disco ---
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 50 * 1024 * 1024)); // 50 MB
    }

    @Override
    public void registerComponents(@NonNull Context context,
                                   @NonNull Glide glide,
                                   @NonNull Registry registry) {
        // Input streams are wrapped so that decoders can mark and rewind them, and the buffers
        // come from Glide's shared array pool.
        registry.register(new InputStreamRewinder.Factory(glide.getArrayPool()));
    }
}
