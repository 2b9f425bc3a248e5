/*
 * Defers applying a cached image to a view, as a Runnable that can be posted and run later. Each
 * constructor fixes kind. run dispatches on that kind to the matching ImageCacheHelper method and
 * passes the stored cache flag, file, context, view and default resource id through unchanged.
 */
package com.welvonor.vu.player.player.parent.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public final class ImageLoadTask implements Runnable {
    // 0 applies to a plain view, 1 to an ImageView
    public final int kind;
    public final boolean cacheSuccessful;
    public final File file;
    public final Context context;
    public final View view;
    public final int defaultResId;

    /**
     * The argument order (defaultResId before view) tells this overload apart; kind 1 guarantees
     * the cast in run() holds.
     */
    public ImageLoadTask(boolean cacheSuccessful, File file, Context context, int defaultResId, ImageView view) {
        this.kind = 1;
        this.cacheSuccessful = cacheSuccessful;
        this.file = file;
        this.context = context;
        this.defaultResId = defaultResId;
        this.view = view;
    }

    /**
     * This overload sets kind 0, so the view stays a plain View and receives a background.
     */
    public ImageLoadTask(boolean cacheSuccessful, File file, Context context, View view, int defaultResId) {
        this.kind = 0;
        this.cacheSuccessful = cacheSuccessful;
        this.file = file;
        this.context = context;
        this.view = view;
        this.defaultResId = defaultResId;
    }

    @Override
    public final void run() {
        // Any kind other than 0 takes the logo branch, and only the ImageView constructor sets a
        // non-zero kind.
        if (kind == 0) {
            ImageCacheHelper.applyCachedBackground(cacheSuccessful, file, context, view, defaultResId);
        } else {
            ImageCacheHelper.applyCachedLogo(
                    cacheSuccessful,
                    file,
                    context,
                    defaultResId,
                    (ImageView) view
            );
        }
    }
}
