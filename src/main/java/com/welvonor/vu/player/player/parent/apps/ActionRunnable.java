/*
 * Defers one of three forwarding calls until run, chosen by kind: 0 passes a String to
 * AuthCallback.forwardCacheLogo, 1 passes it to forwardCacheBackground, and any other value passes
 * a JSONObject to AppInfoResponseHandler.forwardResponse.
 */
package com.welvonor.vu.player.player.parent.apps;

import org.json.JSONObject;

public final class ActionRunnable implements Runnable {
    public final Object target;
    public final Object arg;
    public final int kind;

    public ActionRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AuthCallback.forwardCacheLogo((AuthCallback) target, (String) arg);
                break;
            case 1:
                AuthCallback.forwardCacheBackground((AuthCallback) target, (String) arg);
                break;
            // Catches every kind except 0 and 1. The target and arg casts happen only at run time,
            // so their types must match the kind.
            default:
                AppInfoResponseHandler.forwardResponse((AppInfoResponseHandler) target, (JSONObject) arg);
                break;
        }
    }
}
