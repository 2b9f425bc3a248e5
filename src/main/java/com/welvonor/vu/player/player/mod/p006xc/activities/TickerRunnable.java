/*
 * Runnable bound to an XCLiveActivity: kind 0 calls callUpdateTicker when run, and any other value
 * calls callStopTicker.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

public final class TickerRunnable implements Runnable {
    public final XCLiveActivity activity;
    public final int kind;

    public TickerRunnable(XCLiveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                XCLiveActivity.callUpdateTicker(this.activity);
                break;
            default:
                XCLiveActivity.callStopTicker(this.activity);
                break;
        }
    }
}
