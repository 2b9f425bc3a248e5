/*
 * Packs a static call and up to three arguments into a Runnable so it can be posted or run later,
 * with kind picking the call when run() executes. Kinds 0 and 1 forward LoginActivity background
 * login work, kind 2 checks cached images, and any other kind reports an upstream discard to an
 * ExoPlayer MediaSourceEventListener.
 */
package actions;

import android.content.Context;

import com.welvonor.vu.player.player.parent.apps.LoginActivity;
import com.welvonor.vu.player.player.parent.helper.ImageCacheHelper;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.util.ArrayList;

public final class DeferredCall implements Runnable {
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final int kind;
    public final Object target;

    public DeferredCall(int kind, Object target, Object arg1, Object arg2, Object arg3) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    /**
     * Always kind 2; the Context goes into target, not arg1, because run() reads it from there.
     */
    public DeferredCall(String logoUrl, Context context, String bgUrl, ImageCacheHelper.ImageLoadCallback callback) {
        this.kind = 2;
        this.arg1 = logoUrl;
        this.target = context;
        this.arg2 = bgUrl;
        this.arg3 = callback;
    }

    @Override
    public final void run() {
        // Each case casts the Object fields back to the types it needs, so a field stored with the
        // wrong type throws ClassCastException here rather than at construction.
        switch (this.kind) {
            case 0:
                LoginActivity.forwardLoginInBackground((LoginActivity) this.target, (String) this.arg1, (String) this.arg2, (ArrayList) this.arg3);
                return;
            case 1:
                LoginActivity.forwardAutoLoginInBackground((LoginActivity) this.target, (String) this.arg1, (String) this.arg2, (String) this.arg3);
                return;
            case 2:
                ImageCacheHelper.checkCachedImages((String) this.arg1, (Context) this.target, (String) this.arg2, (ImageCacheHelper.ImageLoadCallback) this.arg3);
                return;
            default:
                ((MediaSourceEventListener) this.arg1).onUpstreamDiscarded(((MediaSourceEventListener.EventDispatcher) this.target).windowIndex, (MediaSource.MediaPeriodId) this.arg2, (MediaLoadData) this.arg3);
                return;
        }
    }
}
