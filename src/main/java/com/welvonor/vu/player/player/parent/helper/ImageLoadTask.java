package com.welvonor.vu.player.player.parent.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public final class ImageLoadTask implements Runnable {
    // 0 applies to a plain view, 1 to an ImageView
    public final int kind;
    public final boolean forceReload;
    public final File file;
    public final Context context;
    public final View view;
    public final int index;

    /**
     * The argument order (index before view) tells this overload apart; kind 1 guarantees the cast
     * in run() holds.
     */
    public ImageLoadTask(boolean forceReload, File file, Context context, int index, ImageView view) {
        this.kind = 1;
        this.forceReload = forceReload;
        this.file = file;
        this.context = context;
        this.index = index;
        this.view = view;
    }

    /**
     * Kind 0 passes any View to the background helper.
     */
    public ImageLoadTask(boolean forceReload, File file, Context context, View view, int index) {
        this.kind = 0;
        this.forceReload = forceReload;
        this.file = file;
        this.context = context;
        this.view = view;
        this.index = index;
    }

    @Override
    public final void run() {
        // The kind set by the constructor decides which helper runs.
        if (kind == 0) {
            ImageCacheHelper.applyCachedBackground(forceReload, file, context, view, index);
        } else {
            ImageCacheHelper.applyCachedLogo(
                    forceReload,
                    file,
                    context,
                    index,
                    (ImageView) view
            );
        }
    }
}
