/*
 * Runnable that keeps a BaseActivity and a kind and, when run, calls showDynamicImages on that
 * activity whatever the kind holds; posting it queues the call behind the message being handled.
 */
package actions;

import com.welvonor.vu.player.player.parent.apps.BaseActivity;

/**
 * Posted to the content view: applies the cached branding images once the current call returns.
 * Kind 0 is the only kind used.
 */
public final class BrandingAction implements Runnable {
    public final BaseActivity activity;
    public final int kind;

    public BrandingAction(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.showDynamicImages();
    }
}
