// Stand-in for ExoPlayer's cronet extension (not served by the registry): the one member
// PlayerSources calls, over the served cronet-api.
package com.google.android.exoplayer2.ext.cronet;

import android.content.Context;

import org.chromium.net.CronetEngine;
import org.chromium.net.CronetProvider;

public final class CronetUtil {

    private CronetUtil() {
    }

    /** Builds an engine from the first enabled Cronet provider, or returns null when none loads. */
    public static CronetEngine buildCronetEngine(Context context) {
        try {
            // The first enabled provider in list order wins; ExoPlayer's version ranks providers
            // and skips Cronet's fallback one.
            for (CronetProvider provider : CronetProvider.getAllProviders(context)) {
                if (provider.isEnabled()) {
                    return provider.createBuilder().build();
                }
            }
        } catch (RuntimeException | LinkageError ignored) {
        }
        return null;
    }
}
